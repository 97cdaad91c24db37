/*
 * Shows one pack's details: the Workout passed as pack_extra supplies the toolbar title, the
 * header image and the exercise list, which ExerciseAdapter renders in a vertical RecyclerView.
 * The start button is hidden but keeps a listener. That listener saves dateIndex, vibrates briefly
 * and, for a pack with exercises whose itemPremium extra is "true", opens OnBoardingMainActivity.
 * The setup steps sit in separate try blocks, so a failure in the title or header image does not
 * stop the list from being built.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnonor.crafts.keto.Workout;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import learn.drums.beginners.R;

public class PackListActivity extends AppCompatActivity {
    Workout pack;
    RecyclerView exercisesRecycler;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView headerImage;
    SharedPreferences prefs;
    /**
     * Replaced in onCreate by the itemPremium extra, which is null when that extra is absent.
     */
    String premiumFlag = "true";
    int dateIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Returns null when the extra is missing; the try blocks below then catch the failures on
        // pack.
        pack = (Workout) getIntent().getSerializableExtra("pack_extra");
        premiumFlag = getIntent().getStringExtra("itemPremium");
        Button startButton = findViewById(R.id.startButton);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        headerImage = findViewById(R.id.collapsing_toolbar_bg);
        try {
            // getImage supplies the title text, matching how SubsetAdapter uses the image field as
            // the card name.
            collapsingToolbar.setTitle(pack.getImage());
            collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
            collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
        }catch (Exception e){
            e.printStackTrace();
        }

         try {
             // A null name gets the default tile directly; otherwise Glide loads it with that tile
             // as placeholder.
             if (pack.getName() != null) {
                 Glide.with(this).load(pack.getName())
                         .placeholder(R.drawable.tile_default_diet)
                         .into(headerImage);
             } else {
                 headerImage.setImageResource(R.drawable.tile_default_diet);
             }
         } catch (Exception e){
             e.printStackTrace();
         }

            // Hidden, so the listener below only fires if something shows the button again.
            startButton.setVisibility(View.GONE);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        prefs.edit().putInt("dateClicked",dateIndex).apply();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        Vibrator vibrator;
                        int duration = 35;
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26; older devices use the plain
                        // millisecond vibrate call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {         //if phone is Oreo or higher
                            if (vibrator != null) {
                                vibrator.vibrate(VibrationEffect.createOneShot(duration,VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                        } else {                                                    //if phone < oreo
                            if (vibrator != null) {
                                vibrator.vibrate(duration);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        if (pack.getExercises().size() > 0) {
                            // A null premiumFlag throws here and the outer catch absorbs it, so
                            // nothing opens.
                            if(premiumFlag.equals("true")) {
                                try {
                                    Intent intent = new Intent(PackListActivity.this, OnBoardingMainActivity.class);
                                    intent.putExtra("fromCardView", "fromCardView");
                                    startActivity(intent);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    
                }
            });
            exercisesRecycler = findViewById(R.id.exercisesRecyclerView);
            exercisesRecycler.setHasFixedSize(true);
            // Keeps up to 20 off-screen rows ready so that scrolling back does not rebind them.
            exercisesRecycler.setItemViewCacheSize(20);
            exercisesRecycler.setDrawingCacheEnabled(true);
            exercisesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            exercisesRecycler.setLayoutManager(layoutManager);
            // The adapter keeps the pack's exercise list as given, so the rows follow its order.
            ExerciseAdapter exerciseAdapter = new ExerciseAdapter(PackListActivity.this, pack.getExercises());
            exercisesRecycler.setAdapter(exerciseAdapter);

    }

}
