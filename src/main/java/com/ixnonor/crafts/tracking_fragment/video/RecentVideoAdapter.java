/*
 * Lists recent videos as rows, loads each row's thumbnail with Glide, and starts
 * SecondMainActivity with the item's code, title and channel when a row is tapped. Position 0
 * inflates recent_video_one and every other position inflates recent_video_content, and both are
 * wrapped in RecentVideoViewHolder. Before launching, a tap checks connectivity. When offline it
 * shows a non-cancelable dialog whose Retry button repeats the check and either launches the
 * activity or shows a fresh dialog, so the user loops until online or presses Cancel.
 */
package com.ixnonor.crafts.tracking_fragment.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.tracking_fragment.RecentVideoItem;

import java.util.ArrayList;

import learn.drums.beginners.R;

/**
 * Lists recent videos and opens the tapped one in SecondMainActivity, or shows a retry dialog while
 * offline.
 */
public class RecentVideoAdapter extends RecyclerView.Adapter<RecentVideoViewHolder> {

    Context context;
    /**
     * Held by reference rather than copied, so changes the caller makes to this list reach
     * getItemCount and binding only after the adapter is notified.
     */
    ArrayList<RecentVideoItem> items;
    /**
     * Holds the view most recently inflated by onCreateViewHolder; each call overwrites it.
     */
    View currentView;

    public RecentVideoAdapter(Context context, ArrayList<RecentVideoItem> items) {
        this.context = context;
        this.items = items;
        context.getSharedPreferences(context.getPackageName(), 0);
    }

    /**
     * Builds the offline dialog for the item at position but does not show it; if building throws,
     * the exception is logged and null is returned, and a caller's show() on that null is absorbed
     * by the caller's own catch.
     */
    private AlertDialog createNoInternetDialog(final Context context, final int position) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry repeats the connectivity check; if still offline, a new
                                // dialog is built and shown, since the pressed button has already
                                // closed this one.
                                if(isOnline(context)) {
                                    try {
                                        // Builds the same Intent as openVideo, so any change to
                                        // the extras there has to be made here too.
                                        Intent i = new Intent(context, SecondMainActivity.class);
                                        i.putExtra("playerfragment", true);
                                        i.putExtra("code",items.get(position).getCode());
                                        i.putExtra("title",items.get(position).getTitle());
                                        i.putExtra("channel", items.get(position).getChannel());
                                        context.startActivity(i);
                                    }catch (Exception e){e.printStackTrace();}
                                } else {
                                    createNoInternetDialog(context, position).show();
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                    })
                    .create();
        } catch (Exception e) { e.printStackTrace(); }
        return dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * When online, starts SecondMainActivity for the item at position; otherwise it shows the
     * offline dialog. An exception in either path is logged instead of thrown.
     */
    public void openVideo(final Context context, final int position) {
        try {
            if (isOnline(context)) {
                try {
                    Intent i = new Intent(context, SecondMainActivity.class);
                    i.putExtra("playerfragment", true);
                    i.putExtra("code",items.get(position).getCode());
                    i.putExtra("title",items.get(position).getTitle());
                    i.putExtra("channel", items.get(position).getChannel());
                    context.startActivity(i);
                } catch (Exception e) { e.printStackTrace(); }
            } else {
                createNoInternetDialog(context, position).show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onBindViewHolder(final RecentVideoViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getTitle());

        // Prefer the larger thumbnail when the default one is given
        if(items.get(position).getThumbnailUrl().contains("hqdefault")) {
            // Every occurrence of hqdefault is replaced, e.g. .../hqdefault.jpg is requested as
            // .../hq720.jpg; the tile drawable shows as a placeholder until the image arrives.
            Glide.with(context).load(items.get(position).getThumbnailUrl().replace("hqdefault", "hq720")).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
        } else {
            Glide.with(context).load(items.get(position).getThumbnailUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
        }

        // The listener keeps the position passed to this bind call and hands it to openVideo on
        // each tap.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(context, position);
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected, and false when there is
     * none. If the lookup throws, it returns true, so the tap goes on to launch the video instead
     * of showing the dialog.
     */
    public boolean isOnline(Context context) {
        boolean assumeOnline = true;

        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            NetworkInfo netInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return assumeOnline;
        }

    }

    /**
     * The first position is type 0, which uses the separate layout; the others are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecentVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first row uses its own layout
        if(viewType == 0) {
            currentView = LayoutInflater.from(context).inflate(R.layout.recent_video_one, parent, false);
        } else {
            currentView = LayoutInflater.from(context).inflate(R.layout.recent_video_content, parent, false);
        }
        return new RecentVideoViewHolder(currentView);
    }
}
