package com.ixnonor.crafts.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import learn.drums.beginners.R;

/**
 * What a web lesson or workout page opens when it reports its end (/lessonCompleted,
 * /workoutCompleted, through DeepLinkWebViewClient): it tells the user the lesson is done.
 */
public class LessonFinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is shown. No extras are read and no result is returned to the opening
        // page.
        setContentView(R.layout.activity_lesson_finish);
    }
}
