/*
 * Holds the four views of one favorite card: the card, its thumbnail, its title and its author
 * text. Each is looked up by id once, so FavoriteAdapter binds without searching again.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private fields read directly by FavoriteAdapter.
     */
    CardView cardView;
    ImageView thumbnail;
    TextView titleText;
    TextView channelText;

    public FavoriteViewHolder(@NonNull View itemView) {
        super(itemView);
        this.cardView = itemView.findViewById(R.id.favoriteCardView);
        this.thumbnail = itemView.findViewById(R.id.favoriteImageView);
        this.titleText = itemView.findViewById(R.id.favoriteName);
        this.channelText = itemView.findViewById(R.id.authorName);
    }
}
