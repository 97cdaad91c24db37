/*
 * Binds ArticleItem entries into a RecyclerView of article cards, using one layout for the first
 * card and another for the rest. A card tap goes through openArticle, which checks connectivity.
 * If connected, it calls launchArticle; otherwise it shows a retry dialog that repeats the same
 * check. launchArticle schedules a short delayed start of SecondMainActivity with the article id,
 * then records a tracking event.
 */
package com.ixnonor.crafts.tracking_fragment.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
    ArrayList<ArticleItem> items;
    Context context;
    /**
     * Holds the most recently inflated row. onCreateViewHolder overwrites it on every call and
     * passes it directly to the new holder, so it carries no per-row state.
     */
    View view;

    public ArticleAdapter(Context context, ArrayList<ArticleItem> items) {
        this.items = items;
        this.context = context;

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * The first position is type 0, which uses the "one" layout; the others are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first position uses the "one" layout
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.home_article_content_one, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.home_article_content, parent, false);
        }

        return new ArticleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void openArticle(Context context, int position) {
        try {
            if (isNetworkAvailable(context)) {
                // The id is turned into its string form by concatenating it with an empty string,
                // so an id of 42 becomes "42". Both this path and the retry dialog pass push as
                // false.
                launchArticle("" + items.get(position).getId(), false);
            } else {
                createRetryDialog(context, position).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Cancel here only dismisses the dialog and leaves the list in place. Retry checks
     * connectivity again and either launches the article at the same position or shows a new
     * dialog.
     */
    private AlertDialog createRetryDialog(final Context context, final int position) {
        AlertDialog alertDialog;
        try {
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (isNetworkAvailable(context)) {
                            launchArticle("" + items.get(position).getId(), false);
                        } else {
                            createRetryDialog(context, position).show();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).create();
        } catch (Exception exception) {
            exception.printStackTrace();
            // A null return makes openArticle's show() throw. openArticle's catch only logs this,
            // so the tap has no visible effect.
            alertDialog = null;
        }
        return alertDialog;
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, final int position) {
        // An empty title hides the view, and a title shows it again on a recycled holder; a null
        // title throws.
        if (!items.get(position).getTitle().equals("")) {
            holder.titleText.setText(items.get(position).getTitle());
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        holder.nameText.setText(items.get(position).getName());

        // Glide loads the article image with a center crop and shows the default diet tile
        // drawable until the load completes.
        Glide.with(context).load(items.get(position).getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passes the position captured when this holder was bound.
                openArticle(context, position);
            }
        });
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            // Returns true when the connectivity lookup throws, so the article launch is still
            // attempted.
            return true;
        }
    }

    public void launchArticle(String articleId, final boolean idPush){
        try {
            final String id = articleId;
            // new Handler() binds to the calling thread's looper, which is the main thread when
            // this runs from a click. The activity start then runs about 10 ms later on that
            // thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent mainActivityIntent = new Intent(context, SecondMainActivity.class);
                        mainActivityIntent.putExtra("articlefragment", true);
                        mainActivityIntent.putExtra("id", id);
                        mainActivityIntent.putExtra("push", idPush);

                        context.startActivity(mainActivityIntent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 10);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // The tracking event is sent at once, before the delayed start runs. It is still sent
            // if scheduling the start threw, because that exception was caught above.
            AppConfig.trackEvent("Article page opened", articleId, "category page", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
