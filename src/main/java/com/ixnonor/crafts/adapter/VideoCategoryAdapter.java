/*
 * Binds a list of HomeCard items into card tiles for a RecyclerView laid out either as a single
 * horizontal strip or as a two-column vertical grid, chosen by the horizontal flag.
 * onCreateViewHolder picks the row layout by that flag. onBindViewHolder fills in the text and
 * image, sizes the image and text area from tileWidth and tileHeight, paints the text area with a
 * gradient built from two color strings on the item, and sets margins by position. Items with no
 * category get scroll and dialog actions, while items with a category open the player through
 * MainActivity.onPlayerEvent and record an event through AppConfig. Each step runs in its own try
 * block, so a step that fails leaves the others applied.
 */
package com.ixnonor.crafts.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class VideoCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HomeCard> items;
    private int tileHeight;
    private int tileWidth;
    private int margin;
    private int gap;
    private ArrayList<Integer> hiddenPositions;
    private Typeface authorTypeface;
    private Typeface titleTypeface;
    /**
     * Compared against 100 in the card click to decide whether the tap plays a pulse animation
     * before opening the player.
     */
    private int memoryClass;
    RecyclerView recyclerView;
    private Context context;
    private View rootView;

    private boolean horizontal;

    /**
     * recyclerView is the list the next button scrolls by one position, and context must be a
     * MainActivity for card taps to reach the player.
     */
    public VideoCategoryAdapter(ArrayList<HomeCard> items, int tileHeight, int tileWidth, int gap, int margin, ArrayList<Integer> hiddenPositions, Typeface authorTypeface, Typeface titleTypeface, Boolean adsEnabled, int memoryClass, Resources resources,
                                String packageName, Context context, ArrayList<String> selectedProdIds, View rootView, boolean horizontal, RecyclerView recyclerView) {
        this.items = items;
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
        this.margin = margin;
        this.gap = gap;
        this.hiddenPositions = hiddenPositions;
        this.authorTypeface = authorTypeface;
        this.titleTypeface = titleTypeface;
        this.memoryClass = memoryClass;
        this.context = context;
        this.rootView = rootView;
        this.horizontal = horizontal;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only for the same position. This
        // matters because hidden positions are skipped and a hidden mainText is never made visible
        // again.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (horizontal) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs_vertical, parent, false);
        }
        holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position listed in hiddenPositions is not bound at all, so its tile shows the freshly
        // inflated layout; a null list hides nothing.
        if (hiddenPositions == null || !hiddenPositions.contains(position)) {
            VideoViewHolder videoHolder = null;
            try {
                videoHolder = (VideoViewHolder) holder;
                try {
                    // An empty title hides mainText. A null title throws here, and the catch skips
                    // the rest of this block, including the link text and both typefaces.
                    if (items.get(position).getTitle().isEmpty())
                        videoHolder.mainText.setVisibility(View.GONE);
                    videoHolder.mainText.setText(items.get(position).getTitle());
                    videoHolder.authorText.setText(items.get(position).getLink());
                    videoHolder.authorText.setTypeface(authorTypeface);
                    videoHolder.mainText.setTypeface(titleTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Glide loads the item's image URL into mainImage and shows the bundled
                    // default tile drawable until the image arrives.
                    Glide.with(context).load(items.get(position).getImageUrl()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(videoHolder.mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    if (horizontal) {
                        LinearLayout.LayoutParams paramsMainImage = null;

                        // In the strip, from Lollipop on, the image is 50 px shorter than it is
                        // wide, e.g. tileWidth 300 gives 300 by 250; below Lollipop it is square.
                        // The text area below it always takes tileHeight minus tileWidth, e.g. 420
                        // - 300 = 120.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            paramsMainImage = new LinearLayout.LayoutParams(tileWidth, tileWidth - 50);
                        } else {
                            paramsMainImage = new LinearLayout.LayoutParams(tileWidth, tileWidth);
                        }

                        videoHolder.mainImage.setLayoutParams(paramsMainImage);
                        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) videoHolder.textContainer.getLayoutParams();
                        textParams.width = tileWidth;
                        textParams.height = tileHeight - tileWidth;
                        videoHolder.textContainer.setLayoutParams(textParams);
                    } else {

                        LinearLayout.LayoutParams paramsMainImage = null;

                        // The grid uses a square tileWidth image on every API level, and the text
                        // area gets the same tileHeight - tileWidth as in the strip.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            paramsMainImage = new LinearLayout.LayoutParams(tileWidth, tileWidth);
                        } else {
                            paramsMainImage = new LinearLayout.LayoutParams(tileWidth, tileWidth);
                        }

                        videoHolder.mainImage.setLayoutParams(paramsMainImage);
                        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) videoHolder.textContainer.getLayoutParams();
                        textParams.width = tileWidth;
                        textParams.height = tileHeight - tileWidth;
                        videoHolder.textContainer.setLayoutParams(textParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
                    // The gradient is centred half way across and 80 px above the text area's top
                    // edge, with radius (tileHeight - tileWidth + 16) * 1.2; with tileHeight 420
                    // and tileWidth 300 that is (120 + 16) * 1.2 = 163.2 px. It fades from the
                    // color in getLabel at the centre to the color in getDescription, and CLAMP
                    // keeps the outer color beyond the radius. If Color.parseColor cannot read
                    // either string it throws, and the text area keeps its layout background.
                    mDrawable.getPaint().setShader(new RadialGradient((tileWidth / 2), -1 * 80, (tileHeight - tileWidth + 16) * 1.2f, Color.parseColor(items.get(position).getLabel()), Color.parseColor(items.get(position).getDescription()), Shader.TileMode.CLAMP));
                    videoHolder.textContainer.setBackgroundDrawable(mDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    LinearLayout.LayoutParams paramsCardView = null;
                    if (horizontal) {
                        paramsCardView = new LinearLayout.LayoutParams(tileWidth, tileHeight);
                        int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
                        // In the strip only the first tile gets a left margin, gap, and every tile
                        // gets margin on top, right and bottom. With gap 8 and margin 4, position
                        // 0 gets (8, 4, 4, 4) and position 3 gets (0, 4, 4, 4).
                        leftMargin = (position == 0) ? gap : 0;
                        topMargin = margin;
                        rightMargin = margin;
                        bottomMargin = margin;
                        paramsCardView.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        videoHolder.cardView.setLayoutParams(paramsCardView);
                    } else {
                        paramsCardView = new LinearLayout.LayoutParams(tileWidth, tileHeight);

                        // items of the last row get an extra bottom margin
                        if (position == 0) {
                            // Even positions form the left column, with a 2*gap outer left margin
                            // and a gap inner right margin. Odd positions form the right column,
                            // with a gap inner left margin and a 2*gap outer right margin, so the
                            // two inner margins add up to the 2*gap outer ones. With gap 8,
                            // position 0 gets (16, 16, 8, 0) and position 1 gets (8, 16, 16, 0).
                            paramsCardView.setMargins(gap * 2, gap * 2, gap, 0);
                        } else if (position == 1) {
                            paramsCardView.setMargins(gap, gap * 2, gap * 2, 0);
                        } else if ((position == items.size() - 2 && position % 2 == 0) || (position == items.size() - 1 && position % 2 == 0)) {
                            paramsCardView.setMargins(gap * 2, gap * 2, gap, gap * 2);
                        } else if (position == items.size() - 1) {
                            paramsCardView.setMargins(gap, gap * 2, gap * 2, gap * 2);
                        } else if (position % 2 == 0) {
                            paramsCardView.setMargins(gap * 2, gap * 2, gap, 0);
                        } else {
                            paramsCardView.setMargins(gap, gap * 2, gap * 2, 0);
                        }

                        videoHolder.cardView.setLayoutParams(paramsCardView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null or empty category marks an item that does not open the player. Its next
                // button scrolls the list one tile on, its link text can open a dialog, and the
                // card itself gets no click listener.
                if (items.get(position).getCategory() == null || items.get(position).getCategory().isEmpty()) {

                    videoHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                recyclerView.smoothScrollToPosition(position + 1);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    });
                    // The dialog text is the link set on authorText above, captured once at bind
                    // time.
                    final String text = videoHolder.authorText.getText().toString();

                    // Text containing "time" in any case gets no listener, e.g. "Prep time 10
                    // min". Any other text opens a dialog showing it in full, with an OK button
                    // that only dismisses it.
                    if (!text.toLowerCase().contains("time")) {
                        videoHolder.authorText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(text);
                                    builder.setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } else {
                    // For items with a category the whole card is the tap target, and the item at
                    // the bind-time position supplies the category, the title and the item itself
                    // to onPlayerEvent.
                    videoHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Above 100, the player opens only from onAnimationStart of the
                                // animation listener, after the 300ms pulse has started. At 100 or
                                // below it opens at once.
                                if (memoryClass > 100) {
                                    YoYo.with(Techniques.Pulse)
                                            .duration(300)
                                            .withListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationCancel(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationStart(Animator animator) {
                                                    try {
                                                        ((MainActivity) context).onPlayerEvent(items.get(position).getCategory(), items.get(position).getTitle(), items.get(position));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            })
                                            .playOn(v);
                                } else {
                                    try {
                                        ((MainActivity) context).onPlayerEvent(items.get(position).getCategory(), items.get(position).getTitle(), items.get(position));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // The event is recorded on every tap in its own try block, so it
                                // still runs when the player call throws.
                                AppConfig.trackEvent("Video Selected", items.get(position).getCategory(), "category page", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The strip and grid layouts are both read through the same ids, so each must define all six
     * views. A missing view leaves its field null, and the step that uses it fails inside its try
     * block.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView mainImage;
        TextView mainText;
        LinearLayout textContainer;
        TextView authorText;
        ImageView nextButton;
        CardView cardView;

        VideoViewHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.main_image);
            nextButton = itemView.findViewById(R.id.nextButton);
            mainText = itemView.findViewById(R.id.mainText);
            authorText = itemView.findViewById(R.id.authorText);
            textContainer = itemView.findViewById(R.id.relTexting);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

}
