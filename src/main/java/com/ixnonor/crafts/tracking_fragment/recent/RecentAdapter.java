/*
 * Shows up to three HomeCard entries in a RecyclerView, with position 0 in its own layout, and
 * opens SecondMainActivity in player mode for a tapped card when a network is connected.
 * onCreateViewHolder chooses the layout and RecentViewHolder finds its views. onBindViewHolder
 * sets the title, loads the card's summary URL as an image and binds the tap to launchPlayer.
 * launchPlayer checks isOnline and either starts the activity or shows a retry dialog whose Retry
 * button repeats the check and the launch.
 */
package com.ixnonor.crafts.tracking_fragment.recent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class RecentAdapter extends RecyclerView.Adapter<RecentViewHolder> {
    Context context;
    View itemView;
    ArrayList<HomeCard> items;

    /**
     * Only the dialog's buttons can close it. Retry checks the network again: while still offline
     * it builds and shows a new dialog, and once online it starts the same intent as launchPlayer
     * for the card at the captured position, so the two must be kept alike. A build failure prints
     * the exception and returns null.
     */
    private AlertDialog createRetryDialog(final Context context, final int position) {
        AlertDialog dialog = null;

        try {
            dialog = (new AlertDialog.Builder(context)).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (!RecentAdapter.this.isOnline(context)) {
                            RecentAdapter.this.createRetryDialog(context, position).show();
                        } else {
                            try {
                                Intent intent = new Intent(context, SecondMainActivity.class);
                                intent.putExtra("playerfragment", true);
                                intent.putExtra("code", RecentAdapter.this.items.get(position).getCategory());
                                intent.putExtra("title", RecentAdapter.this.items.get(position).getTitle());
                                intent.putExtra("channel", RecentAdapter.this.items.get(position).getLink());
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

    public RecentAdapter(Context context, ArrayList<HomeCard> favorites) {
        this.context = context;
        this.items = favorites;
        context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Override
    public int getItemCount() {
        // Three rows at most: 4 cards give 3, 1 gives 1 and none gives 0.
        return Math.min(items.size(), 3);
    }

    /**
     * Starts SecondMainActivity with "playerfragment" set to true and the card's category, title
     * and link as "code", "title" and "channel". When offline, the retry dialog is shown instead.
     * Exceptions are printed, not rethrown.
     */
    public void launchPlayer(Context context, int position) {
        try {
            if (isOnline(context)) {
                try {
                    Intent intent = new Intent(context, SecondMainActivity.class);
                    intent.putExtra("playerfragment", true);
                    intent.putExtra("code", items.get(position).getCategory());
                    intent.putExtra("title", items.get(position).getTitle());
                    intent.putExtra("channel", items.get(position).getLink());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                createRetryDialog(context, position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBindViewHolder(@NonNull final RecentViewHolder holder, final int position) {

        // The title is set before the image try block, so a failing image load still leaves the
        // text in place.
        holder.nameText.setText(items.get(position).getTitle());

        try {
            // Example: a summary ending in ".../hqdefault.jpg" is first requested as
            // ".../hq720.jpg", while a summary without "hqdefault" is loaded unchanged. A null
            // summary throws here and is caught below, so no new image request is made.
            if (items.get(position).getSummary().contains("hqdefault")) {
                // Load the "hq720" variant, with a second request for the original image URL.
                RequestBuilder<Drawable> glideUrl = Glide.with(context).load(items.get(position).getSummary().replace("hqdefault", "hq720"));
                // The placeholder shows while loading; on failure the request for the unmodified
                // URL is shown.
                glideUrl.placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null));
                glideUrl.error(Glide.with(context).load(items.get(position).getSummary()));
                glideUrl.into(holder.imageView);
            } else {
                Glide.with(context).load(items.get(position).getSummary()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tap goes through launchPlayer, which reads the card from items at the moment of the
        // tap.
        holder.rootView.setOnClickListener(view -> launchPlayer(context, position));
    }

    /**
     * A missing active network counts as offline; any exception is printed and counted as online,
     * so launchPlayer proceeds.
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
    public RecentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first position uses its own layout.
        if (viewType == 0) {
            // Each call replaces itemView; the returned holder keeps its own reference to the new
            // view.
            itemView = LayoutInflater.from(context).inflate(R.layout.recent_fav_one, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.recent_fav_content, parent, false);
        }

        return new RecentViewHolder(itemView);
    }
}
