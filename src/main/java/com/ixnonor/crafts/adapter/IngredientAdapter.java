/*
 * Shows a list of strings as tappable rows in a RecyclerView and routes a tap to
 * MainActivity.openEffect. onCreateViewHolder inflates one row layout. onBindViewHolder fills the
 * row with the string at that position, a typeface loaded from assets and a shaded background on
 * even rows. It also attaches a click listener that reads the same list entry when tapped. The
 * context given to the constructor serves both for loading the font and as the MainActivity that
 * receives taps.
 */
package com.ixnonor.crafts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class IngredientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> ingredients;
    private int itemWidth;
    private int itemHeight;
    private int topMargin;
    private int spacing;
    private ArrayList<Integer> hiddenPositions;
    private Typeface regularTypeface;
    private Typeface titleTypeface;
    private Boolean selectable;
    private Resources resources;
    private String label;
    RecyclerView recyclerView;
    private Context context;
    private View rootView;
    private boolean selected;

    public IngredientAdapter(ArrayList<String> ingredients, Context context) {
        this.ingredients = ingredients;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.topMargin = topMargin;
        this.spacing = spacing;
        this.hiddenPositions = hiddenPositions;
        this.regularTypeface = regularTypeface;
        this.titleTypeface = titleTypeface;
        this.selectable = selectable;
        this.resources = resources;
        this.label = label;
        this.context = context;
        this.rootView = rootView;
        this.selected = selected;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    /**
     * Creates a new Typeface from the asset font on every call, so each bind reads the asset
     * again. Any failure is printed and null is returned, which onBindViewHolder passes straight
     * to setTypeface.
     */
    public Typeface loadTypeface(Context context) {
        Typeface typeface = null;

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }


    /**
     * Only swaps the list reference: getItemCount and later binds read the new list, but rows
     * already bound keep their text until they are bound again.
     */
    public void setIngredients(ArrayList<String> ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position. This is why the even-row background set in
        // onBindViewHolder never carries over to an odd row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ingredient_text_layout, parent, false);
        holder = new IngredientViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IngredientViewHolder ingredientHolder = (IngredientViewHolder) holder;
        try {
            Typeface ttf = loadTypeface(context);

            ingredientHolder.ingredientText.setTypeface(ttf);
            ingredientHolder.ingredientText.setText(ingredients.get(position));


            if (position % 2 == 0)
                ingredientHolder.container.setBackgroundColor(Color.parseColor("#B5474747"));
            ingredientHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // An entry without '#' opens with third argument false. An entry
                        // containing '#' has every '#' removed and opens with true, e.g. "Rock#"
                        // becomes openEffect("Rock", "Rock", true, false). A null entry matches
                        // neither branch, so the tap does nothing. A context that is not a
                        // MainActivity throws ClassCastException, which is caught and printed.
                        if(ingredients.get(position) != null && !ingredients.get(position).contains("#")){

                            ((MainActivity)context).openEffect(ingredients.get(position),ingredients.get(position),false,false);
                        } else if(ingredients.get(position) != null && ingredients.get(position).contains("#")){

                            String drumKit = ingredients.get(position);
                            drumKit = drumKit.replace("#","");
                            ((MainActivity)context).openEffect(drumKit,drumKit,true,false);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the three views looked up once by id from the row layout; onBindViewHolder uses the
     * text and the container.
     */
    public static class IngredientViewHolder extends RecyclerView.ViewHolder {
        public ImageView plusImage;
        public TextView ingredientText;
        public RelativeLayout container;

        public IngredientViewHolder(View v) {
            super(v);
            plusImage = v.findViewById(R.id.imagePlus);
            ingredientText = v.findViewById(R.id.ingretextPOP);
            container = v.findViewById(R.id.rel_ingretext);
        }
    }

}
