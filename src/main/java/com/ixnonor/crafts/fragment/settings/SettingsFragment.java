/*
 * Builds the settings screen by inflating its layout and reading premium, notification and theme
 * state from a SharedPreferences file named after the package. That state sets the labels and
 * typeface, and each card is then wired to an action. Premium status, read from three purchase
 * flags, decides whether the remove-ads card is disabled and whether the theme card cycles themes
 * or offers an upgrade. Clicks write back to the same preferences and start other activities,
 * passing string extras that tell them which entry point was used; several also log Firebase
 * Analytics events tagged with the stored language. Most steps sit in their own try/catch, so one
 * failing view or launch prints a stack trace and leaves the rest of the screen working.
 */
package com.ixnonor.crafts.fragment.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.keto.KetoExplore;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import learn.drums.beginners.R;

/**
 * All setup happens in onCreateView, and the click listeners capture the fields below, so the
 * fragment keeps no state beyond its current view and preferences.
 */
public class SettingsFragment extends Fragment {
    /**
     * Kept so the view returned by onCreateView is the same one every findViewById call searched.
     */
    View rootView;
    /**
     * Opened on the package-named private file; the analytics blocks reopen that same file through
     * the activity, so both read the same keys.
     */
    SharedPreferences prefs ;
    TextView themeStatusText;
    ImageView removeAdsArrow;
    ScrollView scrollView;
    TextView notificationStatusText;
    /**
     * Snapshot taken once at view creation; the theme click listener re-reads the three flags
     * instead, so a purchase made while this view lives is seen there but not in the remove-ads
     * card state.
     */
    boolean premium =false;
    /**
     * Only used to choose the initial reminder label; later toggles read and write the
     * "notification" key directly.
     */
    boolean notificationsEnabled= true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);
        // requireContext throws if the fragment is not attached, while getActivity is only
        // dereferenced here, so both assume onCreateView runs while attached.
        prefs=requireContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Any one of the three keys makes the user premium; all default to false, so a fresh
        // install is non-premium.
        premium=prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
        // Reminders default to on when the key has never been written.
        notificationsEnabled=prefs.getBoolean("notification", true);
        CardView tellFriend= rootView.findViewById(R.id.tellFriendRelative);

        CardView privacyPolicy= rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUse= rootView.findViewById(R.id.TermsOfUse);
        CardView rate= rootView.findViewById(R.id.RateApp);
        CardView moreApps= rootView.findViewById(R.id.moreappsRelative);
        CardView removeAds= rootView.findViewById(R.id.RemoveAds);
        CardView reminders=rootView.findViewById(R.id.autoMay);
        CardView preferences=rootView.findViewById(R.id.changePrefs);
        CardView favs=rootView.findViewById(R.id.favs);
        CardView language=rootView.findViewById(R.id.changelanguage);
        CardView needHelp=rootView.findViewById(R.id.NeedHelpRelative);
        CardView newCategory=rootView.findViewById(R.id.newCategory);
        CardView darkTheme= rootView.findViewById(R.id.darkTheme);
        CardView ketoRecipe=rootView.findViewById(R.id.ketoRecipe);
        // Hidden from the start, but its listener and ripple are still set below, so making it
        // visible again is enough to restore the card.
        ketoRecipe.setVisibility(View.GONE);
        removeAdsArrow=rootView.findViewById(R.id.RemoveAdsarrow);

        scrollView=rootView.findViewById(R.id.scrollView);
        try {
            // The help card is hidden; its listener would share the Firebase installation ID as
            // plain text through the system chooser.
            needHelp.setVisibility(View.GONE);
            needHelp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, FirebaseInstanceId.getInstance().getId());
                        Intent chooserIntent = Intent.createChooser(shareIntent, "");
                        startActivity(chooserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds whose package name contains "kids" hide the request-a-category card; every other
        // build shows it.
        if(getActivity().getPackageName().contains("kids")){
            newCategory.setVisibility(View.GONE);
        }else{
            newCategory.setVisibility(View.VISIBLE);
        }
        try {
            // Reads versionName from the installed package info, giving labels such as "Version
            // 1.2"; NameNotFoundException is only logged, leaving the layout's text.
            String versionLabel= "Version "+ getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),0).versionName;
            TextView version=rootView.findViewById(R.id.version);
            version.setText(versionLabel);
            // Each loadTypeface call reads the font asset again, so every label below gets its own
            // Typeface instance.
            version.setTypeface(loadTypeface(getContext()));
            Log.d("versionnum", "no: "+versionLabel);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("versionnum", "error: "+e.getMessage());

            e.printStackTrace();
        }
        try {
            TextView privacypolicy=rootView.findViewById(R.id.privacyPolicyText1);
            privacypolicy.setTypeface(loadTypeface(getContext()));
            TextView changelang=rootView.findViewById(R.id.changelanguageText);
            changelang.setTypeface(loadTypeface(getContext()));
            TextView termsOfUseText=rootView.findViewById(R.id.TermsOfUseText1);
            termsOfUseText.setTypeface(loadTypeface(getContext()));
            TextView needhelp=rootView.findViewById(R.id.text1);
            needhelp.setTypeface(loadTypeface(getContext()));
            TextView newcat=rootView.findViewById(R.id.newCategoryText);
            newcat.setTypeface(loadTypeface(getContext()));
            TextView ketoTextView=rootView.findViewById(R.id.ketoText);
            ketoTextView.setTypeface(loadTypeface(getContext()));
            // Stored in a field because the dark-theme listener updates this label later.
            themeStatusText=rootView.findViewById(R.id.darkThemearrow);
            themeStatusText.setTypeface(loadTypeface(getContext()));
            TextView darktheme=rootView.findViewById(R.id.text4);
            darktheme.setTypeface(loadTypeface(getContext()));
            TextView removeAdsText=rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(loadTypeface(getContext()));
            // Premium users see a premium label in place of the remove-ads text.
            if(premium){
                removeAdsText.setText(getString(R.string.premium_user));
            }
            // Stored in a field because the reminders listener rewrites it on each toggle.
            notificationStatusText=rootView.findViewById(R.id.autoMayarrow);
            notificationStatusText.setTypeface(loadTypeface(getContext()));
            if(notificationsEnabled){
                notificationStatusText.setText(getString(R.string.notify_on));
            }else{
                notificationStatusText.setText(getString(R.string.notify_off));
            }
            TextView remindersText=rootView.findViewById(R.id.autoMayText);
            remindersText.setTypeface(loadTypeface(getContext()));
            TextView favstext=rootView.findViewById(R.id.favsText);
            favstext.setTypeface(loadTypeface(getContext()));
            TextView preferencesText=rootView.findViewById(R.id.changePrefsText);
            preferencesText.setTypeface(loadTypeface(getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Premium users cannot open the purchase flow from here: the arrow is hidden and the card
        // stops taking clicks.
        if(premium) {
            removeAdsArrow.setVisibility(View.GONE);
            removeAds.setEnabled(false);
        }
        try {
            // -1 is the stored form of following the system, shown as "Auto"; a stored value other
            // than -1, MODE_NIGHT_YES or MODE_NIGHT_NO leaves the label unchanged.
            if(prefs.getInt("themeOfApp",-1)==-1){
                themeStatusText.setText("Auto");
            }else{
                if (prefs.getInt("themeOfApp",-1)==AppCompatDelegate.MODE_NIGHT_YES){
                    themeStatusText.setText("Dark");
                }else if(prefs.getInt("themeOfApp",-1)==AppCompatDelegate.MODE_NIGHT_NO){
                    themeStatusText.setText("Light");
                }
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            // The tap cycles Auto → Dark → Light → Auto, updating the stored value, the app-wide
            // night mode and the label together, so the three stay in step.
            darkTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Theme switching is a premium feature; others are offered the upgrade
                    if(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                            || prefs.getBoolean("sixMonthSubscribed", false)) {
                        // The three branches match only -1, MODE_NIGHT_YES and MODE_NIGHT_NO; any
                        // other stored value makes the tap do nothing.
                        try {
                            if (prefs.getInt("themeOfApp",-1)==-1){
                                // apply writes in the background but updates the in-memory value
                                // at once, so the next tap already sees the new mode.
                                prefs.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_YES).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                themeStatusText.setText("Dark");
                            }else if (prefs.getInt("themeOfApp",-1)==AppCompatDelegate.MODE_NIGHT_YES){
                                prefs.edit().putInt("themeOfApp", AppCompatDelegate.MODE_NIGHT_NO).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                themeStatusText.setText("Light");
                            }else if(prefs.getInt("themeOfApp",-1)==AppCompatDelegate.MODE_NIGHT_NO){
                                // Auto is stored as -1 rather than as MODE_NIGHT_FOLLOW_SYSTEM,
                                // matching the -1 default that the label code and this cycle test
                                // for.
                                prefs.edit().putInt("themeOfApp", -1).apply();
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                themeStatusText.setText("Auto");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        try {
                            // Non-premium users get a single-button dialog; dismissing it by other
                            // means just closes it.
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getString(R.string.discovered_premium));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        try {
                                            Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                                            // Same extra as the remove-ads card, so the onboarding
                                            // activity opens its purchase entry point.
                                            i.putExtra("fromCardView", "fromCardView");
                                            getContext().startActivity(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.d("settingstheme", "error: "+e.getMessage());
            e.printStackTrace();
        }
        // After the activity launch, the analytics event is sent in its own try, so it is logged
        // even when the launch fails.
        ketoRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent i=new Intent(getContext(), KetoExplore.class);
                    getContext().startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }try{
                    Bundle params = new Bundle();
                    // The language defaults to "en" when none has been chosen.
                    String language= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en");
                    params.putString("language", language);
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("ketoRecipePage", params);

                }catch (Exception e){e.printStackTrace();}
            }
        });
        // Opens the purchase flow; the analytics event is nested in the launch try, so it is
        // logged only if startActivity did not throw.
        removeAds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cleared before launching, so the onboarding flow sees this entry point with the
                // flag false.
                prefs.edit().putBoolean("premiumFromSettings",false).apply();
                try {
                    Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                    i.putExtra("fromCardView", "fromCardView");
                    getContext().startActivity(i);
                    Log.d("clickedcard", "ads");
                try{
                    Bundle params = new Bundle();
                    String language= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en");
                    params.putString("language", language);
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsPremiumButton", params);

                }catch (Exception e){e.printStackTrace();}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the signup screen; as with the remove-ads card, the event is logged only after a
        // successful launch.
        newCategory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getActivity(),SignupActivity.class);
                    startActivity(i);
                    try{
                        Bundle params = new Bundle();

                        String language= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en");
                        params.putString("language", language);
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsRequestCategory", params);

                    }catch (Exception e){e.printStackTrace();}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only flips the stored "notification" flag and its label; any scheduling that reads the
        // flag lives elsewhere.
        reminders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both conditions read the same key, so exactly one branch runs per tap: false
                // turns it on, true turns it off.
                if(!prefs.getBoolean("notification", true)){
                    notificationStatusText.setText(getString(R.string.notify_on));
                    prefs.edit().putBoolean("notification",true).apply();
                    // Logged after apply, so it shows the value just written.
                    Log.d("notificatonis","f "+prefs.getBoolean("notification", true));

                }
                else if(prefs.getBoolean("notification", true)){
                    notificationStatusText.setText(getString(R.string.notify_off));
                    prefs.edit().putBoolean("notification",false).apply();
                    Log.d("notificatonis","t "+prefs.getBoolean("notification", true));


                } Log.d("clickedcard", "notification");

            }
        });
        // The "changePrefs" extra tells the onboarding activity to open its preference step rather
        // than the purchase entry.
        preferences.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), OnBoardingMainActivity.class);
                    i.putExtra("changePrefs", "changePrefs");
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try{
            language.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}
        // Visibility ends up driven only by "multiplelanguages", which defaults to false, so the
        // card stays hidden unless that key was set true.
        if(!prefs.getBoolean("multiplelanguages", false)){
            language.setVisibility(View.GONE);
        }else{
            language.setVisibility(View.VISIBLE);
        }
        // Starts the language picker, then logs the event tagged with the language that was stored
        // before the change.
        language.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getContext(), LanguageActivity.class);
                    startActivity(i);
                    try{
                        Bundle params = new Bundle();

                        String language= getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en");
                        params.putString("language", language);
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingslanguageChoser", params);

                    }catch (Exception e){e.printStackTrace();}

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // Privacy and terms share one activity; the extra key ("privacy" or "termsofuse") selects
        // which document it shows.
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i=new Intent(getContext(), PrivacyAndTerms.class);
                    i.putExtra("privacy", "privacy");
                    startActivity(i);
                    Log.d("clickedcard", "pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        termsOfUse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent j=new Intent(getContext(),PrivacyAndTerms.class);
                    j.putExtra("termsofuse", "termsofuse");
                    startActivity(j);
                    Log.d("clickedcard", "terms of use");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Casts the host to MainActivity to use its navController; a different host throws a
        // ClassCastException, which is caught, so the tap does nothing.
        favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ( (MainActivity) getActivity()).navController.navigate(R.id.favorite2,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shares a text message with the store listing link built from this package name, so each
        // build links to its own listing.
        tellFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "tell friends");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    String shareMessage= "https://play.google.com/store/apps/details?id="+getActivity().getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    Intent chooserIntent = Intent.createChooser(shareIntent, "Enjoy this awesome app");
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Shows a toast, then opens the store app through a market: URI, falling back to the web
        // listing.
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    // NO_HISTORY drops the store screen once the user leaves it, and MULTIPLE_TASK
                    // with NEW_DOCUMENT opens it in its own task instead of on top of this one.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    }
                    catch (ActivityNotFoundException e){
                        // Reached when no app handles market: URIs; the same listing is opened
                        // over https, typically in a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Opens the developer page; the click is logged even when the launch throws.
        moreApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("https://play.google.com/store/apps/developer?id=Example+Developer")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("clickedcard", "more apps");
            }
        });

        // Sets a ripple foreground on each card; one failure in this block stops the cards after
        // it from getting a ripple.
        try{
            privacyPolicy.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            termsOfUse.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellFriend.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            newCategory.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreApps.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            rate.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAds.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            favs.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            darkTheme.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            ketoRecipe.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            // The reminders card has its own catch for a missing drawable, so that case is only
            // logged here and never reaches the outer handler.
            try{
                reminders.setForeground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            }catch(Resources.NotFoundException e){e.printStackTrace();}
        }catch(Exception e){e.printStackTrace();}

        // Returned even when some steps above failed, since each failure was caught and printed.
        return rootView;
    }

    /**
     * Loads Roboto-Regular.ttf from the app assets on every call, with no caching.
     */
    public Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

    }
}
