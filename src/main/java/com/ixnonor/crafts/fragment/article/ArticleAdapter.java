/*
 * Binds RecipeItem entries to cards showing title, opening sentences and image. Images load
 * through Glide with the default diet tile as placeholder. A tap casts the adapter's context to
 * SecondMainActivity and opens the article's URL on its web page screen, with params false.
 */
package com.ixnonor.crafts.fragment.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

/**
 * The related articles row of a video list: one card per article, and a tap opens the article's
 * page on the web page screen of SecondMainActivity.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {

    private Context context;
    /**
     * The caller's own list, kept by reference. getItemCount follows its current size.
     */
    private ArrayList<RecipeItem> articles;

    public ArticleAdapter(Context context, ArrayList<RecipeItem> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(context).inflate(R.layout.home_article_content, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        final RecipeItem article = articles.get(position);
        holder.titleText.setText(article.getTitle());
        holder.sentencesText.setText(article.getSentences());
        // Exceptions from Glide setup are caught, and the text fields are already bound before
        // this point.
        try {
            Glide.with(context).load(article.getImage())
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                    .into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set on every bind, so a recycled holder opens the article now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws if the context is not a SecondMainActivity. It is caught, so the
                // tap then does nothing.
                try {
                    ((SecondMainActivity) context).openWebPage(article.getUrl(), article.getTitle(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView imageView;
        TextView sentencesText;

        ArticleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.dietTitleText);
            imageView = itemView.findViewById(R.id.dietImageView);
            // The sentences go into the view with id dietNameText, and the title into
            // dietTitleText.
            sentencesText = itemView.findViewById(R.id.dietNameText);
        }
    }
}
