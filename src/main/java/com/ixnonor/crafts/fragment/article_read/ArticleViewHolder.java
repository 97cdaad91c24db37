/*
 * Holds one article card's views, each found by id once when the holder is built, so binding code
 * can set the image, texts, purchase background and second image without repeated lookups.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder{
    CardView cardView;
    ImageView imageView,  subPurchaseImage;
    TextView nameText, descriptionText;
    View purchaseBackground;
    /**
     * Each field comes from itemView through findViewById, so a field stays null if the inflated
     * layout lacks that id.
     */
    public ArticleViewHolder(@NonNull View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.articleCardView);
        imageView = itemView.findViewById(R.id.articleImageView);
        nameText = itemView.findViewById(R.id.articleName);
        descriptionText = itemView.findViewById(R.id.discription);
        purchaseBackground = itemView.findViewById(R.id.purchaseBackground);
        subPurchaseImage = itemView.findViewById(R.id.subPurchaseImageView);

    }
}
