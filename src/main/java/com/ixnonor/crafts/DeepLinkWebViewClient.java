/*
 * Turns the embedded web pages' navigations into native commands and reports results back into the
 * page by running script. shouldOverrideUrlLoading checks each URL against a fixed, ordered list
 * of path markers and consumes any that match. The matched commands open screens, change
 * orientation, go back, or check and toggle favourites. Favourite state lives in
 * appUtils.cacheStore and is copied as JSON into the package's SharedPreferences, and the page is
 * told the result through setFavStatus calls. Before any non-command URL loads, connectivity is
 * checked; the url field remembers the latest navigation so the no-connection dialog's Retry can
 * reload it.
 */
package com.ixnonor.crafts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.diet_list.LessonFinishActivity;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkWebViewClient extends WebViewClient {
    Context context;
    /**
     * Set at construction and overwritten on every shouldOverrideUrlLoading call, so Retry reloads
     * the most recent navigation rather than the first page.
     */
    String url;
    WebView webView;
    ProgressWheel progressWheel;
    /**
     * Supplies cacheStore for favourites, plus the language and country used in analytics labels.
     */
    AppConfig appUtils;
    /**
     * When true, a failed connectivity check never blocks loading, both in Retry and in
     * shouldOverrideUrlLoading.
     */
    boolean allowOffline;
    public DeepLinkWebViewClient(Context context, String url, WebView webView, ProgressWheel progressWheel, boolean allowOffline, AppConfig appUtils) {
        this.context = context;
        this.url = url;
        if(url != null && url.contains("player/play.html")){
            try {
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.webView = webView;
        this.progressWheel = progressWheel;
        this.allowOffline = allowOffline;
        this.appUtils = appUtils;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
    /**
     * Builds but does not show the dialog; callers call show(). Because it is not cancelable, the
     * user must press Retry or Cancel to dismiss it.
     */
    private AlertDialog buildNoConnectionDialog(String message) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    // Retry checks connectivity again. If it passes, or offline
                                    // use is allowed, it shows the WebView that
                                    // shouldOverrideUrlLoading hid and reloads url. Otherwise a
                                    // new dialog is built and shown, so the user can keep
                                    // retrying.
                                    if(AppConfig.updateOnlineStatus(context, true) || allowOffline){
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(url);
                                    } else {
                                        buildNoConnectionDialog(context.getString(R.string.no_internet)).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                ).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves through the host's back handling. This requires context to
                        // be an Activity; a failed cast is only printed.
                        try {
                            ((Activity)context).onBackPressed();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).create();
    }

    /**
     * Posts the work to the WebView's queue so evaluateJavascript runs on the UI thread whichever
     * thread calls this. The result callback is null, so any value the page returns is dropped,
     * and script errors are only logged.
     */
    public void injectJavascript(final String script) {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("webview", "webview js insertedjavascript:" + script);
                        webView.evaluateJavascript("javascript:" + script,
                                null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a title's stored favourite state to the page. The lookup key is the upper-cased title,
     * while code is only the id passed to setFavStatus. Example: title "Intro", code "abc" and key
     * "INTRO" stored gives setFavStatus("abc",true). A null title throws in toUpperCase; the error
     * is caught and the page gets no call.
     */
    public void refreshFavStatus(String title, String code){
        Log.d("checkFavs", "code : " + code);
        try {
            boolean isFav = appUtils.cacheStore.isFavorite(title.toUpperCase());
            if(isFav){
                injectJavascript("setFavStatus("+jsString(code)+",true)");
            } else {
                injectJavascript("setFavStatus("+jsString(code)+",false)");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Flips a video's favourite state and reflects the result in a snackbar, in preferences and in
     * the page. The stored HomeCard holds the video id in its category field. Entries are keyed by
     * upper-cased title, so two videos with the same title share one entry.
     */
    public void toggleFavourite(final String code, final String title, final String imgurl){
        try {
            HomeCard homeCard=new HomeCard();
            homeCard.setCategory(code);
            homeCard.setTitle(title);
            homeCard.setImageUrl(imgurl);
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // The toggle goes ahead if the user is premium, if "firstfav" has not been set yet, or
            // if monthlyPrice is null, empty or "0". Example: not premium, firstfav already true
            // and monthlyPrice "4.99" sends the tap to the blocked branch.
            if (AppConfig.premium || !pref.getBoolean("firstfav", false) || (AppConfig.monthlyPrice == null || AppConfig.monthlyPrice.isEmpty() || AppConfig.monthlyPrice.equals("0"))) {
                try {
                    // Set before the toggle, so the first use counts as the one free action
                    // whether it adds or removes.
                    pref.edit().putBoolean("firstfav", true).apply();
                    if (!appUtils.cacheStore.isFavorite(homeCard.getTitle().toUpperCase())) {
                        appUtils.cacheStore.saveFavorite(homeCard.getTitle().toUpperCase(), homeCard);
                        Snackbar.make(webView, "Video added to your favourites", Snackbar.LENGTH_SHORT).show();
                        // After each add or remove, the whole list is reloaded from cacheStore and
                        // rewritten under "favslist", so the preference copy matches the store.
                        saveFavourites(appUtils.cacheStore.loadFavorites());
                        injectJavascript("setFavStatus("+jsString(code)+",true)");
                    } else {
                        appUtils.cacheStore.removeFavorite(homeCard.getTitle().toUpperCase(), homeCard);
                        Snackbar.make(webView, "Video removed from your favourites", Snackbar.LENGTH_SHORT).show();
                        saveFavourites(appUtils.cacheStore.loadFavorites());
                        injectJavascript("setFavStatus("+jsString(code)+",false)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // nextInt(3) returns 0, 1 or 2. About two thirds of blocked taps go to
                    // SecondMainActivity's next screen (the host must be that class). The
                    // remaining third reset appOpenedtime to 1 and start MainActivity with the
                    // one-time-article flag.
                    int lucky = new Random().nextInt(3);

                    if(lucky == 0 || lucky == 1) {
                        ((SecondMainActivity)context).openNextScreen();
                    }else {
                        try {
                            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                            preferences.edit().putInt("appOpenedtime",1).apply();
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("fromOneTimeArticle",true);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Obtain the FirebaseAnalytics instance.
                        Bundle bundle = new Bundle();
                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                        // Recorded only for blocked taps. The favouriteClick event below is also
                        // recorded for them.
                        mFirebaseAnalytics.logEvent("favouriteSecondClickBlocked", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Tells the page the item is not a favourite, so its control goes back to
                        // the off state after a blocked tap.
                        injectJavascript("setFavStatus("+jsString(code)+",false)");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after either branch, so every call records favouriteClick. Language falls back
            // to "en" when "languageset" is unset.
            try {
                // Obtain the FirebaseAnalytics instance.
                Bundle bundle = new Bundle();
                bundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("favouriteClick", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a double-quoted JavaScript string literal to splice into injected script.
     * JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029 are
     * escaped as well because older JavaScript engines treat them as line breaks that end a string
     * literal.
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Replaces "favslist" with the Gson JSON of the whole list; an empty list is stored as [].
     * apply() writes to disk asynchronously.
     */
    public void saveFavourites(ArrayList<HomeCard> favourites){
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("favslist", new Gson().toJson(favourites));
            edit.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress wheel once a page finishes loading. INVISIBLE keeps its layout space, and
     * nothing in this class shows the wheel again.
     */
    @Override
    public void onPageFinished(WebView v, String url) {
        super.onPageFinished(v, url);
        try {
            progressWheel.setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes page navigations. Conditions are tested in order and the first match wins. Every
     * matched command returns true, so the WebView never loads the command URL. The command tests
     * need one of the app's host markers and reject URLs with the food subdomain marker. Anything
     * unmatched goes on to the connectivity check and then to default loading.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView v, final String url) {
        // Stored before routing so a later Retry reloads this URL.
        this.url = url;
        if(url != null && url.contains("player/play.html")){
            try {
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // Tested first. Search and voice-search URLs are skipped here when they contain
            // /openurl/, and the lessons host marker does not match this test. Both kinds send the
            // same tracking event and are consumed without loading.
            if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app")) && !url.contains("food.recipes.example") && !url.contains("/openurl/") && (url.contains("/activatesearch") || url.contains("/activateVoiceSearch"))) {
                if(url.contains("/activateVoiceSearch")) {
                    try {
                        AppConfig.trackEvent("Voice assistant", " open deeplink- " + url, "Language- " + appUtils.language + " Country- " + appUtils.country, true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try {
                        AppConfig.trackEvent("Voice assistant", " open deeplink- " + url, "Language- " + appUtils.language + " Country- " + appUtils.country, true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/lessonCompleted")) {
                try {
                    // Lesson and workout completion both open LessonFinishActivity. CLEAR_TOP
                    // drops activities above an existing instance, and NEW_TASK lets the start
                    // succeed from a non-Activity context.
                    Intent intent = new Intent(context, LessonFinishActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/workoutCompleted")) {
                try {
                    Intent intent = new Intent(context, LessonFinishActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/playerStatus")) {
                // Consumed so the page stays where it is. If nothing follows the playerStatus/
                // marker, split returns a single element and indexing it throws; the error is
                // caught.
                try {
                    Log.d("playerStatus", "url: "+url);
                    String cmd = "";
                    try {
                        cmd = url.split("playerStatus/")[1];
                    }catch (Exception e){
                        Log.d("workoutcomplete", "error: "+e.getMessage());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/hideBottomBar")) {
                // Consumed and only logged; the WebView does not navigate.
                try {
                    Log.d("playerStatus", "url: "+url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/goback")) {
                // Goes back through the host's back handling, the same way as the dialog's Cancel.
                try {
                    Log.d("playerStatus", "url: "+url);
                    ((Activity)context).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/startFullscreen")) {
                // Full-screen start and stop only set the host's requested orientation, so the
                // host must be SecondMainActivity. Any other host throws ClassCastException, which
                // is caught, and the URL is still consumed.
                try {
                    ((SecondMainActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/stopFullscreen")) {
                try {
                    ((SecondMainActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app")) && !url.contains("food.recipes.example") && url.contains("/checkVideoFav/")) {
                // The text after checkVideoFav/ is URL-encoded JSON with id and title. For
                // example, %7B%22id%22%3A%22abc%22%2C%22title%22%3A%22Intro%22%7D decodes to
                // {"id":"abc","title":"Intro"}. Unlike the nearby tests, this one does not accept
                // the lessons host marker.
                try {
                    String cmd = url.split("checkVideoFav/")[1];
                    final JSONObject obj = new JSONObject(URLDecoder.decode(cmd, "UTF-8"));
                    Log.d("checkVideoFav", URLDecoder.decode(cmd, "UTF-8").toString());
                    try {
                        // Only payloads with lessonTitle store the current video id and title in
                        // preferences. Every payload with id and title then gets its state sent
                        // back through refreshFavStatus.
                        if (obj.has("lessonTitle")) {
                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoId", obj.getString("id")).apply();
                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("currentVideoTitle", obj.getString("title")).apply();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        refreshFavStatus(obj.getString("title"),obj.getString("id"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/toggleVideoFav/")) {
                try {
                    // A missing title leaves it empty. A missing id or "high thumbnail" throws
                    // before toggleFavourite runs, so nothing is toggled.
                    String title = "";
                    String cmd = url.split("toggleVideoFav/")[1];
                    JSONObject obj = new JSONObject(URLDecoder.decode(cmd, "UTF-8"));
                    try {
                        title = obj.getString("title");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    toggleFavourite(obj.getString("id"), title, obj.getString("high thumbnail"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/categoryFromSearch/")) {
                try {
                    String cmd = url.split("categoryFromSearch/")[1];
                    JSONArray resultarr = new JSONArray(URLDecoder.decode(cmd, "UTF-8"));
                    // Each element of the decoded array starts its own SecondMainActivity in
                    // category mode, so a two-card array opens two activities. A card without name
                    // is skipped and the later cards still run.
                    for(int i=0; i< resultarr.length(); i++){
                        JSONObject card = resultarr.getJSONObject(i);
                        try {
                            final String category_name = card.getString("name");
                            try {
                                card.getString("img");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(context, SecondMainActivity.class);
                            intent.putExtra("playercategoryfragment", true);
                            intent.putExtra("category", category_name);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/learnVideos/")) {
                try {
                    String cmd = url.split("learnVideos/")[1];
                    JSONArray resultarr = new JSONArray(URLDecoder.decode(cmd, "UTF-8"));
                    try {
                        // Each element needs id, channelname, title and medium thumbnail. If one
                        // is missing, the rest of the loop stops, but activities for earlier
                        // elements have already been started.
                        for (int i = 0; i < resultarr.length(); i++) {
                            JSONObject card = resultarr.getJSONObject(i);
                            String videoid = card.getString("id");
                            String channelname = card.getString("channelname");
                            String title = card.getString("title");
                            String thumnail = card.getString("medium thumbnail");
                            Intent intent = new Intent(context, SecondMainActivity.class);
                            intent.putExtra("playerfragment", true);
                            intent.putExtra("code", videoid);
                            intent.putExtra("title", title);
                            intent.putExtra("channel", channelname);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app") || url.contains("lessons.example")) && !url.contains("food.recipes.example") && url.contains("/viewStory/")) {
                try {
                    // Everything after viewStory/, including any later path or query text, is
                    // appended unchanged as the reader page's id parameter.
                    String cmd = url.split("viewStory/")[1];
                    Intent intent = new Intent(context, SecondMainActivity.class);
                    intent.putExtra("readerfragment", true);
                    intent.putExtra("articlereader", "https://reader.example/play/readingRoom.html?id="+cmd);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }else if (url != null && (url.contains("recipes.example") || url.contains("designs.example") || url.contains("coobook://app")) && !url.contains("food.recipes.example") && !url.contains("/openurl/") && context != null) {
                ((SecondMainActivity)context).openDeepLink(url, "", context);
                // Reached when a URL has a host marker, no /openurl/, no earlier command match,
                // and a non-null context. It has been handed to SecondMainActivity.openDeepLink
                // and is consumed. URLs with /openurl/ and those without a host marker go on to
                // normal loading.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offline and offline use is not allowed, the navigation is cancelled: the wheel and
        // the WebView are hidden and the retry dialog is shown. Retry later shows the WebView
        // again.
        if (AppConfig.updateOnlineStatus(context, true) || allowOffline) {
        } else {
            progressWheel.setVisibility(View.INVISIBLE);
            buildNoConnectionDialog(context.getString(R.string.no_internet)).show();
            webView.setVisibility(View.INVISIBLE);
            return true;
        }
        // All other URLs get the default WebViewClient result, so the WebView loads them itself.
        return super.shouldOverrideUrlLoading(v, url);
    }
}
