/*
 * Binds a list of HomeCard entries to card views inflated from favorite_content_new. Each card
 * shows a title, the link text and a thumbnail loaded through Glide. Tapping a card opens
 * SecondMainActivity with that card's category, title and link as extras. The list passed to the
 * constructor is the one read for every bind and for the item count.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {
    Context context;
    /**
     * Backing list of cards; the constructor calls size() on it, so a null list throws at
     * construction.
     */
    ArrayList<HomeCard> items;

    public FavoriteAdapter(Context context, ArrayList<HomeCard> items){
        this.context = context;
        this.items = items;
        Log.d("thearticleadapter","from constructor "+items.size());
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.favorite_content_new, parent,false);
        Log.d("thearticleadapter","from viewholder");
        FavoriteViewHolder holder = new FavoriteViewHolder(view);
        return holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        // Text binding sits in its own try, so a failure here still lets the thumbnail and click
        // handler be set up.
        try {
            holder.titleText.setText(this.items.get(position).getTitle());
            holder.channelText.setText(this.items.get(position).getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                RequestBuilder<Drawable> req;
                // When the URL contains "hqdefault", that part is swapped for "hq720":
                // ".../hqdefault.jpg" becomes ".../hq720.jpg", and the original URL is used as the
                // thumbnail request. Other URLs load as they are. A null URL throws here, and the
                // inner catch skips the image but still lets the click listener below be set.
                if (items.get(position).getImageUrl().contains("hqdefault")) {
                    // Larger thumbnail, with the default-size one loaded first
                    req = Glide.with(context)
                            .load(items.get(position).getImageUrl().replace("hqdefault", "hq720"))
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null));
                    req.thumbnail(Glide.with(context).load(items.get(position).getImageUrl()));
                    req.into(holder.thumbnail);
                }else {
                    Glide.with(context)
                            .load(items.get(position).getImageUrl())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(holder.thumbnail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener keeps the position from bind time and reads the card's fields from
            // items only when clicked. The extras are "playerfragment" true, "code" the category,
            // "title" and "channel" the link.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context,SecondMainActivity.class);
                        intent.putExtra("playerfragment",true);
                        intent.putExtra("code",items.get(position).getCategory());
                        intent.putExtra("title",items.get(position).getTitle());
                        intent.putExtra("channel",items.get(position).getLink());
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

    /**
     * Reads the current size of the shared list on every call.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
