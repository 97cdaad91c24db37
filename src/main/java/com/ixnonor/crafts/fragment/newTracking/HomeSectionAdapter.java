/*
 * Builds the home screen as a vertical list of sections, one per entry in sectionKeys, where each
 * key picks a layout and holder type and a bind step then fills it. Most sections read data from
 * the app's private SharedPreferences (JSON strings, purchase flags and the chosen language) or
 * from dataStore.cacheStore. They turn that data into item lists and hand them to a nested
 * horizontal RecyclerView with its own adapter. Card clicks switch destinations through
 * MainActivity's navController or start SecondMainActivity, AerobicActivity or
 * OnBoardingMainActivity with extras. The stories row stays empty until updateStories supplies
 * items with a new section order and forces a full rebind, and almost every bind or click step
 * catches its own exceptions so one failing section does not stop the rest.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.DietPlan;
import com.ixnonor.crafts.fragment.aerobic.AerobicActivity;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.CategoryItem;
import com.ixnonor.crafts.tracking_fragment.RecentVideoItem;
import com.ixnonor.crafts.tracking_fragment.article.ArticleAdapter;
import com.ixnonor.crafts.tracking_fragment.category.CategoryAdapter;
import com.ixnonor.crafts.tracking_fragment.recent.RecentAdapter;
import com.ixnonor.crafts.tracking_fragment.plans.PlanAdapter;
import com.ixnonor.crafts.tracking_fragment.video.RecentVideoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item count and view types come straight from sectionKeys, and positions map one-to-one onto view
 * types, so no holder is shared between two sections.
 */
public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Opened in the constructor from the private preferences file named after the package; the
     * diet-plan and recommended binders reopen that same file through context instead of using
     * this field.
     */
    SharedPreferences prefs;
    Context context;
    /**
     * Ordered section keys; a key's index is both its adapter position and its view type, so each
     * key has to match one of the cases in onCreateViewHolder and onBindViewHolder to be shown.
     */
    ArrayList<String> sectionKeys;
    /**
     * Groups shown by otherCategories sections; each such section picks its group through the
     * value stored in sectionIndexes at the same position.
     */
    ArrayList<CategoryGroup> otherCategories;
    /**
     * Stays null until updateStories runs, so the stories row binds nothing before then.
     */
    ArrayList<StoryItem> stories=null;
    /**
     * Read at the same positions as sectionKeys; only otherCategories sections use the value, as
     * an index into otherCategories.
     */
    ArrayList<Integer> sectionIndexes;
    /**
     * Supplies cached favorites and the home category JSON through its cacheStore, and is also
     * passed on to the nested plan and category adapters.
     */
    AppConfig dataStore;
    /**
     * Screen size is only forwarded to OtherCategoriesAdapter, not used for layout here.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Kept apart from context because click handlers cast it to MainActivity to reach
     * navController and the bottom navigation view; with any other Activity those casts throw and
     * the catch blocks swallow the click.
     */
    Activity activity;
    /**
     * Stores the given lists by reference, so changes the caller later makes to them are seen on
     * the next bind.
     */
    public HomeSectionAdapter(Context context, Activity activity, AppConfig dataStore, ArrayList<String> sectionKeys, ArrayList<Integer> sectionIndexes, ArrayList<CategoryGroup> otherCategories, int screenWidth, int screenHeight) {
        this.context = context;
        this.activity=activity;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.dataStore = dataStore;
        this.sectionKeys = sectionKeys;
        this.sectionIndexes = sectionIndexes;
        this.otherCategories = otherCategories;
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
    }
    @Override
    public int getItemCount() {
        // One item per section key; the count only changes when updateStories swaps in a new key
        // list.
        return sectionKeys.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every section its own view type, which lets
        // onCreateViewHolder look the key up by viewType and keeps RecyclerView from reusing one
        // section's holder for another section.
        return position;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position, so this reads the key of the section being created;
        // featureHead and currentCourseLayout both use CurrentCourseHolder but inflate different
        // layouts.
        switch (sectionKeys.get(viewType)) {
            case "featureHead":
                return new CurrentCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_head_layout, parent, false));
            case "favVideoLayout":
                return new FavoritesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_video_home_layout, parent, false));
            case "recentVideoLayout":
                return new RecentVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_video_home_layout, parent, false));
            case "recommendedLayout":
                return new RecipeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_home_layout, parent, false));
            case "homePremiumLayout":
                return new PremiumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_premium_layout, parent, false));
            case "otherCategories":
                return new SuperCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.super_cat_home_layout, parent, false));
            case "currentCourseLayout":
                return new CurrentCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.current_course_layout, parent, false));
            case "coursesLayout":
                return new PlansHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_home_layout, parent, false));
            case "articlesLayout":
                return new ArticlesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.articles_home_layout, parent, false));
            case "SettingsLayout":
                return new SettingsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_settings_layout, parent, false));
            case "LearnStories":
                return new StoriesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_stories_home_layout, parent, false));
            // Keys not listed above produce no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the class created for the same key in onCreateViewHolder;
        // any failing cast or bind is caught for that section alone and only logged.
        String key = sectionKeys.get(position);
        switch (key) {
            case "featureHead":
                try {
                    PlaceholderHolder placeholderHolder = (PlaceholderHolder) holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "favVideoLayout":
                try {
                    FavoritesHolder favoritesHolder = (FavoritesHolder) holder;
                    // Favorites come from the cache store at bind time, so a rebind picks up newly
                    // added favorites.
                    bindFavorites(favoritesHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "recentVideoLayout":
                try {
                    RecentVideoHolder recentVideoHolder = (RecentVideoHolder) holder;
                    bindRecentVideos(recentVideoHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "recommendedLayout":
                try {
                    RecipeHolder recipeHolder = (RecipeHolder) holder;
                    // Fills the horizontal category row first; the listener then makes a tap on
                    // the whole section open the newHome destination.
                    bindRecommended(recipeHolder);
                    recipeHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((MainActivity) activity).navController.navigate(R.id.newHome, null);
                                // Selecting the same item in the bottom navigation keeps its
                                // highlight in step with the destination just opened through
                                // navController.
                                BottomNavigationView navView = ((MainActivity) activity).findViewById(R.id.nav_view_keto);
                                navView.setSelectedItemId(R.id.newHome);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "homePremiumLayout":
                try {
                    PremiumHolder premiumHolder = (PremiumHolder) holder;
                    // The upsell block is hidden when any one of the three purchase or
                    // subscription flags is true, and shown when all three are false or unset.
                    if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                            || prefs.getBoolean("sixMonthSubscribed", false)) {
                        premiumHolder.layout.setVisibility(View.GONE);
                    } else {
                        premiumHolder.layout.setVisibility(View.VISIBLE);
                    }
                    // The headline only varies for English; nextInt(2) gives each of the two
                    // strings a 1-in-2 chance on every bind, and other languages keep the text
                    // from the layout.
                    if (prefs.getString("languageset", "en").equals("en")) {
                        int randomValue = new Random().nextInt(2);
                        if (randomValue == 0) {
                            premiumHolder.headText.setText(context.getResources().getString(R.string.upgrade_to_premium));
                        } else {
                            premiumHolder.headText.setText(context.getResources().getString(R.string.thirty_off_premium));
                        }
                    }
                    try {
                        // The count line is only set when at least one favorite exists, for
                        // example 3 favorites gives "3 " followed by the localized favorites word;
                        // with none the layout's own text stays.
                        ArrayList<HomeCard> favList = dataStore.cacheStore.loadFavorites();
                        if (favList != null && favList.size() > 0){
                            premiumHolder.favCountText.setText(favList.size()+" "+context.getResources().getString(R.string.favorites));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The diet card needs all three of: English, a courseVisibility string
                        // containing this app's package name as a substring, and no diet plan
                        // stored yet under currentDietPlan.
                        if (prefs.getString("languageset", "en").equals("en") && prefs.getString("courseVisibility", "").contains(activity.getPackageName())) {
                            if (prefs.getString("currentDietPlan", "").equals("")) {
                                premiumHolder.dietCard.setVisibility(View.VISIBLE);
                            } else {
                                premiumHolder.dietCard.setVisibility(View.GONE);
                            }
                        } else {
                            premiumHolder.dietCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Aerobics is limited to one fixed package name; for that app the card
                        // shows when the language code appears anywhere inside aerobicLangs
                        // (defaulting to a built-in comma list), so this is a substring test
                        // rather than an exact match on list entries.
                        if (activity.getPackageName().equals("learn.dance.move.step")) {
                            if(prefs.getString("aerobicLangs","tr,it,fr,zh-CN,th,en,de,vi,ja,ar,nl,ru,ko,es,id,pl,pt,ro").contains(prefs.getString("languageset", "en"))) {
                                premiumHolder.aerobicsCard.setVisibility(View.VISIBLE);
                            }
                            else{
                                premiumHolder.aerobicsCard.setVisibility(View.GONE);
                            }
                        } else {
                            premiumHolder.aerobicsCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens the diet list destination and then selects the matching bottom
                    // navigation item so the bar reflects the new screen.
                    premiumHolder.dietCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((MainActivity) activity).navController.navigate(R.id.dietListFragment, null);
                                BottomNavigationView navView = ((MainActivity) activity).findViewById(R.id.nav_view_keto);
                                navView.setSelectedItemId(R.id.dietListFragment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // AerobicActivity is started with no extras, on top of the current activity.
                    premiumHolder.aerobicsCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(activity, AerobicActivity.class);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Same target as the recommended section's tap: the newHome destination, with
                    // the bottom navigation selection synced.
                    premiumHolder.recipeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((MainActivity) activity).navController.navigate(R.id.newHome, null);
                                BottomNavigationView navView = ((MainActivity) activity).findViewById(R.id.nav_view_keto);
                                navView.setSelectedItemId(R.id.newHome);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Unlike the other cards, this one only navigates and leaves the bottom
                    // navigation selection unchanged.
                    premiumHolder.storiesCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((MainActivity) activity).navController.navigate(R.id.favorite2, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A tap anywhere else on the block starts OnBoardingMainActivity with a
                    // fromCardView extra whose value is the same string.
                    premiumHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(activity, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardView");
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "otherCategories":
                try {
                    SuperCategoryHolder superCategoryHolder = (SuperCategoryHolder) holder;
                    try {
                        if (otherCategories != null) {
                            // sectionIndexes maps this adapter position to a group in
                            // otherCategories; an index out of range throws, and the catch below
                            // hides the section.
                            superCategoryHolder.categoryName.setText(otherCategories.get(sectionIndexes.get(position)).getName());
                            bindSuperCategory(superCategoryHolder, sectionIndexes.get(position));
                        }else{
                            // Without any group list the section collapses instead of showing an
                            // empty row.
                            superCategoryHolder.layout.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        superCategoryHolder.layout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "currentCourseLayout":
                try {
                    CurrentCourseHolder currentCourseHolder = (CurrentCourseHolder) holder;
                    // The course card appears only when a plan name is stored, the language is
                    // English, and the app is not one specific drawing package; every other case
                    // hides it.
                    if (!prefs.getString("currentPlanName","").equals("") && prefs.getString("languageset", "en").equals("en") ) {
                        if (!context.getPackageName().equals("learn.all.anime.drawing")) {
                            currentCourseHolder.exerciseLayout.setVisibility(View.VISIBLE);
                        }else{
                            currentCourseHolder.exerciseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        currentCourseHolder.exerciseLayout.setVisibility(View.GONE);
                    }
                    try {
                        // The texts come from the last stored plan name and video title; Glide
                        // falls back to a fixed default image address when homeWorkoutTop is unset
                        // and shows tile_default_diet while loading.
                        currentCourseHolder.appText.setText(context.getResources().getString(R.string.your_course));
                        currentCourseHolder.exerciseName.setText(prefs.getString("currentPlanName", ""));
                        currentCourseHolder.totalTime.setText(prefs.getString("currentVideoTitle",""));
                        Glide.with(context)
                                .load(prefs.getString("homeWorkoutTop", "http://media.example/wellness/Packs/w-keto-diet-p.png"))
                                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                                .into(currentCourseHolder.walkImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentCourseHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The drawing package resumes through the yoga player by category,
                                // while every other package resumes through the learning player
                                // with the saved video id and title.
                                if(!context.getPackageName().equals("learn.all.anime.drawing")) {
                                    Intent intent = new Intent(context, SecondMainActivity.class);
                                    intent.putExtra("playerLearningfragment", true);
                                    intent.putExtra("code", prefs.getString("currentVideoId", ""));
                                    intent.putExtra("title", prefs.getString("currentVideoTitle", ""));
                                    try {
                                        // videoPos is only added when both chapterListArray and
                                        // currentVideoId are stored; it is the index of the first
                                        // chapter whose video field equals the current id, so a
                                        // match on the third entry gives 2 and no match leaves the
                                        // extra out.
                                        if (!prefs.getString("chapterListArray", "").equals("") && !prefs.getString("currentVideoId", "").equals("")) {
                                            JSONArray jsonArray = new JSONArray(prefs.getString("chapterListArray", ""));
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                if (prefs.getString("currentVideoId", "").equals(jsonArray.getJSONObject(i).getString("video"))) {
                                                    intent.putExtra("videoPos", i);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed chapter list only drops videoPos; the
                                        // activity is still started below.
                                        e.printStackTrace();
                                    }
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, SecondMainActivity.class);
                                    intent.putExtra("playerYogafragment", true);
                                    // The stored plan name is passed as the category extra for the
                                    // yoga player.
                                    intent.putExtra("category", prefs.getString("currentPlanName", ""));
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "coursesLayout":
                try {
                    PlansHolder planHolder = (PlansHolder) holder;
                    // The row is shown only with a stored dietListJson and English, but
                    // bindDietPlans runs in both cases, so its list is built even while hidden.
                    if (!prefs.getString("dietListJson","").equals("") && prefs.getString("languageset","en").equals("en")) {
                        planHolder.plansLayout.setVisibility(View.VISIBLE);
                    }else {
                        planHolder.plansLayout.setVisibility(View.GONE);
                    }
                        bindDietPlans(planHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "articlesLayout":
                try {
                    ArticlesHolder articlesHolder = (ArticlesHolder) holder;
                    bindArticles(articlesHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SettingsLayout":
                try {
                    SettingsHolder settingsHolder = (SettingsHolder) holder;
                    // Opens the settings destination without changing the bottom navigation
                    // selection.
                    settingsHolder.settingsCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((MainActivity) activity).navController.navigate(R.id.settingsFragment2, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Search is only offered for English; other languages see just the settings
                    // card.
                    if (prefs.getString("languageset", "en").equals("en")) {
                        settingsHolder.searchCard.setVisibility(View.VISIBLE);
                    }else{
                        settingsHolder.searchCard.setVisibility(View.GONE);
                    }
                    settingsHolder.searchCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Search opens inside SecondMainActivity, which is told which
                                // screen to show by the searchFragment flag.
                                Intent intent = new Intent(context, SecondMainActivity.class);
                                intent.putExtra("searchFragment", true);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "LearnStories":
                try {
                    StoriesHolder storiesHolder = (StoriesHolder) holder;
                    bindStories(storiesHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        protected PlaceholderHolder() {
            super(null);
        }
    }
    /**
     * Holds one titled horizontal row for a category group; layout is the view hidden whenever the
     * group cannot be bound.
     */
    public static class SuperCategoryHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryRecycler;
        RelativeLayout layout;
        TextView categoryName;
        SuperCategoryHolder(View v) {
            super(v);
            layout=v.findViewById(R.id.superCatLayout);
            categoryName=v.findViewById(R.id.category_name);
            categoryRecycler=v.findViewById(R.id.superCatRV);
        }
    }
    /**
     * Holds the plan row; plansLayout is shown or hidden by the coursesLayout case and hidden
     * again by bindDietPlans on failure.
     */
    public static class PlansHolder extends RecyclerView.ViewHolder {
        RecyclerView plansRecycler;
        RelativeLayout plansLayout;
        PlansHolder(View v) {
            super(v);
            plansLayout=v.findViewById(R.id.recentPlansLayout);
            plansRecycler=v.findViewById(R.id.recentPlanRv);
        }
    }
    /**
     * Holds the favorites row; only favRecycler is filled, titleText and favLayout keep their
     * layout state.
     */
    public static class FavoritesHolder extends RecyclerView.ViewHolder {
        RecyclerView favRecycler;
        RelativeLayout favLayout;
        TextView titleText;
        FavoritesHolder(View v) {
            super(v);
            titleText=v.findViewById(R.id.favTitleText);
            favLayout=v.findViewById(R.id.recentFav);
            favRecycler=v.findViewById(R.id.recentFavRv);
        }
    }
    /**
     * Shared by the featureHead and currentCourseLayout sections; it finds the course card, plan
     * name, video title and image views by id.
     */
    public static class CurrentCourseHolder extends RecyclerView.ViewHolder {
        ImageView walkImage;
        TextView exerciseName,appText,totalTime;
        RelativeLayout exerciseLayout;
        CardView cardView;
        CurrentCourseHolder(View v) {
            super(v);
            appText=v.findViewById(R.id.workoutAppText);
            exerciseName=v.findViewById(R.id.exerciseNameText);
            totalTime=v.findViewById(R.id.dayWalkTotalTime);
            cardView=v.findViewById(R.id.todaysWalking);
            exerciseLayout=v.findViewById(R.id.exercise_layout);
            walkImage=v.findViewById(R.id.walkImageView);
        }
    }
    /**
     * Holds the recommended categories row; layout receives the tap that opens newHome and is
     * hidden when binding fails.
     */
    public static class RecipeHolder extends RecyclerView.ViewHolder {
        RecyclerView recipeRecycler;
        RelativeLayout layout;
        RecipeHolder(View v) {
            super(v);
            layout=v.findViewById(R.id.recipeLayout);
            recipeRecycler=v.findViewById(R.id.recipeHomeRv);
        }
    }
    /**
     * Carries the upsell block with its headline and favorites count, plus four shortcut cards
     * whose visibility and clicks are set in the homePremiumLayout case.
     */
    public static class PremiumHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView headText,favCountText;
        CardView recipeCard,storiesCard,dietCard,aerobicsCard;
        PremiumHolder(View v) {
            super(v);
            headText=v.findViewById(R.id.mainSetTextViewHead);
            favCountText=v.findViewById(R.id.favCountText);
            layout=v.findViewById(R.id.homePremiumLayout);
            recipeCard=v.findViewById(R.id.recipeCard);
            storiesCard=v.findViewById(R.id.storiesCard);
            dietCard=v.findViewById(R.id.dietDefaultCard);
            aerobicsCard=v.findViewById(R.id.aerobicsCard);

        }
    }
    /**
     * Holds the settings and search shortcut cards.
     */
    public static class SettingsHolder extends RecyclerView.ViewHolder {
        CardView settingsCard,searchCard;
        SettingsHolder(View v) {
            super(v);
            settingsCard=v.findViewById(R.id.settingsCard);
            searchCard=v.findViewById(R.id.searchCard);
        }
    }
    /**
     * Holds the three-card article row.
     */
    public static class ArticlesHolder extends RecyclerView.ViewHolder {
        RecyclerView articleRecycler;
        RelativeLayout articleLayout;
        TextView articleName;
        ArticlesHolder(View v) {
            super(v);
            articleRecycler=v.findViewById(R.id.articleRv);
            articleLayout=v.findViewById(R.id.articleLayout);
            articleName=v.findViewById(R.id.articleName);
        }
    }
    /**
     * Holds the stories row and its header, both made visible only when stories exist.
     */
    public static class StoriesHolder extends RecyclerView.ViewHolder {
        RecyclerView storiesRecycler;
        RelativeLayout storiesLayout;
        TextView headText;
        StoriesHolder(View v) {
            super(v);
            storiesLayout=v.findViewById(R.id.storiesLayout);
            storiesRecycler=v.findViewById(R.id.stories_recycler_view);
            headText=v.findViewById(R.id.stories_head_text);

        }
    }
    /**
     * Holds the recently watched videos row.
     */
    public static class RecentVideoHolder extends RecyclerView.ViewHolder {
        RecyclerView videoRecycler;
        RelativeLayout videoLayout;
        TextView nameText;
        RecentVideoHolder(View v) {
            super(v);
            videoRecycler=v.findViewById(R.id.recentVideoRv);
            videoLayout=v.findViewById(R.id.recentVideoLayout);
            nameText=v.findViewById(R.id.recentVideoName);
        }
    }
    /**
     * Attaches an OtherCategoriesAdapter over one group's subCategories; the position parameter is
     * already the group index taken from sectionIndexes, not the adapter position.
     */
    public void bindSuperCategory(SuperCategoryHolder superCategoryHolder, int position) {
        try {
            // Every binder repeats this nested-row setup: fixed size, a view cache of 20 items, a
            // high-quality drawing cache and a horizontal LinearLayoutManager.
            superCategoryHolder.categoryRecycler.setHasFixedSize(true);
            superCategoryHolder.categoryRecycler.setItemViewCacheSize(20);
            superCategoryHolder.categoryRecycler.setDrawingCacheEnabled(true);
            superCategoryHolder.categoryRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            superCategoryHolder.categoryRecycler.setLayoutManager(layoutManagerTrack);

            // screenHeight is passed before screenWidth in this constructor call.
            OtherCategoriesAdapter mainSetTrackAdapter = new OtherCategoriesAdapter(context, otherCategories.get(position).subCategories, dataStore, screenHeight, screenWidth);
            superCategoryHolder.categoryRecycler.setAdapter(mainSetTrackAdapter);
        } catch (Exception e) {
            superCategoryHolder.layout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void bindDietPlans(PlansHolder holder) {
        try {
            String json = prefs.getString("dietListJson","");
            if(!json.equals("")){
                JSONObject jsonObject = new JSONObject(json);
                JSONArray plansObject = jsonObject.getJSONObject("home").getJSONArray("plans");

                int maxSize = Math.min(plansObject.length(), 2);
                // a new random start plan is stored once per day
                try {
                    // A random index is drawn on every call but only stored when the saved date
                    // string differs from today's, so all binds on the same day reuse one start;
                    // the date uses the default locale, so a locale change also produces a new
                    // string and a new draw.
                    int randomValue = new Random().nextInt(plansObject.length());
                    Date today = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String dateTime = dateFormat.format(today);
                    String prevDate = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("categoryPlanSeed", "");
                    if (!prevDate.equals(dateTime)) {
                        // The two keys are written in separate edits; apply updates the in-memory
                        // values at once, so the getInt read below already sees the new number.
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryPlanSeed", dateTime).apply();
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomPlanNo", randomValue).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Until a plan number has been stored, the window starts at the middle plan, for
                // example 7 plans give start 3.
                int start = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("randomPlanNo", plansObject.length()/2);
                int end;
                // The window always covers three indices, start through end; a start on the last
                // or second-to-last plan is moved back so the window stays inside the array. With
                // 10 plans, start 9 becomes 7..9, start 8 becomes 6..8, and start 4 stays 4..6.
                if (start==plansObject.length()-1){
                    start=plansObject.length()-3;
                    end=plansObject.length()-1;
                }else if (start==plansObject.length()-2){
                    start=plansObject.length()-4;
                    end=plansObject.length()-2;
                }else {
                    end=start+2;
                }
                ArrayList<DietPlan> dietList = new ArrayList<>();
                int listIndex = 0;
                for (int i=start; i<=end; i++) {
                    ArrayList<String> goalsList = new ArrayList<>();
                    // Missing fields become empty strings; details is read from the same
                    // description field as description.
                    String name = plansObject.getJSONObject(i).has("name") ? plansObject.getJSONObject(i).getString("name") : "";
                    String packageName = plansObject.getJSONObject(i).has("package_name") ? plansObject.getJSONObject(i).getString("package_name") : "";
                    String coverImage = plansObject.getJSONObject(i).has("coverImage") ? plansObject.getJSONObject(i).getString("coverImage") : "";
                    String description = plansObject.getJSONObject(i).has("description") ? plansObject.getJSONObject(i).getString("description") : "";
                    String details = plansObject.getJSONObject(i).has("description") ? plansObject.getJSONObject(i).getString("description") : "";
                    String quote = plansObject.getJSONObject(i).has("quote") ? plansObject.getJSONObject(i).getString("quote") : "";
                    String label = "";
                    // Goals are copied in array order into the plan's own list.
                    if (plansObject.getJSONObject(i).has("goals")) {
                        JSONArray goalsArray = plansObject.getJSONObject(i).getJSONArray("goals");
                        for (int l = 0; l < goalsArray.length(); l++) {
                            try {
                                goalsList.add(l, goalsArray.getString(l));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // nextInt(6) yields 0 to 5; cases 1 to 4 each pick one label and both 0
                        // and 5 fall through to trending, so trending comes up 2 times in 6.
                        int goalType = new Random().nextInt(6);
                        switch (goalType){
                            case 1:
                                label = context.getResources().getString(R.string.featured);
                                break;
                            case 2:
                                label = context.getResources().getString(R.string.our_favorites);
                                break;
                            case 3:
                                label = context.getResources().getString(R.string.try_something_new);
                                break;
                            case 4:
                                label = context.getResources().getString(R.string.newly_added);
                                break;
                            default:
                                label = context.getResources().getString(R.string.trending);
                                break;
                        }
                    }catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Each plan also keeps its full JSON text, so the adapter receives the raw
                    // entry along with the extracted fields.
                    dietList.add(listIndex, new DietPlan(name, packageName, coverImage, description, label, details, quote, goalsList, plansObject.getJSONObject(i).toString()));
                    listIndex++;
                }
                holder.plansRecycler.setHasFixedSize(true);
                holder.plansRecycler.setItemViewCacheSize(20);
                holder.plansRecycler.setDrawingCacheEnabled(true);
                holder.plansRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.plansRecycler.setLayoutManager(layoutManagerTrack);

                PlanAdapter mainSetTrackAdapter = new PlanAdapter(context, dietList, dataStore);
                holder.plansRecycler.setAdapter(mainSetTrackAdapter);
            }
        } catch (Exception e) {
            // Any failure, such as a missing home or plans key or an index outside the array,
            // hides the whole plan row.
            holder.plansLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    @SuppressLint("LongLogTag")
    public void bindRecentVideos(RecentVideoHolder holder) {
        try {
            String videoJson = prefs.getString("recentVideo", "");
            // The raw JSON is written to the debug log on every bind.
            Log.d("weafwe", "recentvideo: " + videoJson);
            if (!videoJson.equals("")) {
                JSONObject jsonObject = new JSONObject(videoJson);
                JSONArray recentVideoArray = jsonObject.getJSONArray("recentVideo");
                ArrayList<RecentVideoItem> recentVideoItems = new ArrayList<>();
                // These four values live outside the loop, so an entry missing a key reuses the
                // value from the entry before it, and only the first entry falls back to empty
                // strings.
                String code = "";
                String title = "";
                String image = "";
                String channel = "";
                    for (int i = 0; i < recentVideoArray.length(); i++) {
                        try {
                            if (recentVideoArray.getJSONObject(i).has("Effect_code")) {
                                code = recentVideoArray.getJSONObject(i).getString("Effect_code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recentVideoArray.getJSONObject(i).has("Effect_name")) {
                                title = recentVideoArray.getJSONObject(i).getString("Effect_name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recentVideoArray.getJSONObject(i).has("image_url")) {
                                image = recentVideoArray.getJSONObject(i).getString("image_url");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recentVideoArray.getJSONObject(i).has("channel")) {
                                channel = recentVideoArray.getJSONObject(i).getString("channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // RecentVideoItem takes channel, title, code and image in that order,
                        // which differs from the order the fields are read above.
                        recentVideoItems.add(i, new RecentVideoItem(channel, title, code, image));
                    }

                    holder.videoRecycler.setHasFixedSize(true);
                    holder.videoRecycler.setItemViewCacheSize(20);
                    holder.videoRecycler.setDrawingCacheEnabled(true);
                    holder.videoRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.videoRecycler.setLayoutManager(layoutManagerTrack);

                    RecentVideoAdapter mainSetTrackAdapter = new RecentVideoAdapter(context, recentVideoItems);
                    holder.videoRecycler.setAdapter(mainSetTrackAdapter);
            }
        } catch (Exception e) {
            // Unlike most binders, a failure here leaves the section visible in its inflated
            // state.
            e.printStackTrace();
        }
    }
    /**
     * Shows cached favorites in a RecentAdapter row; with a null or empty list no adapter is
     * attached and the row keeps its inflated state.
     */
    public void bindFavorites(FavoritesHolder holder) {
        try {
            ArrayList<HomeCard> favorites = dataStore.cacheStore.loadFavorites();
            if (favorites != null && favorites.size() > 0) {
                try {
                    holder.favRecycler.setHasFixedSize(true);
                    holder.favRecycler.setItemViewCacheSize(20);
                    holder.favRecycler.setDrawingCacheEnabled(true);
                    holder.favRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.favRecycler.setLayoutManager(layoutManagerTrack);

                    RecentAdapter mainSetTrackAdapter = new RecentAdapter(context, favorites);
                    holder.favRecycler.setAdapter(mainSetTrackAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows up to three categories from the cached home JSON array, using the same once-per-day
     * random start as bindDietPlans but with its own date and index keys.
     */
    public void bindRecommended(RecipeHolder holder) {
        try {
            String categoryJson =dataStore.cacheStore.loadHome();
            // The cached home JSON is written to the debug log on every bind.
            Log.d("homeCategoryJson", "" + categoryJson);
            if (!categoryJson.equals("")) {
                JSONArray jsonArray = new JSONArray(categoryJson);
                // a new random start category is stored once per day
                try{
                    int randomValue = new Random().nextInt(jsonArray.length());
                    Date today = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String dateTime = dateFormat.format(today);
                    String prevDate = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("categoryHomeSeed", "");
                    if (!prevDate.equals(dateTime)) {
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryHomeSeed", dateTime).apply();
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomCatefory", randomValue).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Until an index has been stored, the start defaults to the middle entry, for
                // example 9 entries give 4.
                int start = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("randomCatefory", jsonArray.length()/2);
                int end;
                // Arrays longer than 4 take three indices: if start is one of the last two, the
                // window becomes the three entries before it, otherwise start..start+2. With 10
                // entries, start 9 gives 6..8, start 8 gives 5..7 and start 7 gives 7..9; arrays
                // of 4 or fewer always use 0..2.
                if (jsonArray.length()>4){
                    if (start>jsonArray.length()-3){
                        end=start-1;
                        start=start-3;
                    }else {
                        end=start+2;
                    }
                }else{
                    end = 2;
                    start=0;
                }
                    ArrayList<CategoryItem> categoryItems = new ArrayList<>();
                    // category and image sit outside the loop, so an entry without one of the keys
                    // inherits the previous entry's value.
                    String category = "";
                    String image = "";
                    int itemIndex = 0;
                    for (int i = start; i <=end; i++) {
                        try {
                            if (jsonArray.getJSONObject(i).has("category")) {
                                category = jsonArray.getJSONObject(i).getString("category");
                                // Entries with a blank category, or an image URL containing
                                // buypremium, are skipped, so the row can hold fewer than three
                                // items.
                                if (category.trim().equals(""))
                                    continue;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (jsonArray.getJSONObject(i).has("imgurl")) {
                                image = jsonArray.getJSONObject(i).getString("imgurl");
                                if(image.contains("buypremium"))
                                    continue;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        categoryItems.add(itemIndex, new CategoryItem(category, image));
                        itemIndex = itemIndex + 1;
                    }

                    holder.recipeRecycler.setHasFixedSize(true);
                    holder.recipeRecycler.setItemViewCacheSize(20);
                    holder.recipeRecycler.setDrawingCacheEnabled(true);
                    holder.recipeRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.recipeRecycler.setLayoutManager(layoutManagerTrack);

                    CategoryAdapter mainSetTrackAdapter = new CategoryAdapter(context, categoryItems);
                    holder.recipeRecycler.setAdapter(mainSetTrackAdapter);

            }
        } catch (Exception e) {
            // Any failure while parsing or binding hides the whole recommended section, including
            // its tap target.
            holder.layout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * Builds a three-card article row from the jsonval preference, taking the three entries around
     * the middle of the array.
     */
    public void bindArticles(ArticlesHolder articlesHolder){
        try {
            String articlesJson = prefs.getString("jsonval", "");
            if (!articlesJson.equals("")) {
                JSONArray jsonArray = new JSONArray(articlesJson);
                // At least four articles are needed and smaller arrays bind nothing; for 7
                // articles position is 3, so the cards come from indices 2, 3 and 4.
                if(jsonArray.length()>3) {
                    int position = jsonArray.length()/2;
                    ArrayList<ArticleItem> articleItems = new ArrayList<>();
                    ArrayList<String> animValues = new ArrayList<>();
                    String title = "";
                    int id = 0;
                    String articleTitle = "";
                    String image = "";
                    String description = "";
                    // Five localized tag lines; each card draws one independently at random, so
                    // two cards can share the same tag.
                    animValues.add(context.getResources().getString(R.string.newly_added));
                    animValues.add(context.getResources().getString(R.string.discover_article));
                    animValues.add(context.getResources().getString(R.string.trending_now));
                    animValues.add(context.getResources().getString(R.string.popular_near_view));
                    animValues.add(context.getResources().getString(R.string.more_button));
                    try {
                        for (int i = 0; i < 3; i++) {
                            int pos ;
                            if (i == 0) {
                                pos = position-1;
                            } else if (i == 1) {
                                pos = position;
                            } else {
                                pos = position + 1;
                            }
                            JSONObject jsonObject = jsonArray.getJSONObject(pos);
                            try {
                                title = animValues.get(new Random().nextInt(animValues.size()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                title = "";
                            }
                            try {
                                // Each field resets to its default when absent or unreadable, so
                                // no value carries over from the previous article, unlike the
                                // recent-video and category loops.
                                id = jsonObject.has("id") ? jsonObject.getInt("id") : 0;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                id = 0;
                            }
                            try {
                                articleTitle = jsonObject.has("Title") ? jsonObject.getString("Title") : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                articleTitle = "";
                            }
                            try {
                                // Only the first element of the img and decsription arrays is used
                                // for each card.
                                image = jsonObject.has("img") ? jsonObject.getJSONArray("img").getString(0) : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                image = "";
                            }
                            try {
                                description = jsonObject.has("decsription") ? jsonObject.getJSONArray("decsription").getString(0) : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                description = "";
                            }
                            articleItems.add(i, new ArticleItem(title, articleTitle, id, image, description));
                        }

                        articlesHolder.articleRecycler.setHasFixedSize(true);
                        articlesHolder.articleRecycler.setItemViewCacheSize(20);
                        articlesHolder.articleRecycler.setDrawingCacheEnabled(true);
                        articlesHolder.articleRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                        LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        articlesHolder.articleRecycler.setLayoutManager(layoutManagerTrack);

                        ArticleAdapter mainSetTrackAdapter = new ArticleAdapter(context,articleItems);
                        articlesHolder.articleRecycler.setAdapter(mainSetTrackAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the stories row only when stories holds items; otherwise the layout and header keep
     * their inflated visibility.
     */
    public void bindStories(StoriesHolder storiesHolder){
        try {
            if (stories != null && stories.size() >0) {
                storiesHolder.storiesLayout.setVisibility(View.VISIBLE);
                storiesHolder.headText.setVisibility(View.VISIBLE);
                // The shuffle is seeded with the day of the month and reorders the stories list in
                // place, which is the same list object the caller handed to updateStories.
                Random rand = new Random(Calendar.getInstance().get(Calendar.DATE));
                Collections.shuffle(stories, rand);
                storiesHolder.storiesRecycler.setHasFixedSize(true);
                storiesHolder.storiesRecycler.setItemViewCacheSize(20);
                storiesHolder.storiesRecycler.setDrawingCacheEnabled(true);
                storiesHolder.storiesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager layoutManagerTrack = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                storiesHolder.storiesRecycler.setLayoutManager(layoutManagerTrack);

                StoriesAdapter mainSetTrackAdapter = new StoriesAdapter(context,stories);
                storiesHolder.storiesRecycler.setAdapter(mainSetTrackAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces stories, section keys and section indexes in one step, then rebinds every position
     * with notifyDataSetChanged; the two section lists must be supplied together because
     * sectionIndexes is read at the same positions as sectionKeys.
     */
    public void updateStories(ArrayList<StoryItem> items,ArrayList<String> sectionKeys, ArrayList<Integer> sectionIndexes) {
        try {
            Log.d("ewafawf", "stories");
            this.stories=items;
            this.sectionKeys = sectionKeys;
            this.sectionIndexes = sectionIndexes;
            // Logs the new section count before the rebind.
            Log.d("ewafawf", "loadOrder: "+sectionKeys.size());
            this.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
