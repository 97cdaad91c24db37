package com.ixnonor.crafts.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import learn.drums.beginners.R;

/**
 * Hosts a single DietListFragment in R.id.fragment_container, so the layout must declare a view
 * with that id.
 */
public class CourseSelectActivity extends AppCompatActivity {

    /**
     * This function is used to initialize the fragment and layout of this activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_select);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            DietListFragment fragment = new DietListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

}
