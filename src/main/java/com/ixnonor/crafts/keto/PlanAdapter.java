/*
 * Binds one row per Plan. Each bind parses the plan's day strings as JSON, turns every recipe in
 * them into a Workout card for a horizontal SubsetAdapter, and gathers the parsed days into one
 * array. The preferences opened in the constructor serve both ends: their purchase flags decide
 * which cards are locked, and the row's button writes the gathered days and the diet names into
 * them before starting MainActivity. Everything is rebuilt on each bind, so a recycled row keeps
 * nothing from the plan it showed before.
 */
package com.ixnonor.crafts.keto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists keto.php's plans (KetoFragment, KetoExplore and a diet's own screen, DietExploreFragment):
 * each row shows a plan's name and category and its days' recipes as SubsetAdapter cards. A row's
 * button makes the plan the user's own, under the diet's name and app (currentDietPlan,
 * dietNameSelected, dietPlanData), whose day the diet list then shows first.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    Context context;
    Activity activity;
    ArrayList<Plan> plans;
    String youOrAll;
    String dietName;
    String appName;
    /**
     * The app's own preferences file, named after the package. Bind reads the purchase flags from
     * it, and the follow button writes the chosen plan into it.
     */
    SharedPreferences prefs;

    /**
     * The last three are the diet's image, description and goals; the keto lists pass them empty
     * and the rows don't show them.
     */
    public PlanAdapter(Context context, Activity activity, ArrayList<Plan> plans, String youOrAll, String dietName,
                       String appName, String image, String description, ArrayList<String> goals) {
        this.context = context;
        this.activity = activity;
        this.plans = plans;
        this.youOrAll = youOrAll;
        this.dietName = dietName;
        this.appName = appName;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Holds the four views of plan_item, looked up once per inflated row and reused as rows
     * recycle.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView categoryText;
        RecyclerView recipesRecycler;
        View followButton;

        public PlanViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.planNameText);
            categoryText = view.findViewById(R.id.planCategoryText);
            recipesRecycler = view.findViewById(R.id.planRecipesRv);
            followButton = view.findViewById(R.id.followPlanButton);
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        Plan plan = plans.get(position);
        holder.nameText.setText(plan.getName());
        holder.categoryText.setText(plan.getCategory());

        // the lock the cards show follows SubsetAdapter's tap: beyond the first two, for premium users
        boolean premium = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
        ArrayList<Workout> recipes = new ArrayList<>();
        // Built during this bind and captured by the click listener, so following saves exactly
        // the days this row parsed. A day is added before its recipes are read, so it stays even
        // if a later recipe in it fails.
        final JSONArray planData = new JSONArray();
        for (String day : plan.getDays()) {
            // A day that is not valid JSON is skipped with its stack trace printed, and the loop
            // goes on with the next day.
            try {
                JSONObject dayObject = new JSONObject(day);
                planData.put(dayObject);
                JSONArray dayRecipes = dayObject.optJSONArray("exercises");
                // A day with no "exercises" array adds no cards.
                for (int i = 0; dayRecipes != null && i < dayRecipes.length(); i++) {
                    JSONObject recipe = dayRecipes.getJSONObject(i);
                    // Without "nutrition", the empty object makes cal and carb come out null.
                    JSONObject nutrition = recipe.has("nutrition") ? recipe.getJSONObject("nutrition") : new JSONObject();
                    ArrayList<Exercise> steps = new ArrayList<>();
                    steps.add(new Exercise(recipe.optString("title"), recipe.optLong("duration"), recipe.optString("img"),
                            false, recipe.optString("text"), 0, recipe.optString("code"), 0));
                    // The count runs over the whole plan, not per day. A free user whose plan has
                    // two days of three recipes each gets open cards for the first two recipes of
                    // day one and locked cards for the other four.
                    boolean locked = !premium && recipes.size() > 1;
                    // Each recipe becomes a one-step Workout, and the lock is also passed as the
                    // text "true" or "false".
                    recipes.add(new Workout(recipe.optString("_id"), !locked, locked, plan.getCategory(), recipe.optString("title"),
                            recipe.optString("img"), String.valueOf(locked), steps, 0, nutrition.optString("cal", null),
                            nutrition.optString("carb", null)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.recipesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recipesRecycler.setAdapter(new SubsetAdapter(context, plan.getName(), recipes.size(), recipes, youOrAll));

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a new plan starts on its first day
                prefs.edit().putString("currentDietPlan", appName).putString("dietNameSelected", dietName)
                        .putString("dietPlanData", planData.toString()).remove("dietNumberOfDays").remove("dietClear").apply();
                // apply() updates the in-memory preferences at once, so MainActivity's reads see
                // the new plan before the disk write ends.
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("fromCourseSelect", true));
            }
        });
    }
}
