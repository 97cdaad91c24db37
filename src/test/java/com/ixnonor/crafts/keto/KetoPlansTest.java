/*
 * Checks the plan screens against ContentServer, whose failures() map makes a named request answer
 * with an error status. KetoExplore and MainActivity's recipe tab each load the plans into a
 * RecyclerView whose rows hold a nested RecyclerView of recipe cards. Because the plans arrive
 * asynchronously, tests wait with Wait.until, while clicks are followed by idling the main looper.
 * The private tap empties the queue of intents started earlier so it returns only the one the
 * click starts, and card reads a card through its view holder. Injected failures are removed in a
 * finally block so the retry sees a normal answer.
 */
package com.ixnonor.crafts.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.keto.you.PackListActivity;
import com.ixnonor.crafts.onboarding_activity.BillingManager;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.Collections;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The keto screens: keto.php's plans, their recipe cards and the premium gate, following a plan, a pack's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h2000dp") // wide enough for a plan's six recipe cards
public class KetoPlansTest {

    /**
     * The Robolectric application, used for intents, strings and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Test
    public void ketoExploreListsThePlansAndARecipeOpensAmongTheFirstTwoOrWhenPaidElseThePremiumPage() throws Exception {
        // as Settings' keto card starts it
        KetoExplore explore = Robolectric.buildActivity(KetoExplore.class, new Intent(context, KetoExplore.class)).setup().get();
        RecyclerView plans = explore.findViewById(R.id.you_recycler_view);
        // The plans load asynchronously, so nothing in the list can be read until its first row is
        // laid out.
        Wait.until(() -> plans.getChildCount() > 0);
        assertEquals(2, plans.getAdapter().getItemCount()); // the plans for the default g=woman, f=nonveg
        assertEquals("Seven-day starter", ((TextView) plans.getChildAt(0).findViewById(R.id.planNameText)).getText().toString());
        // The nested list of recipe cards inside the first plan's row.
        RecyclerView recipes = plans.getChildAt(0).findViewById(R.id.planRecipesRv);
        assertEquals(6, recipes.getAdapter().getItemCount()); // its three days' recipes
        assertEquals("Single stroke roll", ((TextView) card(recipes, 1).findViewById(R.id.subImageNameText)).getText().toString());
        // Position 1 is among the free recipes, so its lock overlay is hidden; position 2 is past
        // them, so its overlay shows.
        assertEquals(View.INVISIBLE, card(recipes, 1).findViewById(R.id.purchaseBackground).getVisibility());
        assertEquals(View.VISIBLE, card(recipes, 2).findViewById(R.id.purchaseBackground).getVisibility());

        // A free card opens the onboarding screen with the recipe's address in "recipe_code".
        Intent recipe = tap(explore, card(recipes, 1).findViewById(R.id.subSetCardView));
        assertEquals(OnBoardingMainActivity.class.getName(), recipe.getComponent().getClassName());
        assertEquals("http://recipes.example/recipe/single-stroke", recipe.getStringExtra("recipe_code"));
        // A locked card opens the premium page instead, marked by the "fromCardView" extra.
        assertEquals("fromCardView", tap(explore, card(recipes, 2).findViewById(R.id.subSetCardView)).getStringExtra("fromCardView"));

        // A purchase already marked acknowledged, for the premium product id, with an arbitrary
        // token and signature.
        Purchase bought = new Purchase("{\"productId\":\"premium__iap\",\"purchaseToken\":\"t\",\"purchaseState\":0,"
                + "\"acknowledged\":true}", "sig");
        // Delivers the purchase as the billing library's listener would receive a finished
        // purchase with an OK result.
        new BillingManager(explore, explore).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        // The same card view is tapped again without the list being rebuilt, and the test expects
        // it to open the recipe now.
        recipe = tap(explore, card(recipes, 2).findViewById(R.id.subSetCardView));
        assertEquals("http://recipes.example/recipe/wrist-warmup", recipe.getStringExtra("recipe_code"));
    }

    @Test
    public void theRecipesTabListsThePlansAndFollowingOneMakesItTheDietListsPlan() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.recipeItem);
        // Idling lets the selected tab's fragment be attached before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = main.findViewById(R.id.you_recycler_view);
        Wait.until(() -> plans.getChildCount() > 0);
        assertEquals("Quiet practice week", ((TextView) plans.getChildAt(1).findViewById(R.id.planNameText)).getText().toString());

        // Following a plan starts MainActivity again with "fromCourseSelect" set, and saves the
        // plan in the preferences checked below.
        Intent dietList = tap(main, plans.getChildAt(0).findViewById(R.id.followPlanButton));
        assertEquals(MainActivity.class.getName(), dietList.getComponent().getClassName());
        assertTrue(dietList.getBooleanExtra("fromCourseSelect", false));
        assertEquals("keto.weightloss.diet.plan", prefs.getString("currentDietPlan", ""));
        assertEquals("Explore", prefs.getString("dietNameSelected", ""));
        // The followed plan is saved as a JSON array with one object per day, each holding an
        // "exercises" array. The check reads day index 1, exercise index 1.
        JSONArray days = new JSONArray(prefs.getString("dietPlanData", ""));
        assertEquals(3, days.length());
        assertEquals("Basic rock beat", days.getJSONObject(1).getJSONArray("exercises").getJSONObject(1).getString("title"));
    }

    @Test
    public void offlineTheRecipesTabsCancelLeavesTheAppOpen() {
        // With no active network info, the connectivity manager reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.recipeItem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_connection), shadowOf(offline).getTitle());
        offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike KetoExplore, cancelling the offline dialog in the tab leaves MainActivity
        // running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void withNothingCachedAFailedPlansRequestOffersARetryThatListsThePlans() throws Exception {
        // Every keto.php request now answers with status 500 until the key is removed.
        ContentServer.failures().put("keto.php", 500);
        // Declared without a value and assigned exactly once in the try, so they stay effectively
        // final for the lambda that reads main and for the retry after finally.
        MainActivity main;
        AlertDialog failed;
        try {
            KetoExplore explore = Robolectric.buildActivity(KetoExplore.class, new Intent(context, KetoExplore.class)).setup().get();
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(context.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cancelling the failure dialog on KetoExplore closes that screen.
            assertTrue(explore.isFinishing());

            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.recipeItem);
            shadowOf(Looper.getMainLooper()).idle();
            // The loading view going away marks the end of the failed request, so the dialog read
            // next is the one that request raised.
            Wait.until(() -> main.findViewById(R.id.ketoLoading).getVisibility() == View.GONE);
            failed = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(failed.isShowing());
        } finally {
            // Runs even if an assertion above throws, so the retry below and later requests get
            // normal answers.
            ContentServer.failures().remove("keto.php");
        }
        // The failure is gone by now, so the retry loads the same two plans as the first test.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView plans = main.findViewById(R.id.you_recycler_view);
        Wait.until(() -> plans.getChildCount() > 0);
        assertEquals(2, plans.getAdapter().getItemCount());
    }

    @Test
    public void aPacksListShowsItsRecipesAndOneOpens() {
        ArrayList<Exercise> recipes = new ArrayList<>();
        // The "-;-"-separated name carries the card's parts: "Rock groove" becomes the title and
        // "120 kcal" becomes "Calories : 120". The "rock-beat" argument ends up in the recipe
        // address.
        recipes.add(new Exercise("Rock groove-;-Basic rock beat-;-120 kcal-;-4 g", 0, "https://media.example/img/rock-beat.png",
                false, null, 0, "rock-beat", 0));
        Workout pack = new Workout("p1", true, false, "", "Groove pack", "https://media.example/img/fills.png", "false", recipes, 0, null, null);
        // The pack travels in the "pack_extra" extra, with "itemPremium" given as the string
        // "false".
        Intent open = new Intent(context, PackListActivity.class).putExtra("pack_extra", pack).putExtra("itemPremium", "false");
        PackListActivity list = Robolectric.buildActivity(PackListActivity.class, open).setup().get();
        assertEquals("Groove pack", ((CollapsingToolbarLayout) list.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        View row = ((RecyclerView) list.findViewById(R.id.exercisesRecyclerView)).getChildAt(0);
        assertEquals("Rock groove", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        // Only the number of the "120 kcal" part is kept, shown after the "Calories : " label.
        assertEquals("Calories : 120", ((TextView) row.findViewById(R.id.calorieTextView)).getText().toString());
        Intent recipe = tap(list, row.findViewById(R.id.exercisesCardMain));
        // The recipe's "rock-beat" code becomes the last path segment of the opened address.
        assertEquals("http://recipes.example/recipe/rock-beat", recipe.getStringExtra("recipe_code"));
    }

    /** The recipe card at that position of a plan's row. */
    private static View card(RecyclerView recipes, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw a NullPointerException here.
        return recipes.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent tap(Activity activity, View view) {
        // Each call removes one queued intent, so the loop ends once nothing is left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }
}
