/*
 * Sets the activity_diet_explore layout and places a new DietExploreFragment in its
 * fragment_container. The activity keeps no fields of its own, so anything the screen does beyond
 * that layout is left to the fragment.
 */
package com.ixnonor.crafts.diet_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import learn.drums.beginners.R;

public class DietExploreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_explore);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            DietExploreFragment fragment = new DietExploreFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so any fragment already in fragment_container is removed
            // before the new one goes in.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
