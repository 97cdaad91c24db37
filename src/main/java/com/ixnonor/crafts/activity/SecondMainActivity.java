package com.ixnonor.crafts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.net.URLEncoder;

import learn.drums.beginners.R;

/**
 * The second host: opens the screen that its intent asks for (a video list, an article, a web page,
 * the web player or a reader page) as the start of its own nav graph, and lets those
 * screens open the next one in it. The search it hands on to MainActivity.
 */
public class SecondMainActivity extends AppCompatActivity {

    static final String PLAYER_PAGE = "file:///android_asset/player/playUnified.html?";

    public AppConfig appConfig;
    public NavController navController;
    public TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_main);
        appConfig = new AppConfig(this, null, null);
        textToSpeech = new TextToSpeech(this, null);
        navController = Navigation.findNavController(this, R.id.main_content_fragment2);

        Intent intent = getIntent();
        // All of the intent's extras are copied, so the start screen receives whatever the caller
        // sent, along with the url and params added below.
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        // Defaults to the web page screen. The player, category and reader branches keep this
        // destination and only supply its url.
        int destination = R.id.webviewSecondMainactivityFragment;
        if ("webview".equals(intent.getStringExtra("fragment"))) { // a web page that MainActivity opens
            args.putAll(intent.getBundleExtra("args"));
        }
        try {
            // The flags are tested in this order, and the first true one wins. With no flag set,
            // the start screen is the web page screen with the copied args.
            if (intent.getBooleanExtra("articlefragment", false)) {
                destination = R.id.articleSlidingFragment;
            } else if (intent.getBooleanExtra("videofragment", false)) {
                destination = R.id.videoSlidingFragment;
            } else if (intent.getBooleanExtra("playerfragment", false)) {
                // Each value is URL-encoded so that "&" or spaces in a title cannot split the
                // query. A missing code, title or channel makes encode throw; the catch logs it
                // and the graph still opens.
                args.putString("url", PLAYER_PAGE + "ycode=" + URLEncoder.encode(intent.getStringExtra("code"), "utf-8")
                        + "&ytitle=" + URLEncoder.encode(intent.getStringExtra("title"), "utf-8")
                        + "&ypub=" + URLEncoder.encode(intent.getStringExtra("channel"), "utf-8"));
                args.putBoolean("params", true);
            } else if (intent.getBooleanExtra("playercategoryfragment", false)) {
                // The category may carry its own flags, such as "&fromVideoPlan".
                args.putString("url", PLAYER_PAGE + "lurl=" + intent.getStringExtra("category"));
                args.putBoolean("params", true);
            } else if (intent.getBooleanExtra("readerfragment", false)) {
                args.putString("url", intent.getStringExtra("articlereader"));
            } else if (intent.getBooleanExtra("playerLearningfragment", false)) {
                // A lesson of the current course, at its chapter when known; the web page adds
                // the course (currentCourseId) to a fromLessonModule page.
                args.putString("url", PLAYER_PAGE + "ycode=" + URLEncoder.encode(intent.getStringExtra("code"), "utf-8")
                        + "&ytitle=" + URLEncoder.encode(intent.getStringExtra("title"), "utf-8")
                        + (intent.hasExtra("videoPos") ? "&videoPos=" + intent.getIntExtra("videoPos", 0) : "")
                        + "&fromLessonModule");
                args.putBoolean("params", true);
            } else if (intent.getBooleanExtra("playerYogafragment", false)) {
                // This category is encoded, unlike the one for playercategoryfragment, so it
                // reaches the page as a single lurl value.
                args.putString("url", PLAYER_PAGE + "lurl=" + URLEncoder.encode(intent.getStringExtra("category"), "utf-8"));
                args.putBoolean("params", true);
            } else if (intent.getBooleanExtra("searchFragment", false)) { // the search belongs to MainActivity
                // Every extra is forwarded to MainActivity. The return skips building the graph
                // for an activity that is finishing.
                startActivity(new Intent(this, MainActivity.class).putExtras(intent));
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start destination must be set before setGraph, which shows that destination with
        // these args at once.
        NavGraph graph = navController.getNavInflater().inflate(R.xml.second_navigation);
        graph.setStartDestination(destination);
        navController.setGraph(graph, args);
    }

    /** Keeps the screen on while a web page (the player or a reader) shows. */
    public void onWebViewShown() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onWebViewHidden() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The video list of a tag or a category, as MainActivity.openEffect opens it. */
    public void openTagPage(String tag, String name, boolean isTag, boolean skipAdd) {
        Bundle args = new Bundle();
        args.putString("code", tag);
        args.putString("name", name);
        args.putString("sliding", "true");
        args.putBoolean("tag", isTag);
        // skipAdd is not put into the args, so the list screen opened here never receives it.
        navController.navigate(R.id.videoSlidingFragment, args);
    }

    public void openWebPage(String url, String title, boolean params) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("params", params);
        // Each call pushes a new screen onto this activity's back stack.
        navController.navigate(R.id.webviewSecondMainactivityFragment, args);
    }

    /** Hands the link to MainActivity, which routes it as it routes a pushed link. */
    public void openDeepLink(String link, String code, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("link", link);
        // NEW_TASK is needed because context may not be an activity. CLEAR_TOP removes whatever
        // sits above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The premium page. */
    public void openNextScreen() {
        Intent intent = new Intent(this, OnBoardingMainActivity.class);
        intent.putExtra("fromCardView", "fromCardView");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine; without this, the engine connection outlives the activity.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
