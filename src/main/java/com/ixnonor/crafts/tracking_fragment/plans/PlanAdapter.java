/*
 * Shows at most three DietPlan entries in a RecyclerView, with position 0 in its own layout, and
 * opens DietExploreActivity for a tapped plan once a network is connected. onCreateViewHolder
 * picks a layout by view type, PlanViewHolder finds the views, and onBindViewHolder sets the name,
 * loads the image and attaches the tap handler. A tap first saves the plan's image URL in the
 * package-named shared preferences, then calls launchDietExplore. That method either starts the
 * activity or shows a retry dialog whose Retry button repeats the check and the launch.
 */
package com.ixnonor.crafts.tracking_fragment.plans;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietPlan;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class PlanAdapter extends RecyclerView.Adapter<PlanViewHolder> {
    /**
     * Starts DietExploreActivity and builds the retry dialog, which needs an activity context to
     * show.
     */
    Context context;
    View itemView;
    ArrayList<DietPlan> items;


    /**
     * Only the dialog's buttons can close it. Retry checks the network again: while still offline
     * it builds and shows a fresh dialog, and once online it starts DietExploreActivity with the
     * same four extras as launchDietExplore, so both intents must be changed together. A build
     * failure prints the exception and returns null.
     */
    private AlertDialog createRetryDialog(final Context context, final String dietName, final String appName, final String dietData) {
        AlertDialog dialog = null;
        try {
            dialog = (new AlertDialog.Builder(context)).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (!PlanAdapter.this.isOnline(context)) {
                            PlanAdapter.this.createRetryDialog(context, dietName, appName, dietData).show();
                        } else {
                            try {
                                Intent intent = new Intent(context, DietExploreActivity.class);
                                intent.putExtra("appName", appName);
                                intent.putExtra("dietName", dietName);
                                intent.putExtra("youOrAll", "all");
                                intent.putExtra("dietData", dietData);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).create();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return dialog;
        }
    }

    public PlanAdapter(Context context, ArrayList<DietPlan> dietPlanArrayList, AppConfig appConfig) {
        this.context = context;
        this.items = dietPlanArrayList;
        context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: 5 plans give 3 and an empty list gives 0.
        return Math.min(items.size(), 3);

    }

    @Override
    public void onBindViewHolder(@NonNull final PlanViewHolder holder, final int position) {

        holder.nameText.setText(items.get(position).getName());

        // centerCrop fills the image view and trims the overflow, unlike centerInside in the
        // category rows.
        Glide.with(context).load(items.get(position).getImage()).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image URL is stored under "imageTop" before the connectivity check, so it is
                // written even when the retry dialog appears instead of the activity.
                context.getSharedPreferences(context.getPackageName(),0).edit().putString("imageTop", items.get(position).getImage()).apply();
                String dietName = items.get(position).getName();
                launchDietExplore(dietName, context, items.get(position).getAppName(), items.get(position).getDietData());
            }
        });


    }

    /**
     * When isOnline is true, starts DietExploreActivity with the plan name, app name, plan data
     * and "youOrAll" set to "all". Otherwise it shows a retry dialog that carries the same values
     * so Retry can finish the launch. Exceptions are printed, not rethrown.
     */
    public void launchDietExplore(String dietName, Context context, String appName, String dietData) {

        try {

            if (isOnline(context)) {

                try {
                    Intent intent = new Intent(context, DietExploreActivity.class);
                    intent.putExtra("appName", appName);
                    intent.putExtra("dietName", dietName);
                    intent.putExtra("youOrAll", "all");
                    intent.putExtra("dietData", dietData);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                createRetryDialog(context, dietName, appName, dietData).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null active network counts as offline; any exception while checking is printed and counted
     * as online, so the launch is attempted.
     */
    public boolean isOnline(Context context) {
        try {
            @SuppressLint({"WrongConstant"})
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The first position is type 0, which uses its own layout; the others are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first position uses its own layout.
        if (viewType == 0) {
            // itemView keeps only the latest inflated row; the holder receives the view directly.
            itemView = LayoutInflater.from(context).inflate(R.layout.home_plans_one, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_plans_two, parent, false);
        }

        return new PlanViewHolder(itemView);
    }
}
