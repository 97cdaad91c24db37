package com.ixnonor.crafts.fragment.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.h.e.e.f_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import java.util.ArrayList;

import learn.drums.beginners.R;

/**
 * Binds favourite cards to thumbnail, title and channel, and opens the player screen on tap.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    Context context;
    ArrayList<HomeCard> items;

    /**
     * Items must be non-null; the size is read here for logging.
     */
    public FavoriteAdapter(Context context, ArrayList<HomeCard> items){
        this.context = context;
        this.items = items;
        Log.d("thearticleadapter","from constructor "+items.size());
    }

    @NonNull
    @Override
    public FavoriteViewHolder b(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.favorite_content_new, parent,false);
        Log.d("thearticleadapter","from viewholder");
        FavoriteViewHolder holder = new FavoriteViewHolder(view);
        return holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void b(@NonNull FavoriteViewHolder holder, int position) {
        // Text binding failures are caught on their own so the thumbnail and click handler are
        // still set.
        try {
            holder.titleText.setText(this.items.get(position).getTitle());
            holder.channelText.setText(this.items.get(position).getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                RequestBuilder req;
                // Thumbnail URLs containing "hqdefault" are rewritten to "hq720" for the main
                // request, with the original URL added as a second request.
                if (items.get(position).getThumbnailUrl().contains("hqdefault")) {
                    // Larger thumbnail, with the default-size one loaded first
                    req = (RequestBuilder) Glide.d(context)
                            .load(items.get(position).getThumbnailUrl().replace("hqdefault", "hq720"))
                            .b(f_2.a(context.getResources(), R.drawable.tile_default_diet, null));
                    req.a(Glide.d(context).load(items.get(position).getThumbnailUrl()));
                    req.into(holder.thumbnail);
                }else {
                    Glide.d(context)
                            .load(items.get(position).getThumbnailUrl())
                            .b(f_2.a(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(holder.thumbnail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener captures the bind-time position, so it reads the item that was at that
            // index when bound.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context,SecondMainActivity.class);
                        intent.putExtra("playerfragment",true);
                        intent.putExtra("code",items.get(position).getCode());
                        intent.putExtra("title",items.get(position).getTitle());
                        intent.putExtra("channel",items.get(position).getChannel());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int a() {
        return this.items.size();
    }
}
