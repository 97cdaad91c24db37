/*
 * Lists the exercises of one pack as recipe rows. Each Exercise title packs several fields joined
 * by "-;-", and binding splits it into name, image name, calories and a nutrient amount. The
 * nutrient label is chosen from the currentDietPlan preference. The row image comes from the video
 * field through Glide, and a tap opens OnBoardingMainActivity with that exercise's code as a
 * recipe address.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
    Context context ;
    ArrayList<Exercise> recipes ;
    SharedPreferences prefs;
    public ExerciseAdapter(Context context, ArrayList<Exercise> exercises){
        this.context = context;
        this.recipes = exercises;
        // The same package-named preferences file that holds currentDietPlan.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
    @Override
    public int getItemCount() {
        return recipes.size() ;
    }

    @Override
    public void onBindViewHolder(final ExerciseViewHolder holder, final  int position) {

        // title is stored as "name-;-image name-;-calories-;-carbs/sugar/sodium"
        String[] recipeDetails = recipes.get(position).getTitle().split("-;-");
        // split drops trailing empty strings, so a title made only of separators, such as "-;-",
        // gives an empty array and the raw title is shown.
        if(recipeDetails.length < 1) {
            holder.titleText.setText(recipes.get(position).getTitle());
        } else {
            if(recipeDetails[0] != null) {
                holder.titleText.setText(recipeDetails[0]);
            }
        }

        if(recipeDetails.length > 1) {
            if(recipeDetails[1] != null) {
                holder.imageNameText.setText(recipeDetails[1]);
            }
        }

        // Calories and the nutrient amount both need at least four parts, e.g. "Egg
        // Salad-;-egg.jpg-;-250 kcal-;-5 g" shows calories "250" and amount "5".
        if(recipeDetails.length > 3) {
            holder.calorieText.setText(context.getString(R.string.calories)+" : "+recipeDetails[2].replace("kcal", "").replace(" ", ""));
            if (prefs.getString("currentDietPlan","").equals("diabetes.apps.sugar.tracker.log")) {
                holder.carbText.setText(context.getString(R.string.sugar)+" : "+recipeDetails[3].replace("g", "").replace(" ", ""));

            } else if(prefs.getString("currentDietPlan","").equals("dash.diet.meal.plan")) {
                // Order matters: "Sodium: 300 mg" loses "mg", then its spaces to become
                // "Sodium:300", then "Sodium:" with no space, leaving "300".
                holder.carbText.setText(context.getString(R.string.sodium)+" : "+recipeDetails[3].replace("mg", "").replace(" ", "").replace("Sodium:",""));
            }
            else {
                // replace removes every "g" in the text, not only a trailing unit.
                holder.carbText.setText(context.getString(R.string.carbs)+" : "+recipeDetails[3].replace("g", "").replace(" ", ""));

            }


        }

        // A null or empty video skips loading; otherwise the default tile shows while Glide
        // fetches.
        if (recipes.get(position).getVideo() != null && !recipes.get(position).getVideo().equals("")) {
            Glide.with(holder.dietImage)
                    .load(recipes.get(position).getVideo())
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                    .into(holder.dietImage);
        }

        holder.cardMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(context, OnBoardingMainActivity.class);
                    intent.putExtra("fromRecipe", true);
                    // The address is a fixed prefix plus getCode(), sent together with fromRecipe
                    // set to true.
                    intent.putExtra("recipe_code", "http://recipes.example/recipe/" + recipes.get(position).getCode());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.exercise_item_layout , parent , false);

        return new ExerciseViewHolder(v);
    }
}
