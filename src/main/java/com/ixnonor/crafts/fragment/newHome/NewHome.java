/*
 * Hosts the home screen as a WebView over a local asset page, with a voice-search button that
 * hides and shows as the page scrolls. onViewCreated colors the status bar, wires the button, then
 * calls loadContentIfOnline. That call either runs setupWebView or shows a retry dialog, which
 * repeats the check or switches to another bottom-navigation tab on Cancel. setupWebView builds
 * the page URL from the AppConfig query plus a dark-mode flag, picks a cache mode from the
 * activity's isActive flag and loads the page. It then starts fetchRandomCategory, which stores a
 * random category index in shared preferences.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;

public class NewHome extends Fragment {
    /**
     * Assigned in setupWebView; null until the first call runs.
     */
    WebView webView;

    AppConfig dataManager;
    /**
     * Rebuilt on each setupWebView call with the current activity and preferences.
     */
    HomeWebViewClient webClient;
    /**
     * The page URL; each setupWebView call drops the query a previous call added before adding it
     * again.
     */
    String homeUrl = "file:///android_asset/onboarding/newhome.html";
    /**
     * Set in onViewCreated; the scroll listener null-checks it because scrolling can fire before
     * or without it being found.
     */
    public FloatingActionButton voiceFab;

    /**
     * Package-named preferences file, loaded in setupWebView and passed to the web client.
     */
    SharedPreferences prefs = null;

    /**
     * Only inflates; all wiring waits for onViewCreated, where the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View fragmentView = layoutInflater.inflate(R.layout.fragment_new_home, viewGroup, false);

        return fragmentView;
    }

    /**
     * Retry re-checks the connection and either runs setupWebView on the same view or shows a
     * fresh dialog. Cancel dismisses the dialog and navigates to newTrackHomeFragment, leaving
     * this tab. Returns null if building fails, and the caller's show() then throws inside its own
     * try.
     */
    private AlertDialog createRetryDialog(Context context, View view){
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                if (isOnline(context)) {
                                    setupWebView(view);
                                } else {
                                    createRetryDialog(context,view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                dialogInterface.dismiss();
                                try {
                                    ((MainActivity)getActivity()).navController.navigate(R.id.newTrackHomeFragment,null);
                                    // Selecting the same id on the bottom bar keeps the
                                    // highlighted tab in step with the destination navigated to
                                    // above.
                                    BottomNavigationView navigationView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                                    navigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                                }catch (Exception e){e.printStackTrace();}
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    private void setupWebView(View v) {
        try {
            webView = (WebView) v.findViewById(R.id.newHome_webView);

            try {
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // A growing scroll offset, for example 80 to 120, hides the button, and a
                        // shrinking one shows it. Equal offsets change nothing.
                        if (scrollY > oldScrollY) {
                            Log.d("webscroll", "up");
                            try {
                                if (voiceFab != null)
                                    voiceFab.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (scrollY < oldScrollY) {
                            Log.d("webscroll", "down");
                            try {
                                if (voiceFab != null)
                                    voiceFab.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same fallback as elsewhere: the activity's shared AppConfig if present,
                // otherwise a new one, including when the host cast fails.
                if (((MainActivity) getActivity()).appHelper != null) {
                    dataManager = ((MainActivity) getActivity()).appHelper;
                } else {
                    dataManager = new AppConfig(getActivity(), null, null);
                }
            } catch (Exception e) {
                dataManager = new AppConfig(getActivity(), null, null);
            }

            homeUrl = homeUrl.split("\\?")[0] + dataManager.buildUrlQuery(getActivity());

            try {
                // The mask keeps only the night bits of uiMode. Only UI_MODE_NIGHT_YES appends
                // "&dark"; the "no" and undefined modes leave the URL as it is.
                int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightMode) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        homeUrl += "&dark";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getContext() must be non-null here; the same file is read again for the analytics
            // language below.
            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            webClient = new HomeWebViewClient(getActivity(),getActivity(),prefs);
            WebSettings webSettings = webView.getSettings();
            try {
                // DOM storage and JavaScript are enabled for the local page's scripts, in their
                // own try so the cache setup below still runs.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When isActive is set, this load uses LOAD_DEFAULT and the flag is cleared. Every
                // later call uses LOAD_CACHE_ELSE_NETWORK until the activity sets the flag again.
                // A failed cast also falls back to cache-first.
                if (((MainActivity) getActivity()).isActive) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).isActive = false;
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("newhomeopen", "url: " + homeUrl);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(homeUrl);
            webView.setWebViewClient(webClient);

            // The request URL is the homeurl string resource plus "?versionCode=", the app's
            // version code and buildParams. Any exception earlier in this try skips the request.
            fetchRandomCategory(getString(R.string.homeurl)+
                    "?versionCode="+ AppConfig.versionCode+dataManager.buildParams(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Analytics sits in its own try after the main one, so the event is logged even when
            // web setup failed. The language comes from "languageset", defaulting to "en".
            Bundle bundle = new Bundle();
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadContentIfOnline(Context context,View view){
        try {
            // Any failure in the check or in showing the dialog is only printed, leaving an empty
            // page.
            if (isOnline(context)) {
                setupWebView(view);
            } else {
                createRetryDialog(context, view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; the
        // NewApi suppression covers that API 21 call.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);

        try {
            voiceFab = (FloatingActionButton) view.findViewById(R.id.main_fab_voice);

            // Builds whose package name contains "kids" hide the voice button; all others show it.
            if (getActivity().getPackageName().contains("kids")) {
                voiceFab.hide();
            } else {
                voiceFab.show();
            }

            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The "searchFragment" extra tells SecondMainActivity to open its search
                        // screen.
                        Intent intent = new Intent(getActivity(),SecondMainActivity.class);
                        intent.putExtra("searchFragment",true);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the button's try, so content still loads if the button setup failed.
        loadContentIfOnline(getContext(),view);
    }

    // Stores the index of one category from the downloaded list under "randomCatefory", where the
    // home tab reads the category its row starts at
    void fetchRandomCategory(String url) {
        try {
            // Uses AppConfig's secondary client; the result arrives later in the callbacks below,
            // after this method has returned.
            dataManager.getSecondaryManager().get(getContext(),url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // If the fragment is detached by then, getActivity() is null, the outer
                        // catch absorbs the error and nothing is stored.
                        SharedPreferences settings = getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE);
                        String response = new String(responseBody);
                        // A body that is not a JSON array throws into the outer catch, so the
                        // previous stored index stays.
                        JSONArray jsonArray = new JSONArray(response);
                        try {
                            // For 5 categories, nextInt(5) stores an index from 0 to 4.
                            int size = jsonArray.length();
                            Random number = new Random();
                            // nextInt throws for an empty array; the catch then stores index 0.
                            int index = number.nextInt(size);
                            settings.edit().putInt("randomCatefory", index).apply();
                        } catch (Exception e) {
                            settings.edit().putInt("randomCatefory", 0).apply();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Empty on purpose in effect: a failed request leaves any earlier stored index
                // unchanged.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for an active, connected network; a failed lookup also returns true and so counts
     * as online.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only defers to the superclass; setup is in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does not reload; content is set up only from onViewCreated or from the retry dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
