/*
 * Shows the user's saved favorite cards in a list, or a no-data layout when there are none.
 * onCreateView borrows the AppConfig from the hosting MainActivity when it has one, builds a fresh
 * one otherwise, and reads favorites from its cacheStore. A non-empty result goes to setupList,
 * which picks a two-column grid or a single column and passes a FavoriteAdapter to loadAdapter.
 * loadAdapter attaches the adapter only when a connected network is reported. Otherwise it shows a
 * retry dialog that repeats the same check on Retry and finishes the activity on Cancel.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class Favorite extends Fragment {
    private View fragmentView;

    private ConstraintLayout noDataLayout;
    private RecyclerView recyclerView;

    /**
     * Source of the favorites list through its cacheStore; either shared with MainActivity or
     * created here with null for its last two arguments.
     */
    AppConfig dataManager;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        fragmentView = layoutInflater.inflate(R.layout.fragment_favorite, viewGroup, false);

        noDataLayout = fragmentView.findViewById(R.id.noDataLayout);
        recyclerView = fragmentView.findViewById(R.id.favoriteRecyclerView);
        // A host that is not a MainActivity makes the cast throw, and the catch then builds a
        // fresh AppConfig, the same fallback used when the host's appHelper is null.
        try {
            if (((MainActivity) getActivity()).appHelper != null) {
                dataManager = ((MainActivity) getActivity()).appHelper;
            } else {
                dataManager = new AppConfig(getActivity(), null, null);
            }
        } catch (Exception e) {
            dataManager = new AppConfig(getActivity(), null, null);
        }
        try {
            ArrayList<HomeCard> cards = dataManager.cacheStore.loadFavorites();
            // A null or empty result hides the list and shows noDataLayout; one card or more shows
            // the list and builds it.
            if (cards != null && cards.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                setupList(cards);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure here is only logged, so each view keeps whatever visibility it had when
            // the exception was thrown.
            Log.d("thearticleadapter","from error "+e.getMessage());

            e.printStackTrace();
        }

        return fragmentView;
    }

    /**
     * The dialog is not cancelable, so the user must press Retry or Cancel. Cancel casts the
     * context to Activity and finishes it. If building fails, null is returned, and the caller's
     * show() call throws inside the caller's own try.
     */
    private AlertDialog createRetryDialog(Context context, RecyclerView recyclerView, FavoriteAdapter adapter){
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                if (isOnline(context)) {
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Each offline Retry builds and shows a new dialog, so the
                                    // check repeats for as long as the device stays offline.
                                    createRetryDialog(context,recyclerView,adapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                ((Activity)context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * The adapter is attached only when isOnline reports a connection; until then the list stays
     * empty behind the retry dialog.
     */
    public void loadAdapter(Context context, RecyclerView recyclerView, FavoriteAdapter adapter) {
        try {
            if (isOnline(context)) {
                recyclerView.setAdapter(adapter);
            } else {
                createRetryDialog(context,recyclerView,adapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Up to 20 off-screen item views are kept without rebinding. With more than one card, the list
     * uses a two-column grid; 3 cards fill two rows as 2 and 1. With exactly one card, it uses a
     * single full-width column.
     */
    public void setupList(ArrayList<HomeCard> cards) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        if(cards.size() > 1){
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }else{
            recyclerView.setLayoutManager(layoutManager);
        }
        FavoriteAdapter adapter = new FavoriteAdapter(getContext(), cards);
        loadAdapter(getContext(), recyclerView, adapter);
    }

    /**
     * Returns true only for an active network that reports connected. If the lookup itself throws,
     * it also returns true, so a failed check counts as online.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only defers to Fragment.onCreate; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
