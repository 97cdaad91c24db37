/*
 * Builds the home tracking screen from values cached in SharedPreferences. onCreateView binds the
 * views and picks which cards show, based on the purchase flags, the language and the package
 * name. It also wires click handlers that open other activities or navigate MainActivity's
 * navController. Daily state is keyed on a formatted date string, so it advances or resets only on
 * the first view creation of a calendar day; this covers the diet day, the water count and the
 * article, category and plan picks. The sixteen glass views share the stored currentGlassDrink
 * count, which fillGlasses and drainGlasses animate toward. Four loaders each parse cached JSON
 * into a horizontal RecyclerView, and loadArticles runs again when an article download succeeds.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietPlan;
import com.ixnonor.crafts.fragment.aerobic.AerobicActivity;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.article.ArticleAdapter;
import com.ixnonor.crafts.tracking_fragment.category.CategoryAdapter;
import com.ixnonor.crafts.tracking_fragment.recent.RecentAdapter;
import com.ixnonor.crafts.tracking_fragment.plans.PlanAdapter;
import com.ixnonor.crafts.tracking_fragment.video.RecentVideoAdapter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled in onCreateView, and the helper methods and click handlers read them,
 * together with rootView, prefs and dataHelper, directly. onCreateView therefore has to run before
 * any of those helpers or handlers can work.
 */
public class TrackingFragment extends Fragment {

    /**
     * Opened in onCreateView on the private file named after the package. Every persisted value
     * this screen reads or writes goes through it: purchase flags, language, water count, weight,
     * diet day and cached JSON.
     */
    SharedPreferences prefs;
    RelativeLayout exerciseLayout, recipeLayout, finalWeightLayout, recentVideoLayout, noWeightLayout, recentPlansLayout, dietLayout, articleLayout, homePremiumLayout, featureHeadLayout;
    TextView exerciseNameText, waterLevelText = null, mainSetHeadText, dayCountWalkText, dayWalkTotalTimeText, exercisesText, goalWeightText, workoutAppText, currentWeightText, kgOrLbsButton, todayDateText, todayDietNameText, favCountText, dietPlanDayText;
    /**
     * glassOne to glassSixteen match the indices 1 to 16 used by fillGlasses and drainGlasses.
     * glassNine also serves as the add-more glass once nine or more glasses are counted.
     */
    ImageView walkImageView, glassOne, glassTwo, glassThree, glassFour, glassFive, glassSix, glassSeven, glassEight, glassNine, glassTen, glassEleven, glassTwelve, glassThirteen, glassFourteen, glassFifteen, glassSixteen, increaseWeightButton, decreaseWeightButton, dietDayArrow;
    EditText weightEditText, targetWeightEditText;
    RecyclerView dietPlanRv, recentFavRv, recentVideoRv, recipeHomeRv, recentPlanRv, articleRv;
    /**
     * Provides cacheStore, buildUrlQuery and the HTTP client used for articles. It is set in
     * onCreateView before any of the load methods run.
     */
    AppConfig dataHelper;
    private View rootView;
    TextView currentWaterText = null;
    View settingsTopView = null;

    /**
     * Kept in a field so a second goal sound can release the earlier player and onDestroyView can
     * free it.
     */
    MediaPlayer mediaPlayer = null;

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tracking, container, false);
        // The same file is reopened later through getActivity().getPackageName() in the load
        // methods. Both names are this app's package, so every handle sees the same values.
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        Log.d("afwefawe", prefs.getString("courseVisibility", "awefa"));

        // These locals start as null because they are assigned inside the try and read after it,
        // which Java's definite assignment rule requires.
        CardView todaysWalking = null, settingsCard = null, storiesCard = null, aerobicsCard = null;
        CardView recipeCard = null, dietDefaultCard = null, premiumGoCard = null, searchCard = null;
        RelativeLayout recentFavLayout = null;

        // findViewById returns null rather than throwing when an id is absent from the layout. A
        // missing view therefore shows up at its first use further down, not in this block.
        try {
            todaysWalking = rootView.findViewById(R.id.todaysWalking);
            walkImageView = rootView.findViewById(R.id.walkImageView);
            storiesCard = rootView.findViewById(R.id.storiesCard);
            settingsCard = rootView.findViewById(R.id.settingsCard);
            searchCard = rootView.findViewById(R.id.searchCard);
            todayDateText = rootView.findViewById(R.id.todaysDate);
            recipeLayout = rootView.findViewById(R.id.recipeLayout);
            finalWeightLayout = rootView.findViewById(R.id.finalWeightLayout);
            homePremiumLayout = rootView.findViewById(R.id.homePremiumLayout);
            articleLayout = rootView.findViewById(R.id.articleLayout);
            featureHeadLayout = rootView.findViewById(R.id.featureHeadLayout);
            recentVideoLayout = rootView.findViewById(R.id.recentVideoLayout);
            exerciseLayout = rootView.findViewById(R.id.exercise_layout);
            noWeightLayout = rootView.findViewById(R.id.noWeightLayout);
            recentPlansLayout = rootView.findViewById(R.id.recentPlansLayout);
            favCountText = rootView.findViewById(R.id.favCountText);
            dietDefaultCard = rootView.findViewById(R.id.dietDefaultCard);
            recipeCard  = rootView.findViewById(R.id.recipeCard);
            premiumGoCard  = rootView.findViewById(R.id.premiumGoCard);
            aerobicsCard  = rootView.findViewById(R.id.aerobicsCard);
            currentWeightText = rootView.findViewById(R.id.currentWeightText);
            dietPlanDayText = rootView.findViewById(R.id.dietPlanDay);
            dietLayout = rootView.findViewById(R.id.dietLayout);
            todayDietNameText = rootView.findViewById(R.id.todayDietName);
            weightEditText = rootView.findViewById(R.id.weightEditText);
            targetWeightEditText = rootView.findViewById(R.id.tWeightEditText);
            goalWeightText = rootView.findViewById(R.id.goalWeightText);
            dayWalkTotalTimeText = rootView.findViewById(R.id.dayWalkTotalTime);
            dietDayArrow = rootView.findViewById(R.id.dietDayArrow);
            recentFavLayout = rootView.findViewById(R.id.recentFav);

            mainSetHeadText = rootView.findViewById(R.id.mainSetTextViewHead);
            exercisesText = rootView.findViewById(R.id.exercisesText);
            settingsTopView = rootView.findViewById(R.id.settingsTopView);
            currentWaterText = rootView.findViewById(R.id.currentWaterText);
            decreaseWeightButton = rootView.findViewById(R.id.decreaseWeight);
            increaseWeightButton = rootView.findViewById(R.id.increaseWeight);
            kgOrLbsButton = rootView.findViewById(R.id.kgOrLbsButton);
            workoutAppText = rootView.findViewById(R.id.workoutAppText);
            dayCountWalkText = rootView.findViewById(R.id.dayCountWalkText);
            exerciseNameText = rootView.findViewById(R.id.exerciseNameText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Uses the helper already held by MainActivity so cache and HTTP state are shared. If the
        // host activity is another type the cast throws, and a new AppConfig is built instead,
        // just as when the field is null.
        try {
            dataHelper = ((MainActivity)getActivity()).appHelper;
            if (dataHelper == null) dataHelper = new AppConfig(getActivity(), null, null);
        } catch (Exception ex) {
            dataHelper = new AppConfig(getActivity(), null, null);
        }


        // The upsell banner shows only when none of the three purchase flags is set. The same
        // three flags decide below whether diet items appear locked.
        homePremiumLayout.setVisibility(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) ? View.GONE : View.VISIBLE);

        //Main Head Premium
        if (prefs.getString("languageset", "en").equals("en")){
            // Picks one of two headline strings at random on each view creation, since nextInt(2)
            // gives 0 or 1 with equal odds. Other languages keep the text from the layout.
            mainSetHeadText.setText(new Random().nextInt(2) == 0 ? getResources().getString(R.string.upgrade_to_premium) : getResources().getString(R.string.thirty_off_premium));
        }

        //Aerobic Layout
        if (getActivity().getPackageName().equals("learn.dance.move.step")) {
            // The language code is matched with String.contains against the comma-separated list.
            // This is a substring test, so "en" matches, and so would any code that is part of an
            // entry. The default list applies only when aerobicLangs was never stored. Packages
            // other than the one named here always hide the card.
            if (prefs.getString("aerobicLangs", "tr,it,fr,zh-CN,th,en,de,vi,ja,ar,nl,ru,ko,es,id,pl,pt,ro").contains(prefs.getString("languageset", "en"))){
                aerobicsCard.setVisibility(View.VISIBLE);
            } else {
                aerobicsCard.setVisibility(View.GONE);
            }
        } else {
            aerobicsCard.setVisibility(View.GONE);
        }

        // The listener is attached even when the card is GONE; the card simply cannot be tapped
        // then.
        aerobicsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each launch is wrapped in a try. If the fragment is detached, getActivity() is
                // null and building the Intent throws, which is then logged instead of crashing.
                try {
                    Intent aerobicIntent = new Intent(getActivity(), AerobicActivity.class);
                    getActivity().startActivity(aerobicIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Search Layout Config
        if (prefs.getString("languageset", "en").equals("en")) {
            searchCard.setVisibility(View.VISIBLE);
        } else {
            searchCard.setVisibility(View.GONE);
        }

        // The search card is shown only for English. Its tap opens SecondMainActivity with the
        // boolean extra searchFragment set to true.
        searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent searchIntent = new Intent(getActivity(), SecondMainActivity.class);
                    searchIntent.putExtra("searchFragment", true);
                    getActivity().startActivity(searchIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Todays Diet Plan
        dietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Passes the stored plan key and diet name, with youOrAll set to "you". The
                    // literal defaults apply when nothing was saved.
                    Intent dietDetail = new Intent(getActivity(), DietExploreActivity.class);
                    dietDetail.putExtra("appName", prefs.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    dietDetail.putExtra("dietName", prefs.getString("dietNameSelected", "Explore"));
                    dietDetail.putExtra("youOrAll", "you");
                    getActivity().startActivity(dietDetail);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Builds the same intent as the diet layout tap, so the arrow and the layout open
        // DietExploreActivity with identical extras.
        dietDayArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent dietDetail = new Intent(getActivity(), DietExploreActivity.class);
                    dietDetail.putExtra("appName", prefs.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    dietDetail.putExtra("dietName", prefs.getString("dietNameSelected", "Explore"));
                    dietDetail.putExtra("youOrAll", "you");
                    getActivity().startActivity(dietDetail);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //favorites
        try {
            // loadFavorites returns a raw ArrayList. When it is null or empty, the recent
            // favorites row keeps the visibility given in the layout and gets no adapter. With
            // three favorites the count text reads "3 " followed by the localized favorites word.
            ArrayList favorites = dataHelper.cacheStore.loadFavorites();
            //Recent Fav Layout
            if (favorites != null && favorites.size() > 0) {
                favCountText.setText("" + favorites.size() + " " + getActivity().getResources().getString(R.string.favorites));
                recentFavLayout.setVisibility(View.VISIBLE);
                // The RecyclerView is looked up only when there is data, so recentFavRv stays null
                // otherwise.
                recentFavRv = rootView.findViewById(R.id.recentFavRv);
                // Every horizontal row on this screen is set up the same way: fixed size, a cache
                // of 20 item views and a high-quality drawing cache, then a horizontal
                // LinearLayoutManager.
                recentFavRv.setHasFixedSize(true);
                recentFavRv.setItemViewCacheSize(20);
                recentFavRv.setDrawingCacheEnabled(true);
                recentFavRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentFavRv.setLayoutManager(linearLayoutManager);
                RecentAdapter recentAdapter = new RecentAdapter(getActivity(), favorites);
                recentFavRv.setAdapter(recentAdapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //GO TO PREMIUM
        premiumGoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The premium card and the banner both launch the onboarding flow with the
                    // fromCardView extra, so the two entry points behave the same.
                    Intent upgradeIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    upgradeIntent.putExtra("fromCardView", "fromCardView");
                    getActivity().startActivity(upgradeIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        homePremiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent upgradeIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    upgradeIntent.putExtra("fromCardView", "fromCardView");
                    getActivity().startActivity(upgradeIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //DIET PLAN LAYOUT
        try {
            // The diet section needs English and a courseVisibility string that contains this
            // package name. An empty currentDietPlan then shows the default card, which leads to
            // the diet list, while a chosen plan shows today's plan instead. In every other case
            // both views are hidden.
            if (prefs.getString("languageset", "en").equals("en") && prefs.getString("courseVisibility", "").contains(getActivity().getPackageName())) {
                if (prefs.getString("currentDietPlan", "").equals("")) {
                    dietDefaultCard.setVisibility(View.VISIBLE);
                    dietLayout.setVisibility(View.GONE);
                } else {
                    dietDefaultCard.setVisibility(View.GONE);
                    dietLayout.setVisibility(View.VISIBLE);
                }
            } else {
                dietLayout.setVisibility(View.GONE);
                dietDefaultCard.setVisibility(View.GONE);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        dietDefaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.dietListFragment, null);
                    // After navigating, the bottom navigation item with the same destination id is
                    // marked as selected, so the highlighted tab and the shown destination carry
                    // the same id.
                    BottomNavigationView navView = ((MainActivity)getActivity()).findViewById(R.id.nav_view_keto);
                    navView.setSelectedItemId(R.id.dietListFragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        recipeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.newHome, null);
                    // Same two steps as the diet card, but for the newHome destination.
                    BottomNavigationView navView = ((MainActivity)getActivity()).findViewById(R.id.nav_view_keto);
                    navView.setSelectedItemId(R.id.newHome);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Today's diet row is built only when a plan's day array is cached in dietPlanData. The
        // array holds one JSON object per day, and dayVal indexes into it.
        if (!prefs.getString("dietPlanData", "").equals("")) {
            ArrayList<DietItem> dietItems = new ArrayList<>();

            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();

            SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            String currentDate = simpleDate.format(today);
            // dietNumberOfDays is the zero-based index of the day shown. The default of -1 means
            // no day was shown yet, so the first advance lands on index 0.
            int dayVal = prefs.getInt("dietNumberOfDays", -1);

            try {
                // advance to the next plan day once per calendar day
                if (!prefs.getString("dietClear", "").equals(currentDate)) {
                    // The date is written before the advance, so a second view creation on the
                    // same day skips this block and keeps the same index.
                    prefs.edit().putString("dietClear", currentDate).apply();

                    dayVal = dayVal + 1;

                    String dietPlanJson = prefs.getString("dietPlanData", "");
                    JSONArray weekArr = new JSONArray(dietPlanJson);

                    // Wraps past the last day back to the start. For example, a 7-day plan at
                    // index 6 becomes 7, and 7 % 7 gives 0, so the plan repeats. An empty array
                    // has length 0, and the modulo then throws ArithmeticException, which the
                    // catch absorbs after dietClear has already been saved.
                    if (dayVal >= weekArr.length()) {
                        dayVal = dayVal % weekArr.length();
                    }

                    // The index is persisted only on a date change, so it moves at most once per
                    // day.
                    prefs.edit().putInt("dietNumberOfDays", dayVal).apply();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String dietPlanJson = prefs.getString("dietPlanData", "");
                JSONArray weekArr = new JSONArray(dietPlanJson);

                // This is the same purchase test as for the banner, with the three flags read in a
                // different order.
                boolean purchased = prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("purchased", false) || prefs.getBoolean("sixMonthSubscribed", false);

                // Day indices 0 and 1 are open to everyone. From index 2 on, items are flagged as
                // locked unless a purchase flag is set. For example, a user without a purchase on
                // index 2 gets showLocked true for every item of that day.
                boolean showLocked = (dayVal >= 2) && !purchased;
                try {
                    // A day without an exercises array leaves dietItems empty, and the adapter
                    // below is still attached with no items. If dayVal is -1 or past the end,
                    // getJSONObject throws JSONException, which this catch absorbs; the title
                    // lookup below then throws too and is caught by the outer catch.
                    if (weekArr.getJSONObject(dayVal).has("exercises")) {
                        Log.d("dietPlanData", "has exercise size: " + dietItems.size());
                        JSONArray myArr = weekArr.getJSONObject(dayVal).getJSONArray("exercises");
                        for (int j = 0; j < myArr.length(); j++) {
                            try {
                                // Every text field starts empty and duration starts at 0, so a
                                // missing key yields a blank value rather than a skipped item.
                                String title = "", code = "", foodName = "", foodImage = "", serves = "", calor = "", carbs = "", protein = "", fat = "", _id = "";
                                int duration = 0;

                                if (myArr.getJSONObject(j).has("title")) {
                                    title = myArr.getJSONObject(j).getString("title");
                                }

                                if (myArr.getJSONObject(j).has("_id")) {
                                    _id = myArr.getJSONObject(j).getString("_id");
                                }

                                if (myArr.getJSONObject(j).has("duration")) {
                                    duration = myArr.getJSONObject(j).getInt("duration");
                                }


                                if (myArr.getJSONObject(j).has("name")) {
                                    foodName = myArr.getJSONObject(j).getString("name");
                                }
                                if (myArr.getJSONObject(j).has("img")) {
                                    foodImage = myArr.getJSONObject(j).getString("img");
                                }
                                if (myArr.getJSONObject(j).has("code")) {
                                    code = myArr.getJSONObject(j).getString("code");
                                }
                                if (myArr.getJSONObject(j).has("serves")) {
                                    serves = myArr.getJSONObject(j).getString("serves");
                                }

                                // Nutrition values are read as strings. A missing cal, fat, carb
                                // or prot key leaves that value blank.
                                if (myArr.getJSONObject(j).has("nutrition")) {

                                    if (myArr.getJSONObject(j).getJSONObject("nutrition").has("cal")) {
                                        calor = myArr.getJSONObject(j).getJSONObject("nutrition").getString("cal");
                                    }

                                    if (myArr.getJSONObject(j).getJSONObject("nutrition").has("fat")) {
                                        fat = myArr.getJSONObject(j).getJSONObject("nutrition").getString("fat");
                                    }
                                    if (myArr.getJSONObject(j).getJSONObject("nutrition").has("carb")) {
                                        carbs = myArr.getJSONObject(j).getJSONObject("nutrition").getString("carb");
                                    }
                                    if (myArr.getJSONObject(j).getJSONObject("nutrition").has("prot")) {
                                        protein = myArr.getJSONObject(j).getJSONObject("nutrition").getString("prot");
                                    }
                                }

                                // A JSONException while reading one item skips only that item, and
                                // the loop continues with the next index.
                                dietItems.add(new DietItem(title, _id, duration, foodName, foodImage, code, serves, calor, carbs, fat, protein, showLocked));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("dietPlanData", "tracking size: " + dietItems.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The day's title fills dietPlanDay. Without a title key, the text from the layout
                // stays.
                if (weekArr.getJSONObject(dayVal).has("title")) {
                    dietPlanDayText.setText(weekArr.getJSONObject(dayVal).getString("title"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The plan header is set whether or not the parsing above succeeded, as long as
            // dietPlanData is non-empty.
            todayDietNameText.setText(getResources().getString(R.string.your_plan) + " - " + prefs.getString("dietNameSelected", ""));
            dietPlanRv = rootView.findViewById(R.id.dietPlanRv);


            dietPlanRv.setHasFixedSize(true);
            dietPlanRv.setItemViewCacheSize(20);
            dietPlanRv.setDrawingCacheEnabled(true);
            dietPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            dietPlanRv.setLayoutManager(linearLayoutManager);

            // The adapter gets the list as built. It can be empty when the day had no exercises or
            // the JSON failed to parse.
            DietAdapter dietAdapter = new DietAdapter(getActivity(), dietItems);
            dietPlanRv.setAdapter(dietAdapter);
        }

        // The course card needs a stored currentPlanName and English. One specific package hides
        // it even then.
        exerciseLayout.setVisibility(!prefs.getString("currentPlanName", "").equals("") && prefs.getString("languageset", "en").equals("en") ? (getActivity().getPackageName().equals("learn.all.anime.drawing") ? View.GONE : View.VISIBLE) : View.GONE);

        try {
            exercisesText.setText(getResources().getString(R.string.your_course));
            exerciseNameText.setText(prefs.getString("currentPlanName", ""));
            dayWalkTotalTimeText.setText(prefs.getString("currentVideoTitle", ""));
            // Glide loads the cached top image with a bundled placeholder drawable. The literal
            // default is used only when homeWorkoutTop was never stored.
            Glide.with(getActivity())
                    .load(prefs.getString("homeWorkoutTop", "http://media.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(ResourcesCompat
                            .getDrawable(getResources(), R.drawable.tile_default_diet , null)).into(walkImageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        todaysWalking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // For one specific package the card opens a player screen with the plan name
                    // as its category. Every other package opens the video player for the stored
                    // current video.
                    if (getActivity().getPackageName().equals("learn.all.anime.drawing")) {
                        try {
                            Intent yogaIntent = new Intent(getActivity(), SecondMainActivity.class);
                            yogaIntent.putExtra("playerYogafragment", true);
                            yogaIntent.putExtra("category", prefs.getString("currentPlanName", ""));
                            getActivity().startActivity(yogaIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            Intent videoIntent = new Intent(getActivity(), SecondMainActivity.class);
                            videoIntent.putExtra("playerLearningfragment", true);
                            videoIntent.putExtra("code", prefs.getString("currentVideoId", ""));
                            videoIntent.putExtra("title", prefs.getString("currentVideoTitle", ""));
                            try {
                                // Both the chapter list and the current video id must be non-empty
                                // before the scan runs. A parse error only drops videoPos, and the
                                // intent still starts afterwards.
                                if (!prefs.getString("chapterListArray", "").equals("")) {
                                    if (!prefs.getString("currentVideoId", "").equals("")) {
                                        // Looks for the chapter whose video field equals the
                                        // current video id and passes that chapter's index as
                                        // videoPos. The first match wins, and with no match the
                                        // extra is left out. For example, if entry 2 holds the
                                        // current id, videoPos is 2.
                                        JSONArray chapArr = new JSONArray(prefs.getString("chapterListArray", ""));
                                        for (int k = 0; k < chapArr.length(); k++) {
                                            if (prefs.getString("currentVideoId", "").equals(chapArr.getJSONObject(k).getString("video"))) {
                                                videoIntent.putExtra("videoPos", k);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getActivity().startActivity(videoIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Drink Distance
        glassOne = rootView.findViewById(R.id.glass_one);
        glassTwo = rootView.findViewById(R.id.glass_two);
        glassThree = rootView.findViewById(R.id.glass_three);
        glassFour = rootView.findViewById(R.id.glass_four);
        glassFive = rootView.findViewById(R.id.glass_five);
        glassSix = rootView.findViewById(R.id.glass_six);
        glassSeven = rootView.findViewById(R.id.glass_seven);
        glassEight = rootView.findViewById(R.id.glass_eight);
        glassNine = rootView.findViewById(R.id.glass_nine);
        glassTen = rootView.findViewById(R.id.glass_ten);
        glassEleven = rootView.findViewById(R.id.glass_eleven);
        glassTwelve = rootView.findViewById(R.id.glass_twelve);
        glassThirteen = rootView.findViewById(R.id.glass_thirteen);
        glassFourteen = rootView.findViewById(R.id.glass_fourteen);
        glassFifteen = rootView.findViewById(R.id.glass_fifteen);
        glassSixteen = rootView.findViewById(R.id.glass_sixteen);

        // Water counters reset on the first view creation of a new day. The date is formatted as
        // day, short month and year in the default locale and compared with waterClear.
        Date now = Calendar.getInstance().getTime();

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

        String todayDate = dayFormat.format(now);

        if (!prefs.getString("waterClear", "").equals(todayDate)) {
            // On a new day the glass count and the amount go to zero and waterMax to false. Later
            // reads in this method then see these cleared values.
            prefs.edit().putString("waterClear", todayDate).apply();
            prefs.edit().putInt("currentGlassDrink", 0).apply();
            prefs.edit().putInt("currentDrinkAmount", 0).apply();
            prefs.edit().putBoolean("waterMax", false).apply();
            currentWaterText.setText("0" + " " + getResources().getString(R.string.glass));
        }

        Log.d("currentWaterText", "water: " + prefs.getInt("currentDrinkAmount", 0));

        // The amount equals the glass count, one unit per glass, and is shown before the localized
        // glass label.
        currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));

        // Restoring touches only glasses 1 to 9. At a count of nine or more, glasses 1 to 8 are
        // filled and glass nine shows its plus image. Below nine, glasses 1 up to the count are
        // filled. For example, a count of 5 fills glasses one to five, and a count of 0 fills
        // none.
        if (prefs.getInt("currentGlassDrink", 0) >= 1) {
            if (prefs.getInt("currentGlassDrink", 0) >= 9) {
                fillGlasses(1, 8);
                glassNine.setImageResource(R.drawable.img_glass_plus);
            } else {
                fillGlasses(1, prefs.getInt("currentGlassDrink", 0));
            }
        }

        // Glasses one to eight and ten to sixteen toggle by the same rule. If the count already
        // reaches n, the glasses from the count down to n are drained and the count becomes n-1.
        // Otherwise the glasses from count+1 up to n are filled and the count becomes n. For
        // example, count 5 and a tap on glass 3 drains 5, 4 and 3 and stores 2; count 2 and a tap
        // on glass 6 fills 3 to 6 and stores 6.
        glassOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When any glass is counted, tapping the first glass clears the whole row, because
                // draining runs from the count down to 1 and the count becomes 0.
                if (prefs.getInt("currentGlassDrink", 0) >= 1) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 1);
                    prefs.edit().putInt("currentGlassDrink", 0).apply();
                    prefs.edit().putInt("currentDrinkAmount", 0).apply();
                } else {
                    fillGlasses(1, 1);
                    prefs.edit().putInt("currentGlassDrink", 1).apply();
                    // currentDrinkAmount is written as 1 times the count, which keeps it equal to
                    // currentGlassDrink in every handler.
                    prefs.edit().putInt("currentDrinkAmount", 1 * 1).apply();
                }
                try {
                    // apply() updates the in-memory preferences at once, so reading
                    // currentDrinkAmount right after gives the new value even though the disk
                    // write happens later.
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 2) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 2);
                    prefs.edit().putInt("currentGlassDrink", 1).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 1).apply();
                } else {
                    // Filling starts just after the current count, so glasses already full are not
                    // animated again. For example, count 3 and a tap on glass 2 is the drain case,
                    // while count 1 and a tap on glass 2 fills only glass 2.
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 2);
                    prefs.edit().putInt("currentGlassDrink", 2).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 2).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 3) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 3);
                    prefs.edit().putInt("currentGlassDrink", 2).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 2).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 3);
                    prefs.edit().putInt("currentGlassDrink", 3).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 3).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 4) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 4);
                    prefs.edit().putInt("currentGlassDrink", 3).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 3).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 4);
                    prefs.edit().putInt("currentGlassDrink", 4).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 4).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 5) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 5);
                    prefs.edit().putInt("currentGlassDrink", 4).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 4).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 5);
                    prefs.edit().putInt("currentGlassDrink", 5).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 5).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 6) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 6);
                    prefs.edit().putInt("currentGlassDrink", 5).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 5).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 6);
                    prefs.edit().putInt("currentGlassDrink", 6).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 6).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 7) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 7);
                    prefs.edit().putInt("currentGlassDrink", 6).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 6).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 7);
                    prefs.edit().putInt("currentGlassDrink", 7).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 7).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 8) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 8);
                    prefs.edit().putInt("currentGlassDrink", 7).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 7).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 8);
                    prefs.edit().putInt("currentGlassDrink", 8).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 8).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Glass nine works as an add button with a cap. Below 30 it adds one, or jumps
                // straight to 9 when fewer than nine are counted. For example, count 4 fills 5 to
                // 9 and stores 9, while count 12 stores 13 without touching other views. At 30 or
                // more it shows a warning toast and ignores taps for 2.1 seconds.
                if (prefs.getInt("currentGlassDrink", 0) < 30) {
                    int valCount = prefs.getInt("currentGlassDrink", 0) >= 9 ? prefs.getInt("currentGlassDrink", 0) + 1 : 9;

                    // Glasses below nine are filled only on the jump to nine. Beyond that the
                    // count rises without any other view changing.
                    if (prefs.getInt("currentGlassDrink", 0) < 9) {
                        fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 9);
                    }

                    try {
                        // The fill animation plays, and the Runnable below puts the plus image
                        // back after 350 ms, so glass nine returns to its add state after each
                        // tap.
                        glassNine.setImageResource(R.drawable.filling_animation);
                        ((AnimationDrawable) glassNine.getDrawable()).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // new Handler() binds to the looper of the calling thread. Click callbacks run
                    // on the main thread, so the Runnable runs there too and may touch the view.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glassNine.setImageResource(R.drawable.img_glass_plus);
                        }
                    }, 350);

                    // Both keys get the new count, so the label reads, for example, 13 after a tap
                    // at 12.
                    prefs.edit().putInt("currentGlassDrink", valCount).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * valCount).apply();
                    try {
                        currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // Enabled and clickable are both turned off for 2100 ms, so taps in that
                        // period do nothing. The Runnable turns both back on.
                        glassNine.setEnabled(false);
                        glassNine.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                glassNine.setEnabled(true);
                                glassNine.setClickable(true);
                            }
                        }, 2100);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        Toast.makeText(getActivity(), getResources().getString(R.string.water_warning), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        glassTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 10) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 10);
                    prefs.edit().putInt("currentGlassDrink", 9).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 9).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 10);
                    prefs.edit().putInt("currentGlassDrink", 10).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 10).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassEleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 11) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 11);
                    prefs.edit().putInt("currentGlassDrink", 10).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 10).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 11);
                    prefs.edit().putInt("currentGlassDrink", 11).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 11).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 12) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 12);
                    prefs.edit().putInt("currentGlassDrink", 11).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 11).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 12);
                    prefs.edit().putInt("currentGlassDrink", 12).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 12).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassThirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 13) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 13);
                    prefs.edit().putInt("currentGlassDrink", 12).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 12).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 13);
                    prefs.edit().putInt("currentGlassDrink", 13).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 13).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassFourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 14) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 14);
                    prefs.edit().putInt("currentGlassDrink", 13).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 13).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 14);
                    prefs.edit().putInt("currentGlassDrink", 14).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 14).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassFifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getInt("currentGlassDrink", 0) >= 15) {
                    drainGlasses(prefs.getInt("currentGlassDrink", 1), 15);
                    prefs.edit().putInt("currentGlassDrink", 14).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 14).apply();
                } else {
                    fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 15);
                    prefs.edit().putInt("currentGlassDrink", 15).apply();
                    prefs.edit().putInt("currentDrinkAmount", 1 * 15).apply();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        glassSixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Glass sixteen follows the same toggle rule as the others, and filling it
                    // also plays the goal sound. MediaPlayer.create returns null if the sound
                    // cannot be prepared, and the start() call would then throw; the surrounding
                    // try catches that.
                    if (prefs.getInt("currentGlassDrink", 0) >= 16) {
                        drainGlasses(prefs.getInt("currentGlassDrink", 1), 16);
                        prefs.edit().putInt("currentGlassDrink", 15).apply();
                        prefs.edit().putInt("currentDrinkAmount", 1 * 15).apply();
                    } else {
                        fillGlasses(prefs.getInt("currentGlassDrink", 1) + 1, 16);
                        prefs.edit().putInt("currentGlassDrink", 16).apply();
                        prefs.edit().putInt("currentDrinkAmount", 1 * 16).apply();
                        // The goal sound plays only when the sixteenth glass is filled, not when
                        // it is drained. The previous player is released first.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // The new player is kept in the field so the next goal or onDestroyView
                        // can release it.
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.drink_goal_achieved);
                        mediaPlayer.start();
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    currentWaterText.setText((prefs.getInt("currentDrinkAmount", 0) != 0 ? prefs.getInt("currentDrinkAmount", 0) : "0") + " " + getResources().getString(R.string.glass));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        Log.d("prefsPlan", "itemval prefsPlan: " + prefs.getString("prefsPlan", ""));
        // Weight values are seeded from the prefsPlan JSON only while userWeightVal is empty.
        // After that the stored values are shown, so changes made with the buttons persist over
        // the figures in the plan.
        if (!prefs.getString("prefsPlan", "").equals("")) {
            try {
                String itemVal = prefs.getString("prefsPlan", "");
                Log.d("prefsPlan", "itemval: " + itemVal);
                JSONObject planJson = new JSONObject(itemVal);
                if (planJson.has("weight")) {
                    if (prefs.getString("userWeightVal", "").equals("")) {

                        // The unit is found by a case-insensitive substring test: "70 KG" gives
                        // Kg, while "154 lbs" or a bare number gives Lb.
                        if (planJson.getString("weight").toLowerCase().contains("kg")) {
                            prefs.edit().putString("WeightKgorLb", "Kg").apply();
                        } else {
                            prefs.edit().putString("WeightKgorLb", "Lb").apply();
                        }
                        prefs.edit().putString("userWeightVal", planJson.getString("weight")).apply();
                        // getString throws when tweight is missing. The catch then skips the text
                        // updates, but userWeightVal and the unit are already saved, so the next
                        // creation takes the else branch with an empty target.
                        prefs.edit().putString("targetWeight", planJson.getString("tweight")).apply();
                        currentWeightText.setText(planJson.getString("weight"));
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " + planJson.getString("tweight"));
                    } else {
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " + prefs.getString("targetWeight", ""));
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        decreaseWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("prefsPlan", "decrease clicked");

                try {
                    if (!prefs.getString("userWeightVal", "").equals("")) {
                        // Strips everything except digits and dots, so "72.3 Kg" becomes "72.3". A
                        // value without digits leaves an empty string, and parseDouble then
                        // throws, which is caught below.
                        String numberOnly = prefs.getString("userWeightVal", "").replaceAll("[^\\d.]", "");
                        Log.d("prefsPlan", " decrease number: "  + numberOnly);
                        Log.d("prefsPlan", " decrease weight: "  + Float.parseFloat(numberOnly));
                        Log.d("prefsPlan", " decrease weight: "  + Double.parseDouble(numberOnly));
                        // The value is rounded to one decimal, lowered by 0.1, and rounded again
                        // to clear binary error. For example, 72.3 stays 72.3, minus 0.1 gives
                        // about 72.19999, times 10 is about 721.9999, Math.round gives 722, and
                        // dividing gives 72.2.
                        double val = Double.parseDouble(numberOnly);

                        int digits = 1; //tweak this variable

                        double truncatedVal = val * Math.pow(10, digits);
                        double newVal = Math.round(truncatedVal);
                        newVal /= Math.pow(10, digits);

                        newVal -= .1d;

                        double decreasedVal = newVal * Math.pow(10, digits);
                        newVal = Math.round(decreasedVal);
                        newVal /= Math.pow(10, digits);
                        // The stored string is the double's text plus the unit, for example "72.2
                        // Kg". A whole number prints with ".0", such as "72.0 Kg".
                        String newWeight = newVal + " " + prefs.getString("WeightKgorLb", "");
                        prefs.edit().putString("userWeightVal", newWeight).apply();
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        increaseWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("prefsPlan", "increase clicked");

                try {
                    if (prefs.getString("userWeightVal", "") != "" ) {
                        // Mirrors the decrease path with +0.1. For example, 72.3 becomes 72.4
                        // after the second rounding, and 72.9 becomes 73.0.
                        String numberOnly = prefs.getString("userWeightVal", "").replaceAll("[^\\d.]", "");
                        double val = Double.parseDouble(numberOnly);
                        int digits = 1; //tweak this variable

                        double truncatedVal = val * Math.pow(10, digits);
                        double newVal = Math.round(truncatedVal);
                        newVal /= Math.pow(10, digits);
                        newVal += .1d;

                        double decreasedVal = newVal * Math.pow(10, digits);
                        newVal = Math.round(decreasedVal);
                        newVal /= Math.pow(10, digits);
                        String newWeight = newVal + " " + prefs.getString("WeightKgorLb", "");
                        prefs.edit().putString("userWeightVal", newWeight).apply();
                        currentWeightText.setText(prefs.getString("userWeightVal", ""));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Day Text
        try {
            // The header is the full weekday name, a comma, then the medium date form of the
            // default locale, both taken from the same moment.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            Date today = Calendar.getInstance().getTime();

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String todayAsString = dateFormat.format(today);
            String dayAsString = simpleDateFormat.format(today);
            String labelWithDate = dayAsString + ", " + todayAsString;
            todayDateText.setText(labelWithDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //WaterLevel Fancy Font
        try {
            waterLevelText = rootView.findViewById(R.id.waterLevelText);
            // Typeface.createFromAsset throws if the font asset is missing. The catch then leaves
            // the default typeface on the text.
            waterLevelText.setTypeface(loadTypeface(getContext()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The recent plans row needs cached dietListJson and English. loadDietPlans hides it again
        // if parsing fails.
        recentPlansLayout.setVisibility((!prefs.getString("dietListJson", "").equals("") && prefs.getString("languageset", "en").equals("en")) ? View.VISIBLE : View.GONE);

        // The four loaders run after all views are bound and dataHelper is set, since each reads
        // those fields. loadArticles shows the cached articles before any refresh below.
        loadHomeCategories();
        loadDietPlans();
        loadArticles();
        loadRecentVideos();

        try {
            // Articles show only when a cached list exists and the language is one of six codes.
            // Otherwise the row is hidden.
            if (prefs.getString("jsonval", "").equals("")) {
                articleLayout.setVisibility(View.GONE);
            } else if (prefs.getString("languageset", "en").equals("ar") || prefs.getString("languageset", "en").equals("en") || prefs.getString("languageset", "en").equals("ru")  || prefs.getString("languageset", "en").equals("fr") || prefs.getString("languageset", "en").equals("es") || prefs.getString("languageset", "en").equals("pl")) {
                articleLayout.setVisibility(View.VISIBLE);
                featureHeadLayout.setVisibility(View.VISIBLE);
                settingsTopView.setVisibility(View.VISIBLE);
                try {
                    Date today = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                    String currentDate = simpleDate.format(today);
                    // sharedPref opens the same file as prefs, because both are named after this
                    // app's package.
                    SharedPreferences sharedPref = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                    // articles are refreshed at most once a day
                    if (!sharedPref.getString("articleSeed", "").equals(currentDate)) {
                        // The date is saved before the request is sent, so a failed download is
                        // not retried until the next day.
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("articleSeed", currentDate).apply();

                        // The URL is the base string resource plus the query from dataHelper. For
                        // one specific package, an appname parameter for five non-English
                        // languages is appended; English adds nothing.
                        String articleUrl = getContext().getString(R.string.app_article_url) + dataHelper.buildUrlQuery(getActivity());

                        if (getContext().getPackageName().equals("com.ixnonor.ketorecipes")) {

                            if (prefs.getString("languageset", "en").equals("ar")) {
                                articleUrl = articleUrl + "&appname=com.ixnonor.ketorecipes_ar";
                            } else if (prefs.getString("languageset", "en").equals("ru")) {
                                articleUrl = articleUrl + "&appname=com.ixnonor.ketorecipes_ru";
                            } else if (prefs.getString("languageset", "en").equals("fr")) {
                                articleUrl = articleUrl + "&appname=com.ixnonor.ketorecipes_fr";
                            } else if (prefs.getString("languageset", "en").equals("es")) {
                                articleUrl = articleUrl + "&appname=com.ixnonor.ketorecipes_es";
                            } else if (prefs.getString("languageset", "en").equals("pl")) {
                                articleUrl = articleUrl + "&appname=com.ixnonor.ketorecipes_pl";
                            }
                        }
                        try {
                            // The paging parameters come last and ask for page 1 with 60 entries.
                            articleUrl = articleUrl + "&rstream&page=1&num=60";
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The get call is asynchronous. On success the raw body replaces jsonval
                        // and loadArticles rebuilds the row; failures change nothing. Because this
                        // branch runs only when jsonval is already non-empty, the download
                        // refreshes an existing cache.
                        dataHelper.getSecondaryManager().get(getContext(), articleUrl, new com.loopj.android.http.AsyncHttpResponseHandler() {
                            // Success: cache the articles and show them
                            @Override
                            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                try {
                                    String jsonval = new String(responseBody);
                                    prefs.edit().putString("jsonval", "" + jsonval).apply();
                                    loadArticles();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Failure: ignored
                            @Override
                            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable error) {
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                articleLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The recent videos row and the shared headers appear whenever recentVideo JSON is
            // cached. Parsing happens separately in loadRecentVideos.
            if (prefs.getString("recentVideo", "").equals("")) {
                recentVideoLayout.setVisibility(View.GONE);
            } else {
                recentVideoLayout.setVisibility(View.VISIBLE);
                featureHeadLayout.setVisibility(View.VISIBLE);
                settingsTopView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String countVal = prefs.getString("totalCalorieAmount", "");
        if (countVal != null) {
            countVal.equals("");
        }

        try {
            int intCounter = prefs.getInt("todaysTotal", 0);
            DecimalFormat df = new DecimalFormat("#,###,###");
            df.format(intCounter);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //get current date
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String formattedDateToday = dateFormat.format(today);
        String sharedPrefCurrentDate = prefs.getString("fCurrentDate", "");

        if (sharedPrefCurrentDate != null && !sharedPrefCurrentDate.equals("")) {
            try {
                Date date1 = dateFormat.parse(sharedPrefCurrentDate);
                dateFormat.parse(formattedDateToday).getTime();
                date1.getTime();
            } catch (ParseException e) {
                Log.d("wefaraefw", "error " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Sets the ripple drawable as the card's foreground, drawn over its content on touch.
        storiesCard.setForeground(getResources().getDrawable(R.drawable.ripple));

        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the settings destination through MainActivity's navController. A
                // different host activity makes the cast throw, which is caught.
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.settingsFragment2, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        if (storiesCard != null) {
            try {
                // Opens the favorites destination through MainActivity's navController.
                storiesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity)getActivity()).navController.navigate(R.id.favorite2, null);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The inflated view is returned for the fragment to host. onViewCreated adds nothing
        // beyond the superclass call.
        return rootView;
    }


    /**
     * Walks downward from val to toVal inclusive, switching each glass to the emptying animation
     * and starting it. For example, drainGlasses(5, 3) animates glasses 5, 4 and 3. Indices
     * outside 1 to 16 match no view and are skipped, and if val is below toVal the loop does
     * nothing.
     */
    public void drainGlasses(int val, int toVal) {
        for (int i = val; i >= toVal; i--) {
            ImageView imgView = null;
            if (i == 1) {
                imgView = glassOne;
                glassOne.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 2) {
                imgView = glassTwo;
                glassTwo.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 3) {
                imgView = glassThree;
                glassThree.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 4) {
                imgView = glassFour;
                glassFour.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 5) {
                imgView = glassFive;
                glassFive.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 6) {
                imgView = glassSix;
                glassSix.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 7) {
                imgView = glassSeven;
                glassSeven.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 8) {
                imgView = glassEight;
                glassEight.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 9) {
                imgView = glassNine;
                glassNine.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 10) {
                imgView = glassTen;
                glassTen.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 11) {
                imgView = glassEleven;
                glassEleven.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 12) {
                imgView = glassTwelve;
                glassTwelve.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 13) {
                imgView = glassThirteen;
                glassThirteen.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 14) {
                imgView = glassFourteen;
                glassFourteen.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 15) {
                imgView = glassFifteen;
                glassFifteen.setImageResource(R.drawable.water_empty_animation);
            } else if (i == 16) {
                imgView = glassSixteen;
                glassSixteen.setImageResource(R.drawable.water_empty_animation);
            }

            // The cast expects the resource just set to inflate to an AnimationDrawable, which
            // start() then runs.
            if (imgView != null) {
                ((AnimationDrawable) imgView.getDrawable()).start();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads the font from the app's assets on each call, with no caching.
     */
    public Typeface loadTypeface(Context c) {
        return Typeface.createFromAsset(c.getAssets(), "onboarding/Roboto-Regular.ttf");
    }

    /**
     * Walks upward from val to toVal inclusive, switching each glass to the filling animation and
     * starting it. For example, fillGlasses(3, 6) animates glasses 3, 4, 5 and 6, while
     * fillGlasses(7, 6) does nothing. Indices outside 1 to 16 are skipped.
     */
    public void fillGlasses(int val, int toVal) {
        for (int i = val; i <= toVal; i++) {
            //fill view background

            ImageView imgView = null;
            if (i == 1) {
                imgView = glassOne;
                glassOne.setImageResource(R.drawable.filling_animation);
            } else if (i == 2) {
                imgView = glassTwo;
                glassTwo.setImageResource(R.drawable.filling_animation);
            } else if (i == 3) {
                imgView = glassThree;
                glassThree.setImageResource(R.drawable.filling_animation);
            } else if (i == 4) {
                imgView = glassFour;
                glassFour.setImageResource(R.drawable.filling_animation);
            } else if (i == 5) {
                imgView = glassFive;
                glassFive.setImageResource(R.drawable.filling_animation);
            } else if (i == 6) {
                imgView = glassSix;
                glassSix.setImageResource(R.drawable.filling_animation);
            } else if (i == 7) {
                imgView = glassSeven;
                glassSeven.setImageResource(R.drawable.filling_animation);
            } else if (i == 8) {
                imgView = glassEight;
                glassEight.setImageResource(R.drawable.filling_animation);
            } else if (i == 9) {
                imgView = glassNine;
                glassNine.setImageResource(R.drawable.filling_animation);
            } else if (i == 10) {
                imgView = glassTen;
                glassTen.setImageResource(R.drawable.filling_animation);
            } else if (i == 11) {
                imgView = glassEleven;
                glassEleven.setImageResource(R.drawable.filling_animation);
            } else if (i == 12) {
                imgView = glassTwelve;
                glassTwelve.setImageResource(R.drawable.filling_animation);
            } else if (i == 13) {
                imgView = glassThirteen;
                glassThirteen.setImageResource(R.drawable.filling_animation);
            } else if (i == 14) {
                imgView = glassFourteen;
                glassFourteen.setImageResource(R.drawable.filling_animation);
            } else if (i == 15) {
                imgView = glassFifteen;
                glassFifteen.setImageResource(R.drawable.filling_animation);
            } else if (i == 16) {
                imgView = glassSixteen;
                glassSixteen.setImageResource(R.drawable.filling_animation);
            }

            if (imgView != null) {
                ((AnimationDrawable) imgView.getDrawable()).start();
            }
        }
    }

    /**
     * Does no refresh. Daily resets and counts are recomputed only when the view is created again,
     * so a view kept across midnight shows the earlier day's state until then.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the goal player to the view's lifetime. Setting the field to null means the next
        // view's first goal creates a player without releasing one that is already freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Rebuilds the article row from the cached jsonval array. It is called from onCreateView and
     * again from the download callback, and each call creates a new adapter. It returns without
     * touching the row when the cache is empty or holds three or fewer entries.
     */
    public void loadArticles() {
        //articles items
        ArrayList<ArticleItem> articles = new ArrayList<>();
        try {
            //articles json cached in shared preferences
            String jsonValue = prefs.getString("jsonval", "");

            if (jsonValue.equals("")) {
                return;
            }

            JSONArray jsonArray = new JSONArray(jsonValue);

            //return if not enough articles
            if (jsonArray.length() <= 3) {
                return;
            }

            //show the three articles around the middle of the list
            int articleListLength = jsonArray.length();
            // Picks the three entries around the middle. For example, 7 articles give 7/2 = 3, so
            // indices 2, 3 and 4; 4 articles give indices 1, 2 and 3. With at least four entries,
            // all three indices are in range.
            int midArtPos = articleListLength/2;
            int prevArticlePos = (articleListLength / 2) - 1;
            int nextArticlePos = (articleListLength / 2) + 1;

            //create array of strings to hold the purpose (e.g trending now)
            ArrayList<String> randomWords = new ArrayList<>();
            randomWords.add(getResources().getString(R.string.newly_added));
            randomWords.add(getResources().getString(R.string.discover_article));
            randomWords.add(getResources().getString(R.string.trending_now));
            randomWords.add(getResources().getString(R.string.popular_near_view));
            randomWords.add(getResources().getString(R.string.more_button));

            // Each card gets a label drawn on its own from five strings, so two cards can share a
            // label.
            for (int i = 0; i < 3; i++) {
                JSONObject currentObject = null;

                if (i == 0) {
                    currentObject = jsonArray.getJSONObject(prevArticlePos);
                } else if (i == 1) {
                    currentObject = jsonArray.getJSONObject(midArtPos);
                } else {
                    currentObject = jsonArray.getJSONObject(nextArticlePos);
                }

                String randomWord = "";
                try {
                    randomWord = randomWords.get(new Random().nextInt(randomWords.size()));
                }  catch (Exception ex) {
                    ex.printStackTrace();
                }

                //get the article fields -> id, title, image, description
                String artImageName = "";
                String artDetail = "";
                String artName = "";
                int articleId = 0;

                try {
                    // Each field is read in its own try, so one bad field leaves the others
                    // intact. Missing keys keep the empty defaults and id 0.
                    if (currentObject.has("id")) {
                        articleId = currentObject.getInt("id");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (currentObject.has("Title")) {
                        artName = currentObject.getString("Title");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (currentObject.has("img")) {
                        // img and decsription are arrays under those exact keys, and only their
                        // first element is used.
                        artImageName = currentObject.getJSONArray("img").getString(0);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (currentObject.has("decsription")) {
                        artDetail = currentObject.getJSONArray("decsription").getString(0);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // add at index i appends, because i equals the list's size on each pass.
                articles.add(i, new ArticleItem(randomWord, artName, articleId, artImageName, artDetail));
            }

            //article recycler view
            articleRv = rootView.findViewById(R.id.articleRv);
            articleRv.setHasFixedSize(true);
            articleRv.setItemViewCacheSize(20);
            articleRv.setDrawingCacheEnabled(true);
            articleRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            //set the recycler view layout manager
            articleRv.setLayoutManager(linearLayoutManager);

            ArticleAdapter articleAdapter = new ArticleAdapter(getActivity(), articles);
            articleRv.setAdapter(articleAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds up to three category cards from the home JSON in cacheStore. A random start index is
     * drawn on every call but stored only on the first call of a day, so the window shown stays
     * fixed for that day. Any exception hides recipeLayout.
     */
    public void loadHomeCategories() {
        //loads home_category recycler view card
        try {
            String homeCategoryJson = dataHelper.cacheStore.loadHome();
            Log.d("homeCategoryJson", "" + homeCategoryJson);
            // If loadHome returned null, this equals call would throw, and the outer catch would
            // hide the recipe section.
            if (!homeCategoryJson.equals("")) {
                settingsTopView.setVisibility(View.VISIBLE);
                JSONArray jsonArray = new JSONArray(homeCategoryJson);

                try {
                    // nextInt throws for an empty array. The inner catch then leaves the stored
                    // index unchanged.
                    int randomCatNum = new Random().nextInt(jsonArray.length());

                    Date today = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                    String currentDate = simpleDate.format(today);
                    SharedPreferences sharedPref = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                    if (!sharedPref.getString("categoryHomeSeed", "").equals(currentDate)) {
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryHomeSeed", currentDate).apply();
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomCatefory", randomCatNum).apply();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                SharedPreferences sharedPref = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                int midCatValue = jsonArray.length() / 2;
                // The index is read under the key randomCatefory exactly as written. Until some
                // day stores it, the midpoint length/2 is used.
                int randomCategory = sharedPref.getInt("randomCatefory", midCatValue);

                int startForLoop = 0;
                int endForLoop = Math.min(2, jsonArray.length() - 1);

                // With more than four categories, the code shows a three-item window. If the
                // window would run past the end, it shifts back. For example, with length 10 and a
                // start of 8, since 8 > 7 the window is 5 to 7. With four or fewer categories,
                // indices 0 to 2 are used, or as many as there are.
                if (jsonArray.length() > 4) {
                    if (randomCategory > jsonArray.length() - 3) {
                        startForLoop = randomCategory - 3;
                        endForLoop = randomCategory - 1;
                    } else {
                        startForLoop = randomCategory;
                        endForLoop = randomCategory + 2;
                    }
                }

                ArrayList<CategoryItem> categories = new ArrayList<>();

                int k = 0;

                // values carry over from the previous entry when a key is missing
                String catName = "";
                String catImage = "";

                for (int i = startForLoop; i <= endForLoop; i++) {

                    try {
                        // Entries with a blank category name are skipped, and so are entries whose
                        // image URL contains buypremium, so fewer than three cards can result. k
                        // counts only the cards actually added.
                        if (jsonArray.getJSONObject(i).has("category")) {
                            catName = jsonArray.getJSONObject(i).getString("category");
                            if (catName.trim().equals("")) {
                                continue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonArray.getJSONObject(i).has("imgurl")) {
                            catImage = jsonArray.getJSONObject(i).getString("imgurl");
                            if (catImage.contains("buypremium")) {
                                continue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    categories.add(k, new CategoryItem(catName, catImage));
                    k = k + 1;
                }

                recipeHomeRv = rootView.findViewById(R.id.recipeHomeRv);
                recipeHomeRv.setHasFixedSize(true);
                recipeHomeRv.setItemViewCacheSize(20);
                recipeHomeRv.setDrawingCacheEnabled(true);
                recipeHomeRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recipeHomeRv.setLayoutManager(linearLayoutManager);

                CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), categories);
                recipeHomeRv.setAdapter(categoryAdapter);
            }
        } catch (Exception ex) {
            // Any failure in parsing or binding hides the whole recipe section.
            recipeLayout.setVisibility(View.GONE);
            ex.printStackTrace();
        }

        //when clicked
        recipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the recipe section goes to newHome and selects the matching bottom
                // navigation item, the same as recipeCard.
                try {
                    ((MainActivity)getActivity()).navController.navigate(R.id.newHome, null);
                    BottomNavigationView navView = ((MainActivity)getActivity()).findViewById(R.id.nav_view_keto);
                    navView.setSelectedItemId(R.id.newHome);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the recent plans row from dietListJson, reading home.plans. As with the categories,
     * the start index is drawn at random and frozen per day, here under randomPlanNo. Each card
     * also gets a random label. Any exception hides recentPlansLayout.
     */
    public void loadDietPlans() {
        //RECENT PLANS
        try {
            String dietPlans = prefs.getString("dietListJson", "");
            if (!dietPlans.equals("")) {
                JSONObject plansJson = new JSONObject(dietPlans);

                JSONArray homeArr = plansJson.getJSONObject("home").getJSONArray("plans");

                int endNum = Math.min(homeArr.length(), 2);

                try {
                    // With an empty plans array nextInt throws and nothing is stored. The window
                    // below then reads index 0, which throws and hides the row.
                    int randomPlanNum = new Random().nextInt(homeArr.length());

                    Date today = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                    String currentDate = simpleDate.format(today);
                    SharedPreferences sharedPref = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                    if (!sharedPref.getString("categoryPlanSeed", "").equals(currentDate)) {
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryPlanSeed", currentDate).apply();
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomPlanNo", randomPlanNum).apply();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                SharedPreferences sharedPref = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                int midVal = homeArr.length() / 2;
                int randomVal = sharedPref.getInt("randomPlanNo", midVal);

                int startForLoop = 0;
                int endForLoop = homeArr.length() - 1;

                // The three-plan window is pulled back from the end of the list, but not before
                // its start. For example, with length 10, a start of 9 gives 7 to 9, and a start
                // of 8 gives 6 to 8; with length 3, a start of 1 gives 0 to 1.
                if (randomVal == homeArr.length() - 1) {
                    startForLoop = Math.max(0, homeArr.length() - 3);
                    endForLoop = homeArr.length() - 1;
                } else if (randomVal == homeArr.length() - 2) {
                    startForLoop = Math.max(0, homeArr.length() - 4);
                    endForLoop = homeArr.length() - 2;
                } else {
                    // In the general case the window is the stored start and the two plans after
                    // it. For example, a start of 4 gives plans 4 to 6.
                    startForLoop = randomVal;
                    endForLoop = randomVal + 2;
                }

                ArrayList<DietPlan> dietPlanList = new ArrayList<>();
                int counter = 0;

                for (int j = startForLoop; j <= endForLoop; j++) {
                    ArrayList<String> goals = new ArrayList<>();

                    String name = homeArr.getJSONObject(j).has("name") ? homeArr.getJSONObject(j).getString("name") : "";
                    String package_name = homeArr.getJSONObject(j).has("package_name") ? homeArr.getJSONObject(j).getString("package_name") : "";
                    String image_url = homeArr.getJSONObject(j).has("coverImage") ? homeArr.getJSONObject(j).getString("coverImage") : "";
                    String description = homeArr.getJSONObject(j).has("description") ? homeArr.getJSONObject(j).getString("description") : "";
                    // The description value fills both the description and the sample meal text.
                    String sampleMealText = homeArr.getJSONObject(j).has("description") ? homeArr.getJSONObject(j).getString("description") : "";
                    String quote = homeArr.getJSONObject(j).has("quote") ? homeArr.getJSONObject(j).getString("quote") : "";

                    if (homeArr.getJSONObject(j).has("goals")) {
                        JSONArray goalsArr = homeArr.getJSONObject(j).getJSONArray("goals");
                        for (int k = 0; k < goalsArr.length(); k++) {
                            try {
                                goals.add(k, goalsArr.getString(k));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String result = "";
                    try {
                        // nextInt(6) gives 0 to 5. Values 1 to 4 each have their own label, and
                        // both 0 and 5 fall to trending, so trending comes up twice as often as
                        // any other label.
                        int labelIndex = new Random().nextInt(6);
                        switch (labelIndex) {
                            case 1:
                                result = getContext().getResources().getString(R.string.featured);
                                break;
                            case 2:
                                result = getContext().getResources().getString(R.string.our_favorites);
                                break;
                            case 3:
                                result = getContext().getResources().getString(R.string.try_something_new);
                                break;
                            case 4:
                                result = getContext().getResources().getString(R.string.newly_added);
                                break;
                            default:
                                result = getContext().getResources().getString(R.string.trending);
                                break;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Each DietPlan also receives the whole plan object serialized with
                    // toString().
                    dietPlanList.add(counter, new DietPlan(name, package_name, image_url, description, result, sampleMealText, quote, goals, homeArr.getJSONObject(j).toString()));
                    counter = counter + 1;
                }
                recentPlanRv = rootView.findViewById(R.id.recentPlanRv);
                recentPlanRv.setHasFixedSize(true);
                recentPlanRv.setItemViewCacheSize(20);
                recentPlanRv.setDrawingCacheEnabled(true);
                recentPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentPlanRv.setLayoutManager(linearLayoutManager);

                // Unlike the other adapters on this screen, PlanAdapter is also given dataHelper.
                PlanAdapter planAdapter = new PlanAdapter(getActivity(), dietPlanList, dataHelper);
                recentPlanRv.setAdapter(planAdapter);
            }
        } catch (Exception ex) {
            recentPlansLayout.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    /**
     * Fills the recent videos row from the recentVideo array inside the cached recentVideo object,
     * one card per entry in array order. Every entry is shown, with no window and no daily pick. A
     * missing array or invalid JSON leaves the row without an adapter, while its visibility is
     * still set in onCreateView.
     */
    public void loadRecentVideos() {
        //RECENT VIDEO
        try {
            String videoJson = prefs.getString("recentVideo", "");
            if (!videoJson.equals("")) {

                JSONObject videosJsonFirst = new JSONObject(videoJson);

                JSONArray recentArr = videosJsonFirst.getJSONArray("recentVideo");
                ArrayList<RecentVideoItem> recentVideoList = new ArrayList<>();

                // values carry over from the previous entry when a key is missing
                String channelName = "",
                    video_code = "",
                    imageUrl = "",
                    videoTitle = "";

                for (int i = 0; i < recentArr.length(); i++) {
                    try {
                        if (recentArr.getJSONObject(i).has("Effect_code")) {
                            video_code = recentArr.getJSONObject(i).getString("Effect_code");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        if (recentArr.getJSONObject(i).has("Effect_name")) {
                            videoTitle = recentArr.getJSONObject(i).getString("Effect_name");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (recentArr.getJSONObject(i).has("image_url")) {
                            imageUrl = recentArr.getJSONObject(i).getString("image_url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (recentArr.getJSONObject(i).has("channel")) {
                            channelName = recentArr.getJSONObject(i).getString("channel");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // add at index i appends, because i equals the list's size on each pass.
                    recentVideoList.add(i, new RecentVideoItem(channelName, videoTitle, video_code, imageUrl));
                }

                recentVideoRv = rootView.findViewById(R.id.recentVideoRv);
                recentVideoRv.setHasFixedSize(true);
                recentVideoRv.setItemViewCacheSize(20);
                recentVideoRv.setDrawingCacheEnabled(true);
                recentVideoRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentVideoRv.setLayoutManager(linearLayoutManager);

                RecentVideoAdapter recentVideoAdapter = new RecentVideoAdapter(getActivity(), recentVideoList);
                recentVideoRv.setAdapter(recentVideoAdapter);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
