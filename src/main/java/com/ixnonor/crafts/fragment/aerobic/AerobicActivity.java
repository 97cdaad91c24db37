package com.ixnonor.crafts.fragment.aerobic;

import android.os.Bundle;

import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;

import learn.drums.beginners.R;

/**
 * The aerobics screen of the home banner: the video categories of the sister aerobics app (whose
 * languages MainActivity stores as "aerobicLangs"), listed the way OtherCategoriesActivity lists a
 * sister app's.
 */
public class AerobicActivity extends OtherCategoriesActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate, so they are already there when the parent's
        // onCreate runs.
        getIntent().putExtra("package_name", "aerobics.workout.weightloss");
        getIntent().putExtra("name", getString(R.string.aerobics));
        super.onCreate(savedInstanceState);
    }
}
