/*
 * Binds a list of Workout cards into a RecyclerView, one card per item. Each bind fills the name,
 * a nutrient line and a calorie line, loads the card image with Picasso, and marks premium cards
 * with a lock overlay. The filter string set at construction decides two things: which of two data
 * groups is visible, in onCreateViewHolder, and which nutrient branch runs, in onBindViewHolder. A
 * tap opens OnBoardingMainActivity with a recipe code or, for locked cards, with a fromCardView
 * extra. That choice reads purchase flags from the SharedPreferences file named after the package.
 */
package com.ixnonor.crafts.keto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

import learn.drums.beginners.R;

public class SubsetAdapter extends RecyclerView.Adapter<SubsetViewHolder> {
    Context context ;
    String categoryName;
    ArrayList<Workout> cards;
    SharedPreferences prefs ;
    String filter ;
    /**
     * Counts created holders; only the first one gets the subset_end layout, see
     * onCreateViewHolder.
     */
    int inflateCount = 0 ;

    public SubsetAdapter(Context context, String name, int itemCount, ArrayList<Workout> cards , String youOrAll){
        this.context = context ;
        this.categoryName = name;
        this.cards = cards ;
        this.filter = youOrAll ;
        // Opens the same preferences file that the click handler reads purchase flags from.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so bound positions run from 0 to size minus 1.
        return cards.size() ;
    }

    @Override
    public void onBindViewHolder(final SubsetViewHolder holder,  final int position) {
        if(position!= cards.size()) {
            // The image field holds the text shown as the card name. It goes to both name views
            // because only one of the two data groups is visible at a time.
            holder.nameText.setText(cards.get(position).image);
            holder.cardNameText.setText(cards.get(position).image);
        }
        // For the "all" filter, the subtitle goes under the sugar, sodium or carbs label, chosen
        // by package name. Without a subtitle the text views stay empty.
        holder.carbsCardText.setText("");
        holder.carbsText.setText("");
        if(filter.contains("all")&&position!= cards.size()) {
            if(cards.get(position).subtitle!=null) {
                if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    holder.carbsCardText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).subtitle);
                    holder.carbsText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).subtitle);
                } else if(context.getPackageName().equals("dash.diet.meal.plan")){
                    String sodiumAmtText;
                   if((cards.get(position).subtitle.contains("Sodium: "))){
                        // Strips the label so it is not shown twice, e.g. a subtitle "Sodium: 300
                        // mg" becomes "300 mg" after the sodium label and " : ".
                        sodiumAmtText = cards.get(position).subtitle.replace("Sodium: ","") ;
                    }else {
                        sodiumAmtText = cards.get(position).subtitle;
                    }
                    holder.carbsCardText.setText(context.getString(R.string.sodium) + " : " + sodiumAmtText);
                    holder.carbsText.setText(context.getString(R.string.sodium) + " : " + sodiumAmtText);
                }
                else {
                    holder.carbsCardText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).subtitle);
                    holder.carbsText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).subtitle);
                }
            }
        }

        // The "you" path has no position guard; it strips "Sodium: " as the "all" path does.
        if(filter.contains("you")&&cards.get(position).subtitle!=null) {
            if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                holder.carbsCardText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).subtitle);
                holder.carbsText.setText(context.getString(R.string.sugar) + " : " + cards.get(position).subtitle);
            } else if(context.getPackageName().equals("dash.diet.meal.plan")){
                holder.carbsCardText.setText(context.getString(R.string.sodium) + " : " + cards.get(position).subtitle.replace("Sodium: ",""));
                holder.carbsText.setText(context.getString(R.string.sodium) + " : " + cards.get(position).subtitle.replace("Sodium: ",""));
            }
            else {
                holder.carbsCardText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).subtitle);
                holder.carbsText.setText(context.getString(R.string.carbs) + " : " + cards.get(position).subtitle);
            }
        }


        // When the calorie tag is null the calorie views are emptied, so a recycled holder shows
        // no older value.
        if(position!= cards.size()) {
            if (cards.get(position).tag!=null) {
                // The tag field holds the calorie value, e.g. tag "250" shows the calories label,
                // " : " and "250".
                holder.calorieText.setText(context.getString(R.string.calories) + " : " + cards.get(position).tag);
                holder.calorieCardText.setText(context.getString(R.string.calories) + " : " + cards.get(position).tag);

            }else {
                Log.d("calorieval", cards.get(position).tag +" is null");
                holder.calorieText.setText("");
                holder.calorieCardText.setText("");
            }
        }

        if(position!= cards.size()) {
            // Picasso loads the name field as the image source and shows the loading animation
            // until it arrives; on failure the callback swaps in the mealworkout drawable.
            Picasso.get()
                    .load(cards.get(position).name)
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.loadinganimation, null))
                    .into(holder.cardImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            holder.cardImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.mealworkout, null));

                        }
                    });
        }

        if(position!= cards.size()) {
            String comingPremium = cards.get(position).description;
            // The description field marks a premium card when it trims to "true", so " true " also
            // matches. Both branches set visibility, so a recycled holder never keeps the previous
            // card's overlay.
            if (comingPremium.trim().equals("true")) {
                holder.purchaseBackground.setVisibility(View.VISIBLE);
                // The lock drawable is both the load source and the placeholder, so the icon shows
                // at once.
                RequestCreator req = Picasso.get().load(R.drawable.ic_lock__24dp);
                Drawable lockIcon = context.getResources().getDrawable(R.drawable.ic_lock__24dp);
                req.placeholder(lockIcon);
                req.into(holder.purchaseImage);

            } else {
                // INVISIBLE, not GONE, keeps the overlay's space in the layout.
                holder.purchaseBackground.setVisibility(View.INVISIBLE);

            }
        }

        // A fresh listener is set on each bind and captures this position and holder.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Disabling the card stops repeat taps from starting the activity twice. It is
                    // turned back on 100 ms later, or at once on failure.
                    holder.cardView.setEnabled(false);
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // without a subscription or purchase only the first two recipes open directly
                    if (prefs.getBoolean("cookbookPremiumTest", false) || prefs.getBoolean("monthlySubscribed", false) ||
                            prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false) || position <= 1 ) {

                        // Reads exercises.get(0), so an item with no exercises throws here. The
                        // catch below then skips the launch and re-enables the card.
                        Log.d("planselected", "real category name is " + categoryName + "code = " + cards.get(position).exercises.get(0).getCode());

                        // Unlocked cards open the recipe: the code of the item's first exercise is
                        // appended to a fixed recipe address prefix and sent as recipe_code, with
                        // fromRecipe set to true.
                        Intent intent = new Intent(context, OnBoardingMainActivity.class);
                        intent.putExtra("fromRecipe", true);
                        intent.putExtra("recipe_code", "http://recipes.example/recipe/" + cards.get(position).exercises.get(0).getCode());
                        context.startActivity(intent);
                    } else {
                        // Locked cards open the same activity with only the fromCardView extra.
                        Intent intent = new Intent(context, OnBoardingMainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        context.startActivity(intent);
                    }
                    if(cards.get(position).description.trim().equals("true")) {
                    }

                    // The Handler is built on the thread running the click, the main thread, so
                    // the delayed re-enable runs there too.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.cardView.setEnabled(true); // re-enable the card after a short delay
                        }
                    }, 100);
                } catch (Exception e){
                    e.printStackTrace();
                    holder.cardView.setEnabled(true);
                }

                try {

                    // Analytics sits in its own try, so every tap logs the device language whether
                    // or not the launch succeeded.
                    Bundle firebaseBundle = new Bundle();
                    firebaseBundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(context).logEvent("recipeOpenedFromExplore", firebaseBundle);


                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public SubsetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li;
        View v;
        Log.d("viewtype" , viewType +"");
        // The post-increment compares the old count: the first holder created gets subset_end and
        // every later one gets subset. Which item that holder ends up showing depends on
        // RecyclerView's creation and recycling order, not on position.
        if (inflateCount++ == 0){
            li = LayoutInflater.from(context);
            v = li.inflate(R.layout.subset_end, parent, false);

        }
        else{
            li = LayoutInflater.from(context);
            v = li.inflate(R.layout.subset, parent, false);
        }

        SubsetViewHolder h = new SubsetViewHolder(v);
        // The filter is fixed per adapter, so each holder's visible group is chosen once. A filter
        // containing "you" shows cardDataLayout; any other filter shows bottomCardData.
        if(filter.contains("you")) {
            Log.d("carddataisthere","yes "+cards.size() + " youorall :" +filter);
            h.bottomCardData.setVisibility(View.GONE);
            h.cardDataLayout.setVisibility(View.VISIBLE);
        }else {Log.d("carddataisthere","no "+cards.size() + " youorall :" +filter);
            h.bottomCardData.setVisibility(View.VISIBLE);
            h.cardDataLayout.setVisibility(View.GONE);
        }
        return  h;
        }
}
