/*
 * Binds at most the first three CategoryItem entries into a RecyclerView, with position 0 in its
 * own layout, and opens an effect in MainActivity when a row is tapped. onCreateViewHolder picks a
 * layout by view type and CategoryViewHolder finds the views. onBindViewHolder then sets the name,
 * loads the image with Glide and attaches the tap handler. The context passed to the constructor
 * is used for all of this. isOnline, promptIfOffline and createRetryDialog form a connectivity
 * check that shows a retry dialog while no network is connected.
 */
package com.ixnonor.crafts.tracking_fragment.category;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.tracking_fragment.CategoryItem;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import learn.drums.beginners.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    /**
     * Used for inflation, Glide, strings and the MainActivity cast in the tap handler; if it is
     * another kind of context, that cast throws ClassCastException, which is caught and printed.
     */
    Context context;
    /**
     * Holds only the view most recently inflated by onCreateViewHolder; each call overwrites it.
     */
    View itemView;
    ArrayList<CategoryItem> items;
    /**
     * Only the two buttons can close the dialog, because back presses and outside taps are
     * disabled. Retry checks the network again and, while still offline, builds and shows a fresh
     * dialog, since pressing the button closes the current one. If building fails, the exception
     * is printed and null is returned, so the caller's show() throws into its own catch.
     */
    private AlertDialog createRetryDialog(final Context context, final int position) {
        AlertDialog dialog = null;
        try {
            dialog = (new AlertDialog.Builder(context)).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        if (!CategoryAdapter.this.isOnline(context)) {
                            CategoryAdapter.this.createRetryDialog(context, position).show();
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

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.items = categories;
        context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: 5 items give 3, 2 give 2 and an empty list gives 0.
        return Math.min(items.size(), 3);
    }
    /**
     * Shows the retry dialog only when isOnline reports no connection; any exception is printed.
     */
    public void promptIfOffline(Context context, int position) {
        try {
            if (!isOnline(context)) {
                createRetryDialog(context, position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {

        holder.nameText.setText(items.get(position).getName());

        // The placeholder drawable shows while the image loads or after it fails.
        Glide.with(context).load(items.get(position).getImage()).centerInside().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptIfOffline(context, position);
            }
        });

        // This listener replaces the one set above.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both arguments are the item name URL-decoded as UTF-8, so "a%20b" and "a+b" both
                // become "a b". A malformed escape such as "%zz" throws, the exception is caught
                // below and nothing opens.
                try {
                    ((MainActivity)context).openEffect(URLDecoder.decode(items.get(position).getName(), StandardCharsets.UTF_8.name()), URLDecoder.decode(items.get(position).getName(), StandardCharsets.UTF_8.name()), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when there is no network, and that counts as offline. Any
     * exception during the check is printed and counted as online, so no dialog appears.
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
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first position uses its own layout.
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_cat_one, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.home_cat_two, parent, false);
        }

        return new CategoryViewHolder(itemView);
    }
}
