/*
 * Walks the app's first run as a test. Starting from the launcher intent, it builds each activity
 * through a full start and lets the main looper run for two seconds so posted answers can land. It
 * then prints the visible views, makes the one choice the screen needs, and follows the activity
 * that screen started next. The walk ends when a screen starts nothing or after eight screens;
 * output goes to standard output and nothing is asserted.
 */
package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): launches the launcher activity as Android would, from the manifest's
 * MAIN/LAUNCHER intent, follows the first-run path screen by screen (choosing the first language and
 * starting with the free lessons) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Eight is a cap, so screens that keep starting one another can't loop forever.
        for (int screens = 0; intent != null && screens < 8; screens++) {
            // The class is read from the intent's component, so each followed intent needs an
            // explicit component.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // as a launch would.
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            waitForAnswers(2000);
            System.out.println("== " + cls.getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
            // The language screen is passed by clicking its first list item, as a user would.
            if (screen instanceof LanguageActivity) {
                ListView languages = (ListView) shadowOf(screen).getContentView();
                System.out.println("  -> choosing " + languages.getItemAtPosition(0));
                shadowOf(languages).performItemClick(0);
            } else if (screen instanceof OnBoardingMainActivity && !screen.isFinishing()) {
                WebView page = screen.findViewById(learn.drums.beginners.R.id.webView);
                System.out.println("  -> tapping \"Start free\"");
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "onboarding://skip");
            }
            // Whatever intent this screen started becomes the next one to build; null ends the
            // loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /**
     * Sleeps in 100 ms steps and idles the main looper after each one, so work posted from other
     * threads gets to run; 2000 ms gives twenty rounds.
     */
    private static void waitForAnswers(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView and ListView are ViewGroups too, so they are checked first: a page prints its
        // last loaded URL and a list prints its items, instead of either walking its child views.
        if (view instanceof WebView) {
            System.out.println(indent + "[page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "- " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
