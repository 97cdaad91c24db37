/*
 * Shows one pack's exercises under a collapsing toolbar and starts a workout from it. onCreate
 * reads four intent extras: the pack (a FoodPlan whose foods are the exercises), a day number, a
 * premium flag and the pack name. It sets the toolbar title and background image, and the premium
 * flag decides which of two start controls is visible. Both start controls vibrate briefly and
 * then act only on a non-empty pack. With the flag "true" they open onboarding. Otherwise they
 * reset the shared workout keys in preferences and launch ExerciseActivity with the pack's data as
 * extras. The rows come from ExerciseListAdapter, with the pack's count as the repeat count.
 */
package com.ixnonor.crafts.exercise_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.FoodPlan;

import learn.drums.beginners.R;

public class ExerciseListActivity extends AppCompatActivity {

    FoodPlan pack;
    RecyclerView exercisesRecyclerView;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView backgroundImage;
    /**
     * onCreate replaces this value with the "itemPremium" extra. The launching intent must supply
     * that extra, because it is compared with equals without a null check.
     */
    String isPremium = "true";
    String packName = "";
    int noOfDays = 0;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // The package-named preferences file is the same one BottomSheetExerciseAdapter reads, so
        // the workout keys reset here are the ones it updates.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The pack must be present. The toolbar and image steps catch a null pack, but the adapter
        // setup at the end of onCreate does not.
        pack = (FoodPlan) getIntent().getSerializableExtra("pack_extra");
        noOfDays = getIntent().getIntExtra("noOfDaysVal", 0);
        isPremium = getIntent().getStringExtra("itemPremium");
        packName = getIntent().getStringExtra("pack_name");
        Button startButton = findViewById(R.id.startButton);
        CardView startPremiumButton = findViewById(R.id.premiumStart);
        LinearLayout startMusic = findViewById(R.id.musicButton);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        backgroundImage = findViewById(R.id.collapsing_toolbar_bg);
        // If the title or fonts fail, only the stack trace is printed and the toolbar keeps its
        // defaults.
        try {
            collapsingToolbar.setTitle(pack.getSubtitle());
            collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
            collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The pack's title holds the image location that Glide loads. The default tile shows
            // while it loads, and also when there is no title.
            if (pack.getTitle() != null) {
                com.bumptech.glide.Glide.with(this).load(pack.getTitle()).placeholder(R.drawable.tile_default_diet).into(backgroundImage);
            } else {
                backgroundImage.setImageResource(R.drawable.tile_default_diet);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        startMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens whichever app the system lists as the music app. If none can handle
                    // it, the exception is printed and nothing opens.
                    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_MUSIC);
                    startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Only the exact string "true" shows the premium card; any other value shows the plain
        // start button.
        if(isPremium.equals("true")){
            startButton.setVisibility(View.GONE);
            startPremiumButton.setVisibility(View.VISIBLE);
        }else{
            startButton.setVisibility(View.VISIBLE);
            startPremiumButton.setVisibility(View.GONE);
        }

        startPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Gives a 35 ms tap buzz. API 26 and above use VibrationEffect, and older
                    // versions use the plain millisecond overload. A missing vibrator is skipped.
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibrator != null) {
                            vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    } else {
                        if (vibrator != null) {
                            vibrator.vibrate(35);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // An empty pack makes the tap do nothing beyond the vibration.
                    if(pack.getFoods().size() > 0){
                        // isPremium is not changed after onCreate, and this card is only visible
                        // when it is "true", so this tap normally leads to onboarding.
                        if(isPremium.equals("true")){
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardView");
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
                                // These writes reset the position, elapsed values and totals so
                                // ExerciseActivity starts at the first exercise with nothing
                                // accumulated. Writing 0 here also means the bottom sheet's 4.3
                                // fallback for "metValueSum" does not apply.
                                prefs.edit().putInt("currentExercisePosition", 0).apply();
                                prefs.edit().putInt("currentDuration", 0).apply();
                                prefs.edit().putLong("totalWorkoutTime", 0).apply();
                                prefs.edit().putFloat("metValueSum", 0).apply();
                                prefs.edit().putBoolean("walked", true).apply();
                                prefs.edit().putBoolean("isPlaying", false).apply();
                                prefs.edit().putBoolean("fromBottomSheet", false).apply();
                                prefs.edit().putBoolean("exerciseExit", true).apply();
                                Log.d("walkingdata", "walked after "+prefs.getBoolean("walked", false));
                                // The exercises travel serialized. The pack's isEnabled,
                                // updatedAt, count and title are passed under the names isHero,
                                // totalDuration, loop and imageUrl.
                                intent.putExtra("exercises", Exercise.Companion.serializeAll(pack.getFoods()));
                                intent.putExtra("isHero", pack.isEnabled());
                                intent.putExtra("totalDuration", pack.getUpdatedAt());
                                intent.putExtra("loop", pack.getCount());
                                intent.putExtra("imageUrl", pack.getTitle());
                                intent.putExtra("pack_name", packName);
                                intent.putExtra("exerciseStart",true);
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only this button records the day number as "dateClicked"; the premium card
                    // does not.
                    prefs.edit().putInt("dateClicked", noOfDays).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibrator != null) {
                            vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    } else {
                        if (vibrator != null) {
                            vibrator.vibrate(35);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(pack.getFoods().size() > 0){
                        if(isPremium.equals("true")){
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardView");
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
                                // These are the same resets as the premium card's non-premium
                                // path, in a different order. Each edit touches its own key, so
                                // the final stored values are the same.
                                prefs.edit().putBoolean("isPlaying", false).apply();
                                prefs.edit().putBoolean("fromBottomSheet", false).apply();
                                prefs.edit().putInt("currentDuration", 0).apply();
                                prefs.edit().putInt("currentExercisePosition", 0).apply();
                                prefs.edit().putLong("totalWorkoutTime", 0).apply();
                                prefs.edit().putFloat("metValueSum", 0).apply();
                                prefs.edit().putBoolean("walked", true).apply();
                                prefs.edit().putBoolean("exerciseExit", true).apply();
                                Log.d("walkingdata", "walked after "+prefs.getBoolean("walked", false));
                                intent.putExtra("exercises", Exercise.Companion.serializeAll(pack.getFoods()));
                                intent.putExtra("isHero", pack.isEnabled());
                                intent.putExtra("totalDuration", pack.getUpdatedAt());
                                intent.putExtra("loop", pack.getCount());
                                intent.putExtra("imageUrl", pack.getTitle());
                                intent.putExtra("pack_name", packName);
                                intent.putExtra("exerciseStart",true);
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        exercisesRecyclerView = findViewById(R.id.exercisesRecyclerView);
        // Item size does not change the list's size, and up to 20 off-screen rows are kept bound.
        exercisesRecyclerView.setHasFixedSize(true);
        exercisesRecyclerView.setItemViewCacheSize(20);
        exercisesRecyclerView.setDrawingCacheEnabled(true);
        exercisesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        exercisesRecyclerView.setLayoutManager(layoutManager);
        // The pack's count becomes the repeat count, which adds a trailing "repeat" row when
        // positive.
        ExerciseListAdapter exercisesAdapter = new ExerciseListAdapter(this, pack.getFoods(), pack.getCount());
        exercisesRecyclerView.setAdapter(exercisesAdapter);
    }
}
