/*
 * Shows a URL in a WebView inside the second main activity, building the final URL from fragment
 * arguments, shared preferences and app config before loading it. onViewCreated reads the
 * arguments, appends query parameters and configures the WebView. It then either loads the page
 * or, when offline, shows a retry dialog. The host activity is told when the page is shown or
 * hidden, and speech and share events reach page JavaScript through posted evaluateJavascript
 * calls. Back presses go to WebView history when enabled, then to the navigation back stack, then
 * finish the activity.
 */
package com.ixnonor.crafts.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.DeepLinkWebViewClient;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;

import learn.drums.beginners.R;

public class CookbookWebViewFragment extends Fragment {

    ProgressWheel progressWheel;
    WebView webView;
    /**
     * Turned on only by backstack=true in the URL. While it is false, back presses never step
     * through WebView history.
     */
    public boolean backStackEnabled = false;
    /**
     * Nothing in this class sets this to true, so the online check alone decides between loading
     * the page and showing the no-connection dialog.
     */
    boolean offline = false;
    Boolean videoMode = false;
    /**
     * When true, a failed online check returns silently instead of showing the dialog.
     */
    Boolean tabbed = false;
    String url, title;
    /**
     * Supplies query parameters for the URL and is handed to the WebView client.
     */
    AppConfig paramsHelper;

    public CookbookWebViewFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.webview_fragment, container, false);

        return v;
    }


    /**
     * The short link argument is not used; the page is only told, on the UI thread via post, that
     * a link exists. A null webView throws inside the outer try and is swallowed.
     */
    public void notifyShortLinkCreated(Uri mShortLink) {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        webView.evaluateJavascript("javascript:shortLinkCreated()", null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Throws ClassCastException when hosted by another activity. It is caught, so the fragment
        // still runs without this callback.
        try {
            ((SecondMainActivity) getActivity()).onWebViewShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reuses the activity's config when possible, otherwise builds a new one with null for
            // its last two arguments.
            paramsHelper = getActivity() instanceof SecondMainActivity ?
                    ((SecondMainActivity) getActivity()).appConfig : new AppConfig(getActivity(), null, null);
        } catch (Exception e) {
            paramsHelper = new AppConfig(getActivity(), null, null);
        }

        try {
            // If the url argument is missing, url stays null. Each later contains check then
            // throws inside its own try, so that step is skipped.
            url = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getArguments().getBoolean("cookingmode");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean params = getArguments().getBoolean("params");

            // Packages whose name contains thaiRecipesNew never get these parameters.
            if (!getContext().getPackageName().contains("thaiRecipesNew")) {
                if (params) {
                    // The choice depends on whether the URL already holds a question mark:
                    // buildParams when it does, buildUrlQuery when it does not.
                    if (url.contains("?")) {
                        url += paramsHelper.buildParams(getActivity());
                    } else {
                        url += paramsHelper.buildUrlQuery(getActivity());
                    }
                }
            }

            try {
                if (url.contains("&aerobicdanceforlearn"))
                    url += "&appname=" + "aerobics.workout.weightloss";

                // Each marker in the URL adds an appname taken from preferences. The course id is
                // appended only when it is non-empty, while currentAppName is appended even when
                // empty.
                if (url.contains("fromVideoPlan")) {

                    url += "&appname=" + getActivity().getSharedPreferences(getActivity().getPackageName(), 0).getString("currentAppName", "");
                }

                if (url.contains("fromLessonModule") && !getActivity().getSharedPreferences(getActivity().getPackageName(), 0).getString("currentCourseId", "").equals("")) {
                    url += "&appname=" + getActivity().getSharedPreferences(getActivity().getPackageName(), 0).getString("currentCourseId", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("afewfawaw", "url_passed: " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = (WebView) view.findViewById(R.id.webView_main);
        try {
            // Night runs from 19:00 through 05:59: hour 23 or hour 5 gets the dark background,
            // while hour 6 or 18 keeps the default.
            int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            if (timeOfDay >= 19 || timeOfDay < 6) {
                webView.setBackgroundColor(getResources().getColor(R.color.night_webview_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        try {
            getActivity().getSharedPreferences(getActivity().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            webView.getSettings().setJavaScriptEnabled(true);

            // On API 17 and later this client is replaced further down by one that only swallows
            // console messages.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }
            });


            configureWebView(webView);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Falls back to the app name when there is no title argument. The title sets the
            // activity title in onResume and is encoded into the URL below.
            title = getArguments().containsKey("title") ? getArguments().getString("title") : getString(R.string.app_name);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (getArguments().containsKey("video")) {
                videoMode = getArguments().getBoolean("video");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (getArguments().containsKey("tabbed")) {
                tabbed = getArguments().getBoolean("tabbed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (url.contains("saveinstance=true")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (url.contains("hidetoolbar=true")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Of the URL flags checked here, only this one changes behaviour: it enables history
            // navigation on back press.
            if (url.contains("backstack=true")) {
                backStackEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url.contains("bannerad=true")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The client receives the URL as it is at this point, before nameinapp is appended
            // below.
            webView.setWebViewClient(new DeepLinkWebViewClient(getActivity(), url, webView, progressWheel, offline, paramsHelper));

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.setWebChromeClient(new WebChromeClient() {
                        public boolean onConsoleMessage(ConsoleMessage cm) {
                            return true;
                        }
                    });

                    // Lets page media start without a user tap.
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Appended only when the URL already contains an ampersand. For example, a URL
                // ending in ?a=1&b=2 gets &nameinapp= plus the encoded title, while one ending in
                // ?a=1 does not.
                String appname = "&nameinapp=" + URLEncoder.encode(title);
                if (url.contains("&")) {
                    url += appname;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // When offline, a tabbed fragment returns with the progress wheel still visible and
            // nothing loaded. Otherwise the wheel is hidden and the retry dialog is shown.
            if (!AppConfig.updateOnlineStatus(getActivity(), true) && !offline) {

                if (tabbed) {
                    return;
                }
                progressWheel.setVisibility(View.INVISIBLE);
                final AlertDialog error_dialog = buildNoConnectionDialog(getString(R.string.no_internet));
                error_dialog.show();
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Any uncaught failure while setting up or loading the page leaves the screen through
            // the activity's back press.
            try {
                getActivity().onBackPressed();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Tells the activity the page is gone and posts a stop-speech call before the WebView is
        // destroyed. Nulling the field makes any later posted call fail inside its own catch.
        try {
            ((SecondMainActivity) getActivity()).onWebViewHidden();
            stopSpeech();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing also stops speech, so leaving the screen silences the page even when the
        // fragment is not destroyed.
        try {
            ((SecondMainActivity) getActivity()).onWebViewHidden();
            stopSpeech();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            try {
                // Registered with this fragment as lifecycle owner, so the callback is active only
                // while the fragment is started and is removed when it is destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(CookbookWebViewFragment.this, onBackPressedCallback);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stops at the first step that handles the press: WebView history first. Otherwise it stops
     * the activity's text to speech, then pops the navigation back stack if the nav host has
     * entries, or else finishes the activity.
     */
    private void handleBackPress() {
        try {
            Log.e("webviewbackpress", "backpress start");
            // canGoBackInWebView returns false when the WebView did go back, which ends handling
            // here.
            if (!canGoBackInWebView()) {
                return;

            }

            Log.e("webviewbackpress", "backpress 1");
            NavHostFragment navHostFragment = null;
            try {
                // If the nav host lookup or cast fails, the activity is finished instead.
                navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
                return;
            }
            try {
                ((SecondMainActivity) getActivity()).textToSpeech.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Entries are counted on the nav host's child fragment manager, but the pop goes
                // through the activity's navController.
                if (navHostFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    ((SecondMainActivity) getActivity()).navController.popBackStack();
                    return;
                }

                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
            }
        } catch (Exception e) {
            Log.e("webviewbackpress", "error is : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (videoMode) {

        }

        super.onResume();
        try {
            Log.e("onResume", "webviewfragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetWorldReadable")
    public void shareImage() {

        // captureWebView runs outside the try, so a failure while capturing reaches the caller.
        // When it succeeds, the view is captured a second time for the actual share.
        if (captureWebView(webView) != null) {
            try {
                Bitmap bitmap = captureWebView(webView);

                // The image always goes to the same file in the external cache folder, so each
                // share overwrites the previous one.
                File imagesFolder = new File(getContext().getExternalCacheDir(), "my_images/");
                imagesFolder.mkdirs();
                File file = new File(imagesFolder, "Image_123.png");
                FileOutputStream output = new FileOutputStream(file);

                if (bitmap != null) {
                    // PNG is lossless, so the quality value of 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
                }
                output.flush();
                output.close();

                file.setReadable(true, false);
                // The authority must equal the one declared for the app's FileProvider, and the
                // folder must be one that provider exposes, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".my.package.name.provider", file);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                Log.d("aewfca", "errorshare : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is turned off, so the returned
     * bitmap stays usable afterwards. createBitmap throws if getDrawingCache returned null.
     */
    private Bitmap captureWebView(WebView webView) {

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        return bitmap;

    }


    /**
     * The dialog cannot be dismissed with back or an outside tap. Retry re-checks connectivity and
     * either shows a fresh dialog or loads the URL, while Cancel leaves through the activity's
     * back press.
     */
    private AlertDialog buildNoConnectionDialog(String error_message) {

        // build alert dialog
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(error_message)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                try {
                                    if (!AppConfig.updateOnlineStatus(getActivity(), true) && !offline) {

                                        AlertDialog error_dialog = buildNoConnectionDialog(getString(R.string.no_internet));
                                        error_dialog.show();

                                    } else {
                                        webView.setVisibility(View.VISIBLE);

                                        webView.loadUrl(url);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                )
                .create();

        return dialog;
    }

    /**
     * Posted so the JavaScript call runs on the UI thread, whatever thread reports completion.
     */
    public void notifySpeechComplete() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        webView.evaluateJavascript("javascript:speechComplete()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onPause and onDestroy to ask the page's stop function to halt speech.
     */
    public void stopSpeech() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        webView.evaluateJavascript("javascript:stop()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true when the back press was not handled here. It goes back only if history
     * navigation is enabled, the view is shown and it has history.
     */
    public boolean canGoBackInWebView() {
        boolean unhandled = true;
        try {
            if (backStackEnabled && webView != null && webView.isShown() && webView.canGoBack()) {
                webView.goBack();
                unhandled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unhandled;
    }


    /**
     * Enables DOM storage plus file and content access. Any failure here is ignored silently,
     * leaving the default settings.
     */
    private void configureWebView(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {

        }

    }


}
