/*
 * Shows a list of diet plans as cards, with the card layout chosen by row position, and opens a
 * plan's explore screen when the user taps it. State is shared through the app's private
 * SharedPreferences. The first row reads the stored day plan and day index and fills a nested
 * horizontal list with that day's items. The course spinner writes the chosen course back to those
 * preferences and then recreates the activity. Opening a plan first checks connectivity and
 * otherwise shows a retry dialog, which keeps coming back while the device stays offline.
 */
package com.ixnonor.crafts.diet_list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.tracking_fragment.DietItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Because getItemViewType returns the position, every row has its own view type, so a holder is
 * only ever reused for the same position. Text left unset for a missing description or tag
 * therefore never carries over from another plan.
 */
public class DietAdapter extends RecyclerView.Adapter<DietAdapter.DietViewHolder> {

    /**
     * Backing rows, in display order; the last index also selects the closing layout in
     * onCreateViewHolder.
     */
    ArrayList<DietPlan> items;
    Context context;
    /**
     * Holds whichever view onCreateViewHolder inflated last; it is overwritten on every call.
     */
    View currentView;
    /**
     * Needed only so a course change can recreate the activity.
     */
    Activity activity;
    /**
     * Course names and ids are parallel lists: the spinner index picks the entry at the same index
     * in each.
     */
    ArrayList<String> courseNames;
    ArrayList<String> courseIds;

    /**
     * The AppConfig argument is accepted but not stored.
     */
    public DietAdapter(Context context, Activity activity, ArrayList<DietPlan> items,AppConfig appConfig,ArrayList<String> courseNames,ArrayList<String> courseIds) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.courseNames = courseNames;
        this.courseIds = courseIds;
    }

    /**
     * Looks each child view up by id once, when the holder is created for its position.
     */
    public static class DietViewHolder extends RecyclerView.ViewHolder {

        final TextView appNameText;
        CardView dietCard;
        final TextView descText;
        final TextView dateText;
        final TextView planDayText;
        final TextView todayDietText;
        final TextView keyWorkText;
        final ImageView appImage;
        final ImageView blurImage;
        RecyclerView planRecycler;
        final RelativeLayout nameLayout;
        final RelativeLayout contentLayout;
        final RelativeLayout dietLayout;
        final AppCompatSpinner courseSpinner;
        TextView editPlanButton;

        public DietViewHolder(View view) {
            super(view);
            appNameText = view.findViewById(R.id.dietAppName);
            dietCard = view.findViewById(R.id.dietCard);
            descText = view.findViewById(R.id.dietDesc);
            dateText = view.findViewById(R.id.dateText);
            planDayText = view.findViewById(R.id.dietPlanDay);
            todayDietText = view.findViewById(R.id.todayDietName);
            keyWorkText = view.findViewById(R.id.keyWorkText);
            appImage = view.findViewById(R.id.dietAppImg);
            blurImage = view.findViewById(R.id.dietBlurImg);
            nameLayout = view.findViewById(R.id.dietNameLayout);
            contentLayout = view.findViewById(R.id.dietContentLayout);
            dietLayout = view.findViewById(R.id.dietLayout);
            planRecycler = view.findViewById(R.id.dietPlanRv);
            courseSpinner = view.findViewById(R.id.spinner);
            editPlanButton = view.findViewById(R.id.editPlanButton);
        }
    }

    /**
     * Builds a dialog the user cannot dismiss by tapping outside it. Retry checks the network
     * again and either launches the explore screen in "all" mode with the given data, or builds
     * and shows a fresh copy of this dialog. If building throws, null is returned.
     */
    private AlertDialog createNoConnectionDialog(Context context, String dietName, String appName, String jsonData) {
        AlertDialog alert = null;
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    Intent intent = new Intent(context, DietExploreActivity.class);
                                    intent.putExtra("appName", appName);
                                    intent.putExtra("dietName", dietName);
                                    intent.putExtra("youOrAll", "all");
                                    intent.putExtra("dietData", jsonData);
                                    context.startActivity(intent);
                                } else {
                                    createNoConnectionDialog(context, dietName, appName, jsonData).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            // Every builder call sits inside the try, so a failure at any step leaves alert as
            // null.
            alert = alertDialogBuilder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alert;
    }

    @Override
    public int getItemCount() {
        // One row per DietPlan; there are no separate header or footer rows.
        return items.size();
    }

    /**
     * Builds the first row's nested horizontal list from the stored plan JSON. The
     * "dietNumberOfDays" value is used as a zero-based index into the plan array. If the stored
     * string is not a JSON array, or the index is past its end, the catches skip the parsing. The
     * recycler is still set up, with an empty list.
     */
    public void loadTrackingList(DietViewHolder holder) {
        ArrayList<DietItem> trackingList = new ArrayList<>();
        try {
            // Mode 0 opens the package-named preferences file as private, which every other read
            // and write in this adapter also uses.
            JSONArray jsonAr = new JSONArray(context.getSharedPreferences(context.getPackageName(), 0).getString("dietPlanData", ""));
            int currentDay = context.getSharedPreferences(context.getPackageName(), 0).getInt("dietNumberOfDays", 0);

            // from the third day on, food stays locked unless the user bought or subscribed
            boolean lockFood = false;
            // Example: currentDay 2 with "purchased", "monthlySubscribed" and "sixMonthSubscribed"
            // all false gives lockFood true. Any one of the three set to true leaves it false. The
            // same flag is passed to every item of the day.
            if (currentDay >= 2) {
                if (!context.getSharedPreferences(context.getPackageName(), 0).getBoolean("purchased", false)) {
                    if (!context.getSharedPreferences(context.getPackageName(), 0).getBoolean("monthlySubscribed", false)) {
                        if (!context.getSharedPreferences(context.getPackageName(), 0).getBoolean("sixMonthSubscribed", false)) {
                            lockFood = true;
                        }
                    }
                }
            }

            // This separate try lets a missing day entry skip the items while the outer block
            // still goes on to try the title.
            try {
                if (jsonAr.getJSONObject(currentDay).has("exercises")) {
                    JSONArray secondJson = jsonAr.getJSONObject(currentDay).getJSONArray("exercises");
                    // Each entry of the day's "exercises" array becomes one DietItem, in array
                    // order.
                    for (int j = 0; j < secondJson.length(); j++) {
                        // The per-item try means a malformed entry, for example a non-numeric
                        // "duration", drops only that entry and keeps the rest.
                        try {
                            String recipeTitle = "";
                            String recipeId = "";
                            int recipeDuration = 0;
                            String recipeName = "";
                            String recipeImg = "";
                            String recipeCode = "";
                            String recipeServes = "";
                            String recipeCal = "";
                            String recipeFat = "";
                            String recipeCarb = "";
                            String recipeProt = "";

                            // Missing keys keep their defaults: an empty string, or 0 for
                            // duration.
                            if (secondJson.getJSONObject(j).has("title")) {
                                recipeTitle = secondJson.getJSONObject(j).getString("title");
                            }
                            if (secondJson.getJSONObject(j).has("_id")) {
                                recipeId = secondJson.getJSONObject(j).getString("_id");
                            }
                            if (secondJson.getJSONObject(j).has("duration")) {
                                recipeDuration = secondJson.getJSONObject(j).getInt("duration");
                            }
                            if (secondJson.getJSONObject(j).has("name")) {
                                recipeName = secondJson.getJSONObject(j).getString("name");
                            }
                            if (secondJson.getJSONObject(j).has("img")) {
                                recipeImg = secondJson.getJSONObject(j).getString("img");
                            }
                            if (secondJson.getJSONObject(j).has("serves")) {
                                recipeServes = secondJson.getJSONObject(j).getString("serves");
                            }
                            if (secondJson.getJSONObject(j).has("code")) {
                                recipeCode = secondJson.getJSONObject(j).getString("code");
                            }

                            // Nutrition values are read as strings from a nested object, and each
                            // one is optional on its own.
                            if (secondJson.getJSONObject(j).has("nutrition")) {
                                if (secondJson.getJSONObject(j).getJSONObject("nutrition").has("cal")) {
                                    recipeCal = secondJson.getJSONObject(j).getJSONObject("nutrition").getString("cal");
                                }
                                if (secondJson.getJSONObject(j).getJSONObject("nutrition").has("fat")) {
                                    recipeFat = secondJson.getJSONObject(j).getJSONObject("nutrition").getString("fat");
                                }
                                if (secondJson.getJSONObject(j).getJSONObject("nutrition").has("carb")) {
                                    recipeCarb = secondJson.getJSONObject(j).getJSONObject("nutrition").getString("carb");
                                }
                                if (secondJson.getJSONObject(j).getJSONObject("nutrition").has("prot")) {
                                    recipeProt = secondJson.getJSONObject(j).getJSONObject("nutrition").getString("prot");
                                }
                            }

                            // Carb is passed before fat here, unlike the order in which they were
                            // read; the constructor's parameter order decides which field each
                            // value lands in.
                            DietItem dayItem = new DietItem(recipeTitle,recipeId,recipeDuration,recipeName,recipeImg,recipeCode,recipeServes,recipeCal,recipeCarb,recipeFat,recipeProt,lockFood);
                            trackingList.add(dayItem);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("dietPlanData","tracking size: "+trackingList.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The day title is only set if the day object exists. An out-of-range index throws
            // here, the outer catch runs, and the plan name line below is skipped as well.
            if (jsonAr.getJSONObject(currentDay).has("title")) {
                holder.planDayText.setText(jsonAr.getJSONObject(currentDay).getString("title"));
            }
            // Shows the your_plan string, a dash, and the stored selected diet name, or an empty
            // string if none is stored.
            holder.todayDietText.setText(context.getResources().getString(R.string.your_plan)+" - "+context.getSharedPreferences(context.getPackageName(), 0).getString("dietNameSelected", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the nested list always gets an adapter, possibly with
        // no items.
        try {
            holder.planRecycler.setHasFixedSize(true);
            holder.planRecycler.setItemViewCacheSize(20);
            holder.planRecycler.setDrawingCacheEnabled(true);
            holder.planRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The horizontal, non-reversed layout makes the day's items scroll sideways inside the
            // first card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.planRecycler.setLayoutManager(layoutManager);
            // Uses the tracking_fragment adapter of the same simple name, hence the fully
            // qualified class name.
            com.ixnonor.crafts.tracking_fragment.DietAdapter trackingAdapter = new com.ixnonor.crafts.tracking_fragment.DietAdapter(context, trackingList);
            holder.planRecycler.setAdapter(trackingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final DietViewHolder holder, int position) {

        try {
            // The blurred background is loaded only for positions 0, 4, 8 and so on, matching the
            // layouts chosen in onCreateViewHolder. The last row is excluded because it uses its
            // own layout.
            if (position % 4 == 0) {
                if (position != items.size() - 1) {
                    String imgUrl = items.get(position).getImage();
                    if ((imgUrl != null) && !imgUrl.equals("")) {
                        // Glide loads the image and applies the blur transformation with arguments
                        // 25 and 6 before setting it on the background view.
                        com.bumptech.glide.Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 6))).into(holder.blurImage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The tracking panel is filled and shown only in row 0, and only once a day plan has
            // been stored; every other case hides it.
            if ((position == 0) && !context.getSharedPreferences(context.getPackageName(), 0).getString("dietPlanData", "").equals("")) {
                loadTrackingList(holder);
                holder.dietLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dietLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null name throws here, and the catch then skips the rest of this block, including
            // both click listeners for that row.
            holder.appNameText.setText(items.get(position).getName().trim());
            if (items.get(position).getDescription() != null && !items.get(position).getDescription().equals("")) {
                holder.descText.setText(items.get(position).getDescription().trim());
            }
            if (items.get(position).getTag() != null && !items.get(position).getTag().equals("")) {
                holder.keyWorkText.setText(items.get(position).getTag().trim());
            }
            if (items.get(position).getImage() != null && !items.get(position).getImage().equals("")) {
                // The default diet tile is shown as a placeholder while Glide loads the image.
                com.bumptech.glide.Glide.with(holder.appImage).load(items.get(position).getImage()).placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.appImage);
            }

            // Opens the explore screen in "you" mode for the user's current plan. It reads the
            // plan and diet name from preferences, with fallback defaults if they were never
            // saved.
            holder.dietLayout.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try {
                         Intent intent = new Intent(context, DietExploreActivity.class);
                         intent.putExtra("appName", context.getSharedPreferences(context.getPackageName(), 0).getString("currentDietPlan", "keto.weightloss.diet.plan"));
                         intent.putExtra("dietName", context.getSharedPreferences(context.getPackageName(), 0).getString("dietNameSelected", "Explore"));
                         intent.putExtra("youOrAll", "you");
                         context.startActivity(intent);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             });

            // The listener uses the position from this bind. That is consistent here because each
            // position keeps its own holder.
            holder.dietCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Stores this plan's image under "imageTop" before launching, so the
                        // explore screen can read it back from preferences.
                        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("imageTop", items.get(position).getImage()).apply();
                        openDietExplore(items.get(position).getName(),context,items.get(position).getAppName(),items.get(position).getDietData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Formats the current date as full weekday name, two-digit day and full month name in
            // the device locale, then upper-cases it. Every row sets its date text, whether or not
            // its layout shows it.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
            Calendar c = Calendar.getInstance();
            String dateResult = sdf.format(c.getTime());
            dateResult = dateResult.toUpperCase();
            holder.dateText.setText(dateResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the explore screen in "all" mode with the plan's data when a network is available.
     * Otherwise it shows the retry dialog, which launches with the same extras once a connection
     * is back.
     */
    public void openDietExplore(String dietName,Context context,String appName,String jsonData) {
        try {
            if (isNetworkAvailable(context)) {
                Intent intent = new Intent(context, DietExploreActivity.class);
                intent.putExtra("appName", appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("youOrAll", "all");
                intent.putExtra("dietData", jsonData);
                context.startActivity(intent);
            } else {
               AlertDialog alert  = createNoConnectionDialog(context, dietName, appName, jsonData);
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether an active network exists and is connected. If the lookup itself throws, it
     * returns true, so the caller goes ahead and launches.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, which counts as offline.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public int getItemViewType(int position) {
        // Passing the position through as the view type lets onCreateViewHolder pick a layout by
        // index. As a result, RecyclerView keeps a separate holder for each row.
        return position;
    }


    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diet_list_content, parent, false);

        // Example with 10 items: 0 gets the top layout and 9 the closing layout; 4 and 8 get
        // "ones", 1 and 5 "one", 2 and 6 "three", and 3 and 7 "two". Position 0 is checked first,
        // so a one-item list gets the top layout.
        if (viewType == 0) {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_top, parent, false);
        } else if (viewType == items.size() - 1) {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_twos, parent, false);
        } else if (viewType % 4 == 0) {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_ones, parent, false);
        } else if (viewType % 4 == 1) {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_one, parent, false);
        } else if (viewType % 4 == 2) {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_three, parent, false);
        } else {
            currentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_two, parent, false);
        }

        final DietViewHolder holder = new DietViewHolder(currentView);

        try{
            // The spinner is wired in every holder whenever course names were given, and skipped
            // entirely when they are null.
            if (courseNames != null) {
                ArrayAdapter<String> courseAdapter =
                        new ArrayAdapter<>(
                                context,
                                android.R.layout.simple_list_item_1,
                                courseNames);
                courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.courseSpinner.setAdapter(courseAdapter);
                // A stored value of -1 means no course has been chosen yet, so the spinner keeps
                // its default first entry.
                int currentCourseIdPos = context.getSharedPreferences(context.getPackageName(), 0).getInt("currentCourseIdPos", -1);
                if(currentCourseIdPos >= 0){
                    holder.courseSpinner.setSelection( context.getSharedPreferences(context.getPackageName(), 0).getInt("currentCourseIdPos", 0));
                }
                // the first selection callback comes from setting up the spinner, not from the user
                final int[] spinnerTapCount = {0};
                // The edit button opens the spinner's dropdown, so both controls lead to the same
                // course choice.
                holder.editPlanButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        holder.courseSpinner.performClick();
                    }
                });
                // A one-element array stands in for a counter, because the anonymous listener can
                // only capture effectively final locals.
                holder.courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        try {
                            // The count starts at 0 and is never reset. The first callback only
                            // raises it to 1, and every later selection passes the check.
                            spinnerTapCount[0]++;
                            if (spinnerTapCount[0] > 1) {
                                Log.d("afawefaw","pos value: "+i);
                                // Example: choosing index 2 stores position 2, courseIds.get(2)
                                // and courseNames.get(2). If the id list is shorter than the name
                                // list, the id lookup throws after the position has already been
                                // saved.
                                context.getSharedPreferences(context.getPackageName(), 0).edit().putInt("currentCourseIdPos", i).apply();
                                context.getSharedPreferences(context.getPackageName(), 0).edit().putString("currentCourseId", courseIds.get(i)).apply();
                                context.getSharedPreferences(context.getPackageName(), 0).edit().putString("currentCourseName", courseNames.get(i)).apply();
                                // Recreating the activity rebuilds the screen so it reloads with
                                // the newly stored course.
                                activity.recreate();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }

}
