/*
 * Chooses what the app's entry screen shows and prepares data for later screens. It can show one
 * of several local HTML pages (onboarding, premium, change-preferences, my-plan, or a URL passed
 * in) inside a JavaScript-enabled WebView, or it can hand over to the language picker or
 * SplashScreen. onCreate sets the locale and builds the page URLs, then starts background fetches,
 * then either loads a premium-category URL or calls openNextScreen. Network responses and Play
 * Billing prices are saved in one SharedPreferences file named after the package, which the whole
 * class shares. Price results are also pushed into the loaded page by calling its setIAPValues
 * script. prefs and apiClient must be assigned before any fetch runs, and webView must be found
 * before openNextScreen runs.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.work_manager.NotEnterPremium;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the PurchasesUpdatedListener for the BillingClients built in queryBillingProduct.
 * BillingManager, WebClient and PremiumOfferDialog are given this instance both as a Context and
 * as the activity itself.
 */
public class OnBoardingMainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * The one WebView that holds every page this activity shows. The price callbacks in
     * openNextScreen send values into it by loading javascript: URLs.
     */
    WebView webView;
    /**
     * Replaced each time a page is set up, either in openNextScreen or in the premium-category
     * branch of onCreate. onBackPressed reads its showOfferOnBack flag to decide whether pressing
     * back shows the premium offer.
     */
    WebClient webViewClient;
    /**
     * Deep link taken from the launching intent's "link" extra. It stays empty when that extra is
     * absent, and it is passed on to SplashScreen and to WebClient.
     */
    String link = "";
    /**
     * Assigned again on every online page load, because the completion listener reads this field
     * to copy "fromEnterPremium" into prefs.
     */
    FirebaseRemoteConfig remoteConfig;
    /**
     * The preferences file named after the package. Every getSharedPreferences(getPackageName(),
     * MODE_PRIVATE) call in this class opens this same file, so a write through either path is
     * seen by the other.
     */
    SharedPreferences prefs;
    /**
     * Holds prices received for the page. In the code shown, only the lifetime callback in
     * openNextScreen adds entries.
     */
    HashMap<String, String> iapValues;
    /**
     * Created in onCreate only when notLangLoaded is false, which happens once the language screen
     * has been passed. setupIapPrices and openNextScreen use it for every price query through
     * BillingManager.
     */
    BillingManager billingHelper;
    TextView checkInternetText;
    Button checkInternetButton;
    /**
     * Builds the query parameters and holds the HTTP client used by every fetch in this class. It
     * must be created before any of those fetches run.
     */
    AppConfig apiClient;
    /**
     * Set to true when the premium page is opened straight from a card view, so that pressing back
     * skips the offer dialog.
     */
    private boolean fromCardView = false;
    /**
     * URLs of bundled assets, each with the query from apiClient.buildParams appended. myPlanUrl
     * is only assigned in the keto branch of onCreate.
     */
    String onboardingUrl, premiumUrl, changePrefsUrl, myPlanUrl;

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("billingclient", "purchase updated here");

    }

    /**
     * Saves the home stories response, but only while no copy is stored yet. The first successful
     * response is kept and later launches do not replace it. Failed requests change nothing.
     */
    void saveStories(String url) {
        try {
            Log.d("thepremiumval", "success here: " + url);
            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        // new String(byte[]) decodes the body with the platform's default charset.
                        String val = new String(response);

                        // An empty stored value is the only case that allows a write, so after one
                        // success this key is never updated again.
                        if (prefs.getString("homeStoriesData", "").equals("")) {
                            prefs.edit().putString("homeStoriesData", val).apply();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the main category list, caches it under "main" through apiClient.cacheStore, and
     * stores a random index into that list under "randomCatefory" for other screens to read. A
     * failed request writes nothing, so earlier values stay.
     */
    void fetchMainCategories(String url, Boolean fetchDialog) {
        try {

            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        final String val = new String(response);
                        // The body is parsed before saveHome is called, so a body that is not a
                        // JSON array throws, and then nothing is cached and no index is chosen.
                        JSONArray responseArray = new JSONArray(val);
                        apiClient.cacheStore.saveHome(val, "main");
                        try {
                            int noOfData = responseArray.length();
                            Random myRandomizer = new Random();
                            // nextInt(n) returns a value from 0 to n-1; for example, five
                            // categories give an index from 0 to 4. An empty array makes nextInt
                            // throw, and the catch below stores 0 instead.
                            int result = myRandomizer.nextInt(noOfData);
                            prefs.edit().putInt("randomCatefory", result).apply();
                        } catch (Exception e) {
                            prefs.edit().putInt("randomCatefory", 0).apply();
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a dialog for a page that could not load because the device was offline. The dialog
     * cannot be dismissed without choosing Retry or Cancel. Retry repeats the work of
     * loadPageIfOnline for the same url and WebView. The method returns null if building the
     * dialog throws.
     */
    private AlertDialog createNoConnectionDialog(Context context, String url, WebView webView) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Retry checks connectivity again. If the device is still offline,
                                // it builds and shows a fresh dialog, so the user stays in this
                                // loop until connected or until pressing Cancel.
                                if (isNetworkAvailable(context)) {
                                    webView.loadUrl(url);
                                    try {
                                        // Same remote config refresh as in loadPageIfOnline:
                                        // fetches happen at most once every 3600 seconds, then the
                                        // values are activated, and on success "fromEnterPremium"
                                        // is copied into prefs.
                                        remoteConfig = FirebaseRemoteConfig.getInstance();
                                        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                                        builder.setMinimumFetchIntervalInSeconds(3600L);
                                        FirebaseRemoteConfigSettings configSettings = builder.build();
                                        remoteConfig.setConfigSettingsAsync(configSettings);
                                        remoteConfig
                                                .fetchAndActivate()
                                                .addOnCompleteListener(OnBoardingMainActivity.this, new OnCompleteListener<Boolean>() {
                                                    @Override
                                                    public void onComplete(Task<Boolean> task) {

                                                        if (task.isSuccessful()) {


                                                            try {

                                                                prefs.edit().putString("fromEnterPremium", remoteConfig.getString("fromEnterPremium")).apply();


                                                            } catch (Exception e) {
                                                                Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Course visibility is refreshed on every successful retry,
                                    // just as it is on every online page load.
                                    fetchCourseVisibility();

                                } else {
                                    createNoConnectionDialog(context, url, webView).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Returns the primary locale: the first entry of the locale list on API 24 (N) and above, or
     * the older single locale field below that. Returns null if reading fails, which makes
     * setAppLocale skip the change.
     */
    private Locale getConfigLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resets the app locale to desired one
     */
    public void setAppLocale(Context context, Locale newLocale) {
        // Does something only when the current locale is known and differs from the new one, for
        // example when a stored "fr" arrives while the resources are in English. It then sets the
        // JVM default locale and applies a copied Configuration carrying the new locale to the
        // app's Resources.
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();

            Locale currentLocale = getConfigLocale(config);

            if (currentLocale != null && !currentLocale.equals(newLocale)) {
                Locale.setDefault(newLocale);
                Configuration conf = new Configuration(config);

                // Configuration.setLocale exists from API 17 onward. Below that, the copy is
                // applied unchanged and only the JVM default locale changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(newLocale);
                }

                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The device counts as online when an active network exists and reports itself connected. If
     * the lookup throws, the method returns true, so callers go ahead with loads and fetches as if
     * online.
     */
    public boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Fetches remote settings: the onboarding and introductory flags, plus product ids for the
     * lifetime, monthly and six-month plans in both a regular and an introductory set. Each value
     * is stored in prefs, and setupIapPrices then runs so prices are queried for the new ids. A
     * failed request leaves all earlier values unchanged.
     */
    void fetchPremiumIds(String url) {
        try {
            Log.d("premiumidUrl", url);
            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                    try {
                        String val = new String(response);
                        Log.d("thepremiumval", "success val: " + val);
                        JSONObject jsonObject = new JSONObject(val);
                        // getJSONObject throws when "premiumIds" is missing, and that skips every
                        // write below, including the call to setupIapPrices.
                        JSONObject premiumIds = jsonObject.getJSONObject("premiumIds");
                        try {
                            // The flag arrives as a string and is compared to "true"; any other
                            // string stores false. A missing key throws and leaves the earlier
                            // stored value.
                            boolean onboardingSkip = jsonObject.getString("onboarding").equals("true");
                            if (onboardingSkip) {
                                prefs.edit().putBoolean("onboardingskip", true).apply();
                            } else {
                                prefs.edit().putBoolean("onboardingskip", false).apply();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The key is looked up with exactly this spelling. If it is missing,
                            // introductoryshow keeps its old value.
                            boolean introductorypage = jsonObject.getString("indtroductory").equals("true");
                            if (introductorypage) {
                                prefs.edit().putBoolean("introductoryshow", true).apply();
                            } else {
                                prefs.edit().putBoolean("introductoryshow", false).apply();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Each id is written inside its own try, so a missing key skips only
                            // that one id. Until an id is stored, readers use the fallback ids
                            // passed to getString elsewhere in this class.
                            prefs.edit().putString("six_month_premiumId", premiumIds.getString("sixMonth")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            prefs.edit().putString("monthly_premiumId", premiumIds.getString("monthly")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            prefs.edit().putString("lifeTime_premiumId", premiumIds.getString("lifetime")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        //introductory page premium ids

                        JSONObject premiumIdsIntro = jsonObject.getJSONObject("premiumIdsIntroductory");

                        try {
                            prefs.edit().putString("six_month_premiumId_intro", premiumIdsIntro.getString("sixMonth")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            prefs.edit().putString("monthly_premiumId_intro", premiumIdsIntro.getString("monthly")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            prefs.edit().putString("lifeTime_premiumId_intro", premiumIdsIntro.getString("lifetime")).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Runs only after the ids are stored, so the billing queries read the
                        // server's ids instead of the built-in fallbacks.
                        setupIapPrices();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the bundled walking plan JSON into stored strings. Only the first entry of plans.all
     * is used. Each of its days has numeric index fields, and these are replaced by entries from
     * the top-level images, descriptions and titles arrays. The results go into "walkingName",
     * "walkingImage" and "walkingarray". Nothing is stored when plans.all is empty.
     */
    public void parseWalkingData(String val) {
        try {
            JSONObject jsonObject = new JSONObject(val);

            JSONArray daysArray = jsonObject.getJSONObject("plans").getJSONArray("all");
            // These lookup arrays are optional. When one is missing, the matching index fields are
            // left as plain numbers.
            JSONArray descArray = jsonObject.has("descriptions") ? jsonObject.getJSONArray("descriptions") : null,
                    titlesArray = jsonObject.has("titles") ? jsonObject.getJSONArray("titles") : null,
                    images = jsonObject.has("images") ? jsonObject.getJSONArray("images") : null;
            ArrayList<String> arrayList = new ArrayList<>();

            if (daysArray.length() >= 1) {
                JSONObject dayOneObj = daysArray.getJSONObject(0);
                try {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingName", dayOneObj.getString("name")).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray outerArray = dayOneObj.getJSONArray("days");

                for (int i = 0; i < outerArray.length(); i += 1) {
                    try {
                        // Each day is parsed again from its string form, so obj is a separate
                        // object from the element in outerArray until it is written back below.
                        JSONObject obj = new JSONObject(outerArray.getString(i));
                        try {
                            // Replaces the day's numeric "image" with the entry at that index, so
                            // image 2 becomes images[2]. An index outside the array throws
                            // JSONException, which is caught, and the number stays.
                            if (images != null && images.get(obj.getInt("image")) != null)
                                obj.put("image", images.get(obj.getInt("image")));
                            else
                                Log.d("wefawef", "images array is null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // innerArray is the array held inside obj, so the put at the end of this
                        // loop changes obj itself.
                        JSONArray innerArray = obj.getJSONArray("exercises");
                        for (int j = 0; j < innerArray.length(); j += 1) {
                            JSONObject exObj = null;
                            try {
                                try {
                                    exObj = new JSONObject(innerArray.getString(j));
                                    if (descArray != null) {
                                        // Same substitution for exercises. An exercise with desc 0
                                        // and title 3 receives descriptions[0] and titles[3]. If
                                        // one field fails, that field keeps its index, but the
                                        // title lookup is still tried.
                                        if (descArray.get(exObj.getInt("desc")) != null)
                                            exObj.put("desc", descArray.get(exObj.getInt("desc")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (titlesArray != null && titlesArray.get(exObj.getInt("title")) != null) {
                                        exObj.put("title", titlesArray.get(exObj.getInt("title")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                innerArray.put(j, exObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Writing obj back and then reading the element as a string gives the
                        // resolved day JSON, and that string is what goes into the list.
                        outerArray.put(i, obj);

                        arrayList.add(outerArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Read from the first day after substitution, so it holds the resolved image
                    // whenever that day's lookup succeeded.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingImage", outerArray.getJSONObject(0).getString("image")).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ArrayList.toString joins the elements as "[a, b]". Each element is a JSON object
                // string, so the stored value reads as a JSON array of days.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingarray", arrayList.toString()).apply();

            }
        } catch (Exception e) {
            Log.d("ioexceptionqq", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result intents are only logged and then passed on to the normal handling in super.
        if (data != null) {
            Log.d("gawegawe", "data: " + data.toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is handled in this order. First comes the offer dialog, when the page's
            // WebClient asks for it and the page was not opened from a card view. Next comes going
            // back in the WebView's history. Otherwise the default back action runs. Setting
            // appOpened makes later runs of openNextScreen take the SplashScreen path instead of
            // onboarding.
            if (webViewClient != null && webViewClient.showOfferOnBack && !fromCardView) {
                try {
                    prefs.edit().putBoolean("appOpened", true).apply();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // The offer dialog is sized from the default display's width in pixels.
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;
                    final PremiumOfferDialog premiumOfferDialog = new PremiumOfferDialog(this, this, width);
                    premiumOfferDialog.create();
                    premiumOfferDialog.show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (webView != null && webView.canGoBack()) {

                webView.goBack();
            } else {
                super.onBackPressed();
            }

        } catch (Exception ex) {
            // Any failure falls back to the default back action, so the user can still leave the
            // screen.
            ex.printStackTrace();
            super.onBackPressed();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so that strings and the
        // layout resolve in the stored language. "en" is the default when nothing is stored, and
        // it skips the change.
        try {
            // Here the lang is set
            String languageLocale = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");

            Locale locale = new Locale(languageLocale);

           /*
            * If language is set to english no need to change the app locale,
            * as it is in english by default (values folder)
            * rest of the languages resources is in values-xx folder
            *  */
            if (!languageLocale.equals("en")) {
                setAppLocale(this, locale);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. Together with the flags, this shows
        // the screen full screen with no title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_onboarding);
        // Below API 23 (M), appOpened is set on every launch, so on those versions the default
        // path in openNextScreen goes straight to SplashScreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
        }
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        try {
            // The walking data is loaded only while no raw copy is stored. loadWalkingData saves
            // that copy, so later launches skip the parse unless the stored text was empty.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("walkingjsonval", "").equals("")) {
                loadWalkingData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (getIntent().hasExtra("link")) {
                link = getIntent().getStringExtra("link");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
         * Analytics starts
         * */
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(this).logEvent("onboardingActivityCalled", bundle);
        } catch (Exception ex) {
            ex.printStackTrace();

        }


        // apiClient has to exist before any of the URL building and fetches below, because all of
        // them call it.
        apiClient = new AppConfig(this, null, null);
        // The package name picks the page set. Packages whose name contains "keto" get the 2020
        // onboarding and premium pages plus the my-plan page, while others get the sample pages.
        // Both sets share changePref.html.
        if (getPackageName().contains("keto")) {
            onboardingUrl = "file:///android_asset/onboarding/onboarding_2020.html?" + apiClient.buildParams(this) + "&appname=keto.weightloss.diet.plan";
            premiumUrl = "file:///android_asset/onboarding/premium2020.html?" + apiClient.buildParams(this) + "&appname=keto.weightloss.diet.plan";
            changePrefsUrl = "file:///android_asset/onboarding/changePref.html?" + apiClient.buildParams(this) + "&appname=keto.weightloss.diet.plan";
            myPlanUrl = "file:///android_asset/onboarding/weight.html?" + apiClient.buildParams(this) + "&appname=keto.weightloss.diet.plan";
            myPlanUrl += "&pageType=plan";
            // The my-plan URL adds pageType=plan, then the stored prefsPlan as prefs= when it is
            // not empty, then the #plan fragment. For example, prefsPlan "abc" produces
            // "...&pageType=plan&prefs=abc#plan".
            if (!prefs.getString("prefsPlan", "").equals("")) {
                myPlanUrl += "&prefs=";
                myPlanUrl += prefs.getString("prefsPlan", "");
            }
            myPlanUrl += "#plan";
        } else {
            onboardingUrl = "file:///android_asset/onboarding/onboardingsamplenew.html?" + apiClient.buildParams(this);
            premiumUrl = "file:///android_asset/onboarding/premiumsamplenew.html?" + apiClient.buildParams(this);
            changePrefsUrl = "file:///android_asset/onboarding/changePref.html?" + apiClient.buildParams(this);
        }

        try {
            // Night mode is read from the masked uiMode bits. When it is on, "&android&dark" is
            // appended to each page URL.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                premiumUrl += "&android&dark";
                onboardingUrl += "&android&dark";
                changePrefsUrl += "&android&dark";
                myPlanUrl += "&android&dark";

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Launches that carry fromNotEnter open the onboarding page at its slide3 anchor.
        if (getIntent().getBooleanExtra("fromNotEnter", false)) {
            onboardingUrl += "#slide3";
        }

        try {
            iapValues = new HashMap<>();
            checkInternetButton = findViewById(R.id.checkInternetButton);
            checkInternetText = findViewById(R.id.checkInternetText);

            try {
                // The product-id request runs asynchronously. Values it stores serve later reads,
                // not the checks made further down in this same onCreate call.
                fetchPremiumIds(getString(R.string.grid_url) + "?page=isLang&type=isLang&versionCode=" + AppConfig.versionCode + apiClient.buildParams(this) + "&account=" + "rstream");
            } catch (Exception ex) {
                Log.d("thepremiumval", "here error " + ex.getMessage());
                ex.printStackTrace();
            }

            try {
                fetchLanguages();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // notLangLoaded defaults to true and is cleared in openNextScreen just before the
            // language screen opens. That means billingHelper is only created on launches after
            // that point.
            if (!prefs.getBoolean("notLangLoaded", true)) {
                billingHelper = new BillingManager(this, this);
            }

            webView = findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();

            // The bundled pages need scripts and DOM storage, and the price callbacks call
            // setIAPValues through javascript: URLs.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            try {
                // enterLastPage is set right after enqueueing, so the NotEnterPremium job is
                // scheduled only once while prefs keep the flag. It runs one hour later and has no
                // constraints.
                if (!prefs.getBoolean("enterLastPage", false)) {
                    WorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotEnterPremium.class)
                            .setInitialDelay(1L, TimeUnit.HOURS)
                            .setConstraints(Constraints.NONE)
                            .addTag("notEnterLastPage").build();

                    WorkManager.getInstance(this)
                            .enqueue(notificationWork);
                    prefs.edit().putBoolean("enterLastPage", true).apply();
                    Log.d("enterLastPage", "notification done");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isOnboardingSkip = false;
            boolean isFromPremiumCategory = false;
            try {
                // Reads the value saved by an earlier fetchPremiumIds response, because the
                // request started above finishes later.
                isOnboardingSkip = prefs.getBoolean("onboardingskip", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                isFromPremiumCategory = getIntent().getBooleanExtra("frompremiumcategory", false);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // A premium-category launch loads the URL passed in the intent instead of calling
            // openNextScreen. The premiumCategory string gets the app params, loses every
            // "&data=1" and gains "&versioncode=255". For example, "p?c=1&data=1" plus params P
            // becomes "p?c=1" + P + "&versioncode=255".
            if (isFromPremiumCategory) {
                String url = getIntent().getStringExtra("premiumCategory");

                url += apiClient.buildParams(this);
                Log.d("itcamehere", " url = " + url);
                url = url.replace("&data=1", "");
                url += "&versioncode=255";
                Log.d("itcamehere", " url = " + url);
                loadPageIfOnline(webView, url, this);
                // In this branch WebClient is given an empty link and is set only after the load
                // has started.
                webViewClient = new WebClient(this, this, prefs, "");

                webView.setWebViewClient(webViewClient);
            } else {
                openNextScreen();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The category, sub-section and story fetches run even when openNextScreen has already
        // called finish(), because finish only schedules the activity to close.
        String url = getString(R.string.homeurl);

        try {
            fetchMainCategories(url + "?versionCode=" + AppConfig.versionCode + apiClient.buildParams(this), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // fetch other categories and keep it in shared prefs
        if (isNetworkAvailable(this)) {
            // Fetched only when online. The raw response ends up in prefs under OtherCategories.
            fetchOtherCategories();
        }

        try {
            if (isNetworkAvailable(OnBoardingMainActivity.this)) {
                saveStories("https://api.example/story-console/get-stories-api.php?page=home&type=home");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url only when online, then refreshes remote config (at most one fetch every 3600
     * seconds) and the course visibility list. When offline, it shows the retry dialog, which
     * repeats these steps once a connection returns.
     */
    public void loadPageIfOnline(WebView webView, String url, Context context) {
        try {
            if (isNetworkAvailable(context)) {
                webView.loadUrl(url);
                try {
                    remoteConfig = FirebaseRemoteConfig.getInstance();
                    FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                    builder.setMinimumFetchIntervalInSeconds(3600L);
                    FirebaseRemoteConfigSettings configSettings = builder.build();
                    remoteConfig.setConfigSettingsAsync(configSettings);
                    remoteConfig
                            .fetchAndActivate()
                            .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {

                                    if (task.isSuccessful()) {


                                        try {
                                            prefs.edit().putString("fromEnterPremium", remoteConfig.getString("fromEnterPremium")).apply();
                                        } catch (Exception e) {
                                            Log.d("remoteCon", "Config params error: " + e.getMessage());
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Course visibility is fetched again on every online page load, replacing the
                // stored copy.
                fetchCourseVisibility();

            } else {
                createNoConnectionDialog(context, url, webView).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a new BillingClient, queries a single product, and stores its price under keys chosen
     * by type. Types other than "lifetime", "monthly" and "6month" are queried as subscriptions,
     * but nothing is stored for them.
     */
    public void queryBillingProduct(String sku, String type) {
        try {

            /*
             * Helper method to query billing product
             * */
            final BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(this);
            billingClientBuilder.enablePendingPurchases();
            billingClientBuilder.setListener(this);
            final BillingClient billingClient = billingClientBuilder.build();

            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Response code 0 is BillingResponseCode.OK. Other codes end here without any
                    // write.
                    if (billingResult.getResponseCode() == 0) {
                        // A one-element array, so that the anonymous listener below can assign to
                        // it.
                        final String[] price = {""};
                        if (billingClient.isReady()) {
                            Log.d("billingclient", "ready");

                            List<String> skuList = new ArrayList<>();
                            skuList.add(sku);
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                            // "lifetime" is queried as a one-time in-app product; every other type
                            // is queried as a subscription.
                            if (type != null && type.trim().equals("lifetime")) {
                                params.setSkusList(skuList).setType("inapp");
                            } else {
                                params.setSkusList(skuList).setType("subs");
                            }

                            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == 0) {
                                        if (skuDetailsList != null) {
                                            for (SkuDetails skuDetails : skuDetailsList) {

                                                String sku = skuDetails.getSku();

                                                price[0] = skuDetails.getPrice();

                                                if (type != null && type.trim().equals("lifetime")) {
                                                    // Lifetime stores the display price and the original
                                                    // micros joined by "||". A price P with 9990000
                                                    // micros is stored as "P||9990000".
                                                    String lifeTimeDetails = price[0] + "||" + skuDetails.getOriginalPriceAmountMicros();
                                                    prefs.edit().putString("lifetime", lifeTimeDetails).apply();
                                                } else if (type != null && type.trim().equals("monthly")) {

                                                    try {
                                                        prefs.edit().putString("monthly", price[0]).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                    try {
                                                        prefs.edit().putString("monthly_period", skuDetails.getSubscriptionPeriod()).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                } else if (type != null && type.trim().equals("6month")) {
                                                    try {
                                                        prefs.edit().putString("6month", price[0]).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                    try {
                                                        prefs.edit().putString("6month_period", skuDetails.getSubscriptionPeriod()).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                    try {
                                                        prefs.edit().putString("6month_trial", skuDetails.getFreeTrialPeriod()).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }
                            });

                        }

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Refreshes the stored prices for the three regular products unless purchased is set. Each
     * callback splits the string delivered by BillingManager. The ids come from fetchPremiumIds,
     * with built-in fallbacks until those are stored.
     */
    public void setupIapPrices() {

        if (!prefs.getBoolean("purchased", false)) {
            billingHelper.connectAndFetchSkuDetails(this, "lifetime", prefs.getString("lifeTime_premiumId", "rstream_premium__iap"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(String price) {
                    try {
                        prefs.edit().putString("lifetime", price).apply();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });

            billingHelper.connectAndFetchSkuDetails(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios2"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(String price) {

                    try {

                        // The parts are separated by "c;c" as price then period, so "Ac;cB" stores
                        // monthly "A" and monthly_period "B". A string without the separator gives
                        // one part, so the period write throws inside its try and the old period
                        // stays.
                        final String[] skuParts = price.split("c;c");

                        try {
                            if (skuParts[0] != null) {
                                prefs.edit().putString("monthly", skuParts[0]).apply();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            if (skuParts[1] != null) {
                                prefs.edit().putString("monthly_period", skuParts[1]).apply();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }


            });

            billingHelper.connectAndFetchSkuDetails(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios2"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(String price) {

                    // The six-month string has a third part, the trial period. A missing trailing
                    // part skips only its own write.
                    final String[] skuParts = price.split("c;c");
                    try {
                        if (skuParts[0] != null) {
                            prefs.edit().putString("6month", skuParts[0]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (skuParts[1] != null) {
                            prefs.edit().putString("6month_period", skuParts[1]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (skuParts[2] != null) {
                            prefs.edit().putString("6month_trial", skuParts[2]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Stores the raw language list under appLanguages before parsing, so a body that fails to
     * parse is still saved. multiplelanguages is set to true when there is more than one language,
     * and it is never reset to false here.
     */
    void fetchLanguages() {
        try {
            String url = getString(R.string.language_url) + getPackageName() + apiClient.buildUrlQuery(this);

            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try{
                        String val = new String(response);
                        prefs.edit().putString("appLanguages", val).apply();


                        JSONObject obj = new JSONObject(val);
                        JSONArray languageArray = obj.getJSONArray("languages");

                        if (languageArray.length() > 1) {
                            prefs.edit().putBoolean("multiplelanguages", true).apply();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw sub-sections response under OtherCategories without parsing it. Failed
     * requests leave the old value.
     */
    public void fetchOtherCategories() {
        try {
            String url = "https://api.example/sub-section-console/get-sub-sections-api.php?appname=com.ixnonor.crafts" + apiClient.buildParams(this);
            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String val = new String(response);
                        prefs.edit().putString("OtherCategories", val).apply();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the raw response from a fixed learn-series URL under courseVisibility without parsing
     * it. Failed requests leave the old value.
     */
    public void fetchCourseVisibility() {
        try {
            String url = "https://api.example/app-console/get-learn-series-apps-list-api.php?appname=list&lang=en";
            apiClient.getSecondaryManager().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String val = new String(response);
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("courseVisibility", val).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the raw resource walking_data as UTF-8 text in chunks of 1024 characters, stores it
     * under walkingjsonval, and then parses it with parseWalkingData. The input stream is closed
     * in the finally block.
     */
    public void loadWalkingData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.walking_data);
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {

                Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                int n;

                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // An IOException in the middle of reading keeps whatever was read so far, and that
                // partial text is still stored and parsed below.
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String jsonString = writer.toString();
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingjsonval", "" + jsonString).apply();

            parseWalkingData(jsonString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides what this activity shows from intent extras and the stored purchase state. It then
     * queries prices for the page and installs the WebClient. Branches that start another activity
     * call finish() but still run the remaining code.
     */
    public void openNextScreen() {
        Log.d("isanythingown", "success" + prefs.getBoolean("purchased", false) + " " + prefs.getBoolean("monthlySubscribed", false) + " " + prefs.getBoolean("sixMonthSubscribed", false));

        Intent i = getIntent();

        // The fromCardView extra takes priority over changePrefs. Both carry a keyword string that
        // is compared after trimming.
        String changePrefsString = i.getStringExtra("fromCardView");
        if (changePrefsString == null)
            changePrefsString = i.getStringExtra("changePrefs");

        if (changePrefsString != null && changePrefsString.trim().equals("fromCardView")) {
            try {
                Log.d("ewafewaf", premiumUrl + "");
                loadPageIfOnline(webView, premiumUrl, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set after the load starts, so pressing back on this page skips the offer dialog.
            fromCardView = true;

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (changePrefsString != null && changePrefsString.trim().equals("changePrefs")) {
            try {
                loadPageIfOnline(webView, changePrefsUrl, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingChangePrefPageDirectly", bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (changePrefsString != null && changePrefsString.trim().equals("myplan")) {

            try {
                loadPageIfOnline(webView, myPlanUrl, this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Bundle bundle = new Bundle();
                // This event reports the JVM default language, not the stored languageset.
                // setAppLocale changes that default only when a non-English language is stored.
                bundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(this).logEvent("OnboardingMyplan", bundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (getIntent().getBooleanExtra("fromRecipe", false)) {
            try {
                String url = getIntent().getStringExtra("recipe_code");
                Log.d("planselected", "url is " + url);
                // A missing recipe_code loads nothing, but billing setup and WebClient setup below
                // still run.
                if (url != null) {
                    loadPageIfOnline(webView, url, this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {

            Log.d("appisopenedbbb", prefs.getBoolean("appOpened", false) + " running " + prefs.getBoolean("purchased", false));

            Log.d("appisopenedbbb", prefs.getBoolean("monthlySubscribed", false) + " running " + prefs.getBoolean("sixMonthSubscribed", false));
            // A user who has not purchased and has no appOpened flag is treated as first-run. The
            // first pass ever goes to language selection, and later passes load onboarding.
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("appOpened", false)) {
                Log.d("appisopened", prefs.getBoolean("appOpened", false) + " here");
                if (prefs.getBoolean("notLangLoaded", true)) {
                    // Clearing notLangLoaded before leaving makes the next launch take the
                    // onboarding branch, and it lets onCreate create billingHelper.
                    prefs.edit().putBoolean("notLangLoaded", false).apply();
                    Intent langIntent = new Intent(this, LanguageActivity.class);
                    langIntent.putExtra("fromOnBoarding", true);
                    langIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(langIntent);
                    // finish does not return from this method. The billing and WebClient code
                    // below still runs on the closing activity.
                    finish();
                } else {
                    loadPageIfOnline(webView, onboardingUrl, this);

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("onboardingLoaded", bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            } else {
                try {
                    // For returning or paying users, prices are refreshed both through one-off
                    // BillingClients and through billingHelper before handing over to
                    // SplashScreen.
                    queryBillingProduct(prefs.getString("lifeTime_premiumId", "rstream_premium__iap"), "lifetime");
                    queryBillingProduct(prefs.getString("monthly_premiumId", "monthly_premium_ios2"), "monthly");
                    queryBillingProduct(prefs.getString("six_month_premiumId", "6month_premium_ios2"), "6month");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                setupIapPrices();

                try {
                    // premiumapp combines the three ownership flags. For example,
                    // monthlySubscribed alone still sets premiumapp to true.
                    if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        prefs.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("appisopenedbbb", "premiumapp : " + prefs.getBoolean("premiumapp", false));

                Intent mainIntent = new Intent(this, SplashScreen.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    // The deep link is forwarded only when it is not empty, so SplashScreen sees
                    // the extra only for real links.
                    if (link != null && !link.isEmpty()) {
                        mainIntent.putExtra("link", link);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                startActivity(mainIntent);
                finish();


            }
            Log.d("itsheretogo", "hahayes third, ");

        }

        Log.d("firebasemessagecome", (prefs.getBoolean("notification", true) ? "running" : "walking"));

        // While not purchased, the introductory and regular prices are fetched for the page. Each
        // callback saves to prefs, and every callback except the introductory one also sends the
        // value into the page.
        if (!prefs.getBoolean("purchased", false)) {
            billingHelper.connectAndFetchSkuDetails(this, "sixmonthIntro", prefs.getString("six_month_premiumId_intro", "6month_premium_introductory"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(String price) {
                    try {
                        // The introductory result is "regular:intro", so "A:B" stores
                        // actualmonthprice A and actualIntroprice B. Without a colon, only the
                        // first value is stored.
                        String[] prices = price.split(":");
                        if (prices[0] != null) {
                            prefs.edit().putString("actualmonthprice", prices[0]).apply();
                        }
                        if (prices.length > 1 && prices[1] != null) {
                            prefs.edit().putString("actualIntroprice", prices[1]).apply();
                        }
                    } catch (Exception ex) {
                        Log.d("enterintroPage", "error: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            });


            billingHelper.connectAndFetchSkuDetails(this, "lifetime", prefs.getString("lifeTime_premiumId", "rstream_premium__iap"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(final String price) {
                    try {
                        prefs.edit().putString("lifetime", price).apply();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Posting to the WebView puts the javascript: call on its UI message queue.
                    // The price is inserted between single quotes as the second argument.
                    iapValues.put("lifetime", price);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:setIAPValues('lifetime','" + price + "')");

                        }
                    });

                    Log.d("pricewhensending", "lifetime : " + price);

                }

            });

            billingHelper.connectAndFetchSkuDetails(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios2"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(final String price) {
                    try {

                        final String[] skuParts = price.split("c;c");

                        try {

                            if (skuParts[0] != null) {
                                prefs.edit().putString("monthly", skuParts[0]).apply();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            if (skuParts[1] != null) {
                                prefs.edit().putString("monthly_period", skuParts[1]).apply();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The script call is posted after the prefs writes, so stored values are
                        // already in place when the page receives them.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {

                                if (skuParts[0] != null) {
                                    // The price part is split again on "b;b". The first piece goes
                                    // in quotes as the display price, and the second is appended
                                    // without quotes as a third argument, so "Xb;bY" becomes
                                    // setIAPValues('monthly','X',Y).
                                    String[] priceParts = skuParts[0].split("b;b");

                                    String monthlyPrice = "";
                                    if (priceParts[1] != null)
                                        monthlyPrice = "," + priceParts[1];

                                    webView.loadUrl("javascript:setIAPValues('monthly','" + priceParts[0] + "'" + monthlyPrice + ")");
                                }

                                // The billing period is sent as a separate setIAPValues call with
                                // its own key.
                                if (skuParts[1] != null) {
                                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + skuParts[1] + "')");

                                }


                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

            billingHelper.connectAndFetchSkuDetails(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios2"), new BillingManager.SkuCallback() {
                @Override
                public void onSkuReceived(final String price) {

                    final String[] skuParts = price.split("c;c");
                    try {

                        if (skuParts[0] != null) {
                            prefs.edit().putString("6month", skuParts[0]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (skuParts[1] != null) {
                            prefs.edit().putString("6month_period", skuParts[1]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (skuParts[2] != null) {
                            prefs.edit().putString("6month_trial", skuParts[2]).apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Same pattern for six months, with the trial sent as a third call. Everything
                    // is inside one try, so a part that throws skips the remaining calls in this
                    // Runnable.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (skuParts[0] != null) {

                                    String[] priceParts = skuParts[0].split("b;b");

                                    String sixMonthPrice = "";
                                    if (priceParts[1] != null)
                                        sixMonthPrice = "," + priceParts[1];

                                    webView.loadUrl("javascript:setIAPValues('6month','" + priceParts[0] + "'" + sixMonthPrice + ")");

                                }

                                if (skuParts[1] != null) {
                                    webView.loadUrl("javascript:setIAPValues('6month_period','" + skuParts[1] + "')");

                                }

                                if (skuParts[2] != null) {
                                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + skuParts[2] + "')");

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });


                }
            });
        }

        // link starts as an empty string and becomes null only when the "link" extra holds null,
        // so WebClient always receives a non-null string.
        if (link != null)
            webViewClient = new WebClient(this, this, prefs, link);
        else
            webViewClient = new WebClient(this, this, prefs, "");

        // The client is installed after the page load above has started. onBackPressed reads this
        // instance afterwards.
        webView.setWebViewClient(webViewClient);

    }


}
