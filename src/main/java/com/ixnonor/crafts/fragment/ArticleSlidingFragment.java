/*
 * Shows downloaded articles as swipeable pages, each with a header image, a title, paragraphs with
 * inline images, read-aloud controls and a share bar. onCreateView sets up the speech engine, the
 * adapter and the pager, then starts ArticleLoadTask. That task fetches a JSON array, turns it
 * into Section objects and hands them to the shared articles list, which every page reads by
 * position. One TextToSpeech engine, speechSegmentIndex and articlePosition are shared by all
 * pages, so reading aloud follows whichever page last pressed its listen button. Page selection
 * fetches short share links ahead of time and, for users who have swiped before, shows an
 * interstitial on even pages.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.Section;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;

/**
 * rootView is inflated only once per instance, so when the view is created again the same pager,
 * adapter and loaded articles are returned without fetching a second time.
 */
public class ArticleSlidingFragment extends Fragment {

    /**
     * Set from the viewpager view in onCreateView and given pagerAdapter there; it stays null
     * until the first onCreateView runs.
     */
    public CustomViewPager articlePager;
    ArticlePagerAdapter pagerAdapter;
    /**
     * Hidden in onCreateView, when any page past the first is selected, and by the post-load timer
     * when the user has not swiped before; no code here makes it visible.
     */
    View tutorialOverlay;
    /**
     * Set after the first bottom-of-page snackbar on any page and never cleared, so that hint
     * shows at most once per fragment instance.
     */
    boolean swipeHintShown = false;
    /**
     * Loaded from the "scrolled" preference and set once the user reaches position 2; it gates
     * interstitials and the occasional swipe toast after loading.
     */
    boolean scrolled = false;
    /**
     * Taken from the "id" argument; when it is null or empty the load task requests the general
     * feed instead of one article.
     */
    String articleId = "";
    AppConfig appHelper;
    View rootView;
    /**
     * One engine shared by every page; created in initTts, stopped on pause and on page scroll,
     * and shut down in onDestroy.
     */
    public TextToSpeech tts=null;
    /**
     * Index of the next paragraph to speak. Every speak call uses a post-increment, so while
     * paragraph k is playing this holds k+1. It is reset to 0 on page scroll and when an article
     * finishes.
     */
    int speechSegmentIndex = 0;
    /**
     * The page whose paragraphs the utterance listener continues with; written by the listen
     * button and by onPageSelected.
     */
    int articlePosition = 0;

    /**
     * Stops speech and releases the engine; exceptions are only logged, so super.onDestroy still
     * runs if the engine fails to stop.
     */
    @Override
    public void onDestroy() {
        try {
            if(tts!=null){
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds one page view per article on demand from the fragment's articles list, so the page
     * count follows that list once notifyDataSetChanged is called.
     */
    private class ArticlePagerAdapter extends PagerAdapter {

        private Context context;

        /**
         * The context is used to inflate pages, to load images with Glide, to read font assets and
         * to build FileProvider URIs.
         */
        public ArticlePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // articles is created in onCreateView before this adapter, so the pager starts with
            // zero pages until the load task adds articles.
            return articles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key object, so a page matches
            // its key only when both are the same view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages carry no titles; an empty string is returned for every position.
            return "";
        }

        /**
         * Logs analytics, inflates the page and adds it to the container, wires the speech
         * controls, fills the title and paragraphs, then attaches the scroll hint and share bar.
         * If inflation throws, layout stays null and null is returned. A later failure returns the
         * page partly built.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each analytics event sits in its own try, so a missing field in one event blocks
            // neither the others nor the page build.
            try {
                AppConfig.trackEvent("Article loaded", articles.get(position).getDescription(), AppConfig.simCountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                AppConfig.trackEvent("Article loaded name", articles.get(position).getName(), AppConfig.simCountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The event fires when the page is built. ViewPager builds neighbouring pages ahead of
            // time, so position 1 is logged as swiped alongside page 0 before the user sees it.
            if (position > 0) {
                try {
                    AppConfig.trackEvent("Article swiped", articles.get(position).getDescription(), AppConfig.simCountry, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Declared outside the try so the method can still return it, as null, when inflation
            // fails.
            ViewGroup layout = null;
            try {
                // Inflated without attaching and then added by hand, because ViewPager expects
                // instantiateItem to put the page into the container itself.
                layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.article_layout_new, container, false);
                container.addView(layout);
                TextView authorText = (TextView) layout.findViewById(R.id.authorText);
                TextView dateText = (TextView) layout.findViewById(R.id.dateText);
                TextView titleText = (TextView) layout.findViewById(R.id.main_title);
                ImageView mainImage = (ImageView) layout.findViewById(R.id.main_image);
                LinearLayout listenButton = (LinearLayout) layout.findViewById(R.id.listen_button) ;
                LinearLayout listenButtonOn = (LinearLayout) layout.findViewById(R.id.listen_button_on) ;
                CardView ttsControlView = (CardView) layout.findViewById(R.id.ttsControlView) ;
                ImageView skipPrevious = (ImageView) layout.findViewById(R.id.skipPrevious) ;
                ImageView playAndPause = (ImageView) layout.findViewById(R.id.playAndPause) ;
                ImageView stopTtsButton = (ImageView) layout.findViewById(R.id.stopTtsBtn) ;
                ImageView skipNext = (ImageView) layout.findViewById(R.id.skipNext) ;

                // The listener is stored as the listen button's tag and is only put on the engine
                // when this page's listen button is pressed. The engine therefore reports to one
                // page at a time. If tts is null when the page is built, the tag stays null.
                try {
                    if(tts!=null){
                        listenButton.setTag(new UtteranceProgressListener() {
                            // An utterance starting or failing does nothing; only onDone moves
                            // reading forward, so a failed paragraph stops automatic reading.
                            @Override
                            public void onStart(String utteranceId) { }

                            // speak flushes the queue, so only one paragraph is queued at a time.
                            // Example with 3 paragraphs: listen speaks 0 (index 1), done speaks 1
                            // (index 2), done speaks 2 (index 3), then done finds 3 not below 3
                            // and resets the page.
                            @Override
                            public void onDone(String utteranceId) {
                                try {
                                    if (tts!=null) {
                                        // This page's listener, set on the engine by its listen
                                        // button, which also makes it the articlePosition read.
                                        if (speechSegmentIndex < articles.get(articlePosition).getItems().size()) {
                                            speak(articles.get(articlePosition).getItems().get(speechSegmentIndex++));
                                        }
                                        else {
                                            // The engine calls onDone on its own thread, so the
                                            // page's views are reset on the main thread.
                                            listenButton.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if(tts!=null && tts.isSpeaking()){
                                                            tts.stop();
                                                        }
                                                        // Puts the page back in its idle state: the listen
                                                        // button is visible again and the "on" button is
                                                        // hidden.
                                                        listenButton.setVisibility(View.VISIBLE);
                                                        listenButtonOn.setVisibility(View.INVISIBLE);
                                                        Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                                        listenButton.startAnimation(slideIn);
                                                        Log.d("articleTtsPos","1 bottom: ");
                                                    } catch (Exception e) {
                                                        Log.d("articleTtsPos","error one: "+e.getMessage());
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                                        ttsControlView.startAnimation(slideDown);
                                                        ttsControlView.setVisibility(View.GONE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // This reset runs right away on the engine's thread,
                                            // while the view reset is posted, so the next listen
                                            // press starts from the first paragraph.
                                            speechSegmentIndex = 0;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("articleTtsPos","main error: "+e.getMessage());
                                    e.printStackTrace();
                                }
                                Log.d("articleTtsPos","tts ended");
                            }

                            @Override
                            public void onError(String utteranceId) { }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Loads the header image with a default tile shown while it loads.
                Glide.with(context).load(articles.get(position).getImageUrl()).
                        placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).
                        into(mainImage);

                // Steps back to the paragraph before the one now playing and speaks it.
                skipPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // The index points one past the paragraph that is playing, so going
                            // back one paragraph means subtracting 2. Example: index 3 (paragraph
                            // 2 playing) becomes 1, paragraph 1 is spoken and the index becomes 2.
                            // At index 1 paragraph 0 restarts; at 0 nothing happens.
                            if (speechSegmentIndex > 1) {
                                speechSegmentIndex = speechSegmentIndex - 2;
                                if (tts!=null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                    speak(articles.get(position).getItems().get(speechSegmentIndex++));
                                    // The speech is now running, so the play/pause icon is
                                    // switched to pause.
                                    Glide.with(ArticlePagerAdapter.this.context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                }
                            } else if (speechSegmentIndex == 1) {
                                speechSegmentIndex = 0;
                                if (tts!=null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                    speak(articles.get(position).getItems().get(speechSegmentIndex++));
                                    Glide.with(ArticlePagerAdapter.this.context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Stops speech and hides the controls without resetting speechSegmentIndex. A
                // later listen press goes on from that index, which is the paragraph after the one
                // that was playing.
                stopTtsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(tts!=null && tts.isSpeaking()){
                                tts.stop();
                            }
                            listenButton.setVisibility(View.VISIBLE);
                            listenButtonOn.setVisibility(View.INVISIBLE);
                            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                            listenButton.startAnimation(slideIn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            ttsControlView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Speaks the paragraph at the current index, which is the one after the paragraph
                // playing, and advances. At the end (index equal to the paragraph count) it does
                // nothing.
                skipNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (tts!=null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                speak(articles.get(position).getItems().get(speechSegmentIndex++));
                                Glide.with(ArticlePagerAdapter.this.context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });



                try {
                    // Pausing stops the engine outright, since this code has no real pause.
                    // Resuming steps the index back one and restarts the paragraph from its start.
                    playAndPause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                if (tts != null) {
                                    if (tts.isSpeaking()) {
                                        tts.stop();
                                        Glide.with(ArticlePagerAdapter.this.context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null)).into(playAndPause);
                                    } else {
                                        Glide.with(ArticlePagerAdapter.this.context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                        // Example: paragraph 1 is playing (index 2) and pause is
                                        // pressed. Play sets the index to 1, speaks paragraph 1
                                        // again and leaves the index at 2. At index 0 nothing has
                                        // been spoken yet, so paragraph 0 plays.
                                        if (speechSegmentIndex > 0) {
                                            speechSegmentIndex = speechSegmentIndex - 1;
                                            if (tts != null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                                speak(articles.get(position).getItems().get(speechSegmentIndex++));
                                            }
                                        } else if (speechSegmentIndex == 0) {
                                            if (tts != null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                                speak(articles.get(position).getItems().get(speechSegmentIndex++));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Installs this page's tagged listener on the shared engine before speaking,
                    // so the chain of onDone calls continues with this page's article.
                    listenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (tts!=null && speechSegmentIndex < articles.get(position).getItems().size()) {
                                    tts.setOnUtteranceProgressListener((UtteranceProgressListener) listenButton.getTag());
                                    speak(articles.get(position).getItems().get(speechSegmentIndex++));

                                    Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
                                    listenButton.startAnimation(slideOut);

                                    // The button swap is delayed 470 ms so the slide-out animation
                                    // plays before the listen button is hidden.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listenButton.setVisibility(View.INVISIBLE);
                                            listenButtonOn.setVisibility(View.VISIBLE);
                                        }
                                    }, 470);
                                }
                                try {
                                    // Set whether or not speech started, so the listener and later
                                    // callbacks treat this page as the one being read.
                                    articlePosition = position;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The control card slides up even when speech did not start, for
                                // example when the engine is null or the index is past the last
                                // paragraph.
                                ttsControlView.setVisibility(View.VISIBLE);
                                Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                                ttsControlView.startAnimation(slideUp);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Turns reading off from the active button: it stops the engine, restores the
                    // listen button and slides the control card away.
                    listenButtonOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(tts!=null){
                                    if(tts.isSpeaking()){
                                        tts.stop();
                                    }
                                }

                                listenButton.setVisibility(View.VISIBLE);
                                listenButtonOn.setVisibility(View.INVISIBLE);
                                Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                listenButton.startAnimation(slideIn);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                ttsControlView.startAnimation(slideDown);

                                // Setting GONE waits 470 ms so the push-down animation can be seen
                                // before the card disappears.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ttsControlView.setVisibility(View.GONE);
                                    }
                                }, 470);

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // The author text is set and then hidden below, so only the title shows.
                    authorText.setText(articles.get(position).getAuthor());

                    titleText.setText(articles.get(position).getName());
                    // Adds 0.1 px to each line and keeps the multiplier at 1.0, which leaves the
                    // title's line spacing almost unchanged.
                    titleText.setLineSpacing(0.1f, 1.0f);

                    // Typeface.createFromAsset throws if an asset is missing. That would skip
                    // everything left in this try, including the paragraphs and the share bar.
                    authorText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
                    dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));

                    authorText.setVisibility(View.GONE);

                    // A LinearLayout despite its id; it gets one inflated paragraph view per item.
                    // A null items list throws here, which is caught at the end of this block and
                    // leaves the page without paragraphs, scroll hint or share bar.
                    LinearLayout parent = (LinearLayout) layout.findViewById(R.id.recyclerView);
                    for(int i=0;i<articles.get(position).getItems().size();i++) {

                        // Inflated with no parent and added at the end of the loop body, so each
                        // paragraph view is appended in item order.
                        LinearLayout mainLayout = (LinearLayout) View.inflate(ArticleSlidingFragment.this.getContext(), R.layout.para_article_layout, null);
                        try{
                            TextView firstLetter = (TextView) mainLayout.findViewById(R.id.main_title1);
                            firstLetter.setTypeface(Typeface.createFromAsset(context.getAssets(), "reading-room.ttf"));

                            // Later paragraphs are shown as plain text; only paragraph 0 gets the
                            // enlarged first letter.
                            if(i != 0){
                                firstLetter.setText(articles.get(position).getItems().get(i));
                            }
                            else{
                                // The first paragraph starts with an enlarged capital letter
                                String storyFirstLetter = new StringBuilder().append(
                                        articles.get(position).getItems().get(i).substring(0, 1).toUpperCase())
                                        .append(articles.get(position).getItems().get(i)
                                        .substring(1)).toString();



                                // An empty first paragraph makes substring(0, 1) throw. The catch
                                // below leaves that paragraph's text at the layout default.
                                Spannable spannable = new SpannableString(storyFirstLetter);

                                // Span covers characters 0 to 1, the first character only, and
                                // draws it at 2.5 times the text size.
                                spannable.setSpan(new RelativeSizeSpan(2.5f), 0, 1,
                                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                firstLetter.setText(spannable, TextView.BufferType.SPANNABLE);

                            }
                            Log.d("articledata",articles.get(position).getItems().get(i));
                        }
                        catch (Exception e){

                            e.printStackTrace();
                        }

                        try{
                            // keywords holds the article's images after the header, so image i
                            // goes with paragraph i. Paragraphs beyond the image count get none,
                            // and a null list throws and is caught without affecting the text.
                            if(articles.get(position).getKeywords().size() > i) {
                                Glide.with(context).load(articles.get(position).getKeywords().get(i))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                                        .into((ImageView) mainLayout.findViewById(R.id.main_image1));
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // Outside both tries, so a paragraph view is added even when its text or
                        // image failed.
                        parent.addView(mainLayout);
                    }

                    final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.mainscroll);
                    final BottomNavigation bottomNav = layout.findViewById(R.id.BottomNavigation);

                    // The hint fires once the content's bottom edge is within the visible area.
                    // Example: content bottom 3000, view height 1800, scrollY 1200 gives 3000 <=
                    // 3000, so the snackbar shows and swipeHintShown blocks it afterwards.
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            try {
                            if (scrollView != null && (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) && !swipeHintShown) {
                                    //scroll view is at bottom
                                    Snackbar.make(bottomNav, "Swipe to read more articles", Snackbar.LENGTH_SHORT).show();
                                    swipeHintShown = true;
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Select and reselect run the same capture-and-share steps; reselect also
                    // copies the share text to the clipboard for the generic share item.
                    bottomNav.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                        @Override
                        public void onMenuItemSelect(int menuItemId, int position1, boolean fromUser) {
                            try {
                                AppConfig.trackEvent("Article share clicked", articles.get(position).getDescription(), AppConfig.simCountry, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Bitmap bitmap;
                            String shareBody = null;
                            String shareUrl = null;
                            try {
                                // Height is capped at 1650 px to bound the bitmap. At ARGB_8888
                                // and a width of 1080, that is 1650 × 1080 × 4 = 7,128,000 bytes.
                                int captureHeight = scrollView.getChildAt(0).getHeight();
                                if(captureHeight > 1650){
                                    captureHeight = 1650;
                                }
                                bitmap = captureView(scrollView, captureHeight, scrollView.getChildAt(0).getWidth());
                                // saveBitmap returns null when the folder cannot be created.
                                // getUriForFile then throws, the outer catch logs it, and nothing
                                // is shared.
                                File file = saveBitmap(bitmap);
                                // The authority is the package name plus a fixed suffix and must
                                // match a FileProvider declared for the app, or this call throws.
                                Uri uri = FileProvider.getUriForFile(ArticlePagerAdapter.this.context,
                                        ArticlePagerAdapter.this.context.getPackageName() + ".my.package.name.provider",
                                        file);

                                try {
                                    shareBody = articles.get(position).getTagsText();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    shareUrl = articles.get(position).getShortLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The short link arrives asynchronously from shareArticle.
                                    // Until it does, a long link built from the article id is
                                    // used.
                                    if(shareUrl == null || shareUrl.isEmpty()){
                                            shareUrl = "https://share.example/?link=https://recipes.example/article/"+articles.get(position).getDescription()+"&apn=com.ixnonor.beautyvideos&amv=13";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The menu id picks the target. The generic item opens the system
                                // chooser; the other two restrict the intent to one fixed app
                                // package. A failure to start shows a toast.
                                if (menuItemId == R.id.share11) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        // The shared text is a fixed line, then the link, then the
                                        // hashtags as stored by the loader, which is a JSON array
                                        // string.
                                        intent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        intent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(intent, "Share to"));

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                } else if (menuItemId == R.id.whatsapp) {
                                    try {
                                        Intent whatsappIntent = new Intent();
                                        whatsappIntent.setAction(Intent.ACTION_SEND);
                                        whatsappIntent.setPackage("com.whatsapp");
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        whatsappIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(whatsappIntent, "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "App not Installed", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                } else if (menuItemId == R.id.twitter) {
                                    try {

                                        Intent twitterIntent = new Intent();
                                        twitterIntent.setAction(Intent.ACTION_SEND);
                                        twitterIntent.setPackage("com.twitter.android");
                                        twitterIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        twitterIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        twitterIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(twitterIntent, "Share to"));

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "App not Installed", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMenuItemReselect(int menuItemId, int position1, boolean fromUser) {
                            // Mirrors onMenuItemSelect, so tapping an already selected share item
                            // still shares.
                            try {
                                AppConfig.trackEvent("Article share clicked", articles.get(position).getDescription(), AppConfig.simCountry, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Bitmap bitmap;
                            String shareBody = null;
                            String shareUrl = null;
                            try {
                                int captureHeight = scrollView.getChildAt(0).getHeight();
                                if(captureHeight > 1650){
                                    captureHeight = 1650;
                                }
                                bitmap = captureView(scrollView, captureHeight, scrollView.getChildAt(0).getWidth());
                                File file = saveBitmap(bitmap);
                                Uri uri = FileProvider.getUriForFile(ArticlePagerAdapter.this.context,
                                        ArticlePagerAdapter.this.context.getPackageName() + ".my.package.name.provider",
                                        file);

                                try {
                                    shareBody = articles.get(position).getTagsText();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    shareUrl = articles.get(position).getShortLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if(shareUrl == null || shareUrl.isEmpty()){
                                        shareUrl = "https://share.example/?link=https://recipes.example/article/"+articles.get(position).getDescription()+"&apn=com.ixnonor.beautyvideos&amv=13";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (menuItemId == R.id.share11) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        intent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        intent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(intent, "Share to"));
                                        // Only this branch copies the text. getActivity() can be
                                        // null once the fragment is detached, and the catch
                                        // absorbs the resulting exception.
                                        try {
                                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("readmore","Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                            clipboardManager.setPrimaryClip(clipData);
                                            Toast.makeText(getActivity(),"Paste anywhere to get Article link",Toast.LENGTH_LONG).show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                } else if (menuItemId == R.id.whatsapp) {
                                    try {
                                        Intent whatsappIntent = new Intent();
                                        whatsappIntent.setAction(Intent.ACTION_SEND);
                                        whatsappIntent.setPackage("com.whatsapp");
                                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        whatsappIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(whatsappIntent, "Share to"));
                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "App not Installed", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                } else if (menuItemId == R.id.twitter) {
                                    try {

                                        Intent twitterIntent = new Intent();
                                        twitterIntent.setAction(Intent.ACTION_SEND);
                                        twitterIntent.setPackage("com.twitter.android");
                                        twitterIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        twitterIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareUrl + " \n" + shareBody);
                                        twitterIntent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(twitterIntent, "Share to"));

                                    } catch (Exception e) {
                                        try {
                                            Toast.makeText(ArticlePagerAdapter.this.context, "App not Installed", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        } catch (Exception toastError) {
                                            toastError.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page is returned even if a later step failed, because it has already been added
            // to the container.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the page view that instantiateItem added; the view doubles as the key
            // object.
            collection.removeView((View) view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page. Pages read
            // articles by position, so without it pages built while the list was empty would
            // remain.
            return POSITION_NONE;
        }

    }

    /**
     * Note the parameter order, height before width. The view background is drawn first, or white
     * if there is none, so transparent areas are not left transparent. Then the view draws itself
     * on top. A zero width or height makes createBitmap throw, which the share handler catches.
     */
    private Bitmap captureView(View view, int height, int width){
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Drawable drawable = view.getBackground();
        if(drawable!=null){
            drawable.draw(c);
        }
        else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return screenshot;
    }

    /**
     * Shared by the adapter, the load task and shareArticle. It is created in onCreateView, filled
     * in onPostExecute and gets short links written in by shareArticle callbacks.
     */
    private ArrayList<Section> articles;

    /**
     * Writes the bitmap as PNG into the file chosen by createImageFile. Write errors are only
     * logged and the file is still returned, so the caller may share a stale or empty image.
     */
    private File saveBitmap(Bitmap bitmap) {

        File pictureFile = createImageFile();
        if (pictureFile == null) {
            Log.d("Articles", "Error creating media file, check storage permissions: ");
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("Articles", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Articles", "Error accessing file: " + e.getMessage());
        }
        return pictureFile;
    }

    /**
     * Uses QUEUE_FLUSH, so any queued speech is dropped, and a fixed utterance id, so the listener
     * tracks paragraphs through speechSegmentIndex rather than the id. Null or empty text is
     * skipped without an onDone, so an empty paragraph ends automatic reading.
     */
    private void speak(String speech){
        try{
            Log.e("tts callback text", speech);

            if(tts!=null
                    && speech!=null
                    && !speech.isEmpty()) {
                tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null,"article_speak");
            }
            else {
                Log.e("tts","tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the share image path under the app's folder on external storage. The fixed file name
     * means each share overwrites the last image. It returns null when the folder cannot be
     * created.
     */
    private File createImageFile() {

        File mediaStorageDir = null;
        mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()
                + "/Android/data/"
                + getActivity().getPackageName() + "/Files");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String name = "share_image";

        // Create a media file name
        String filename = "Article" + "_" + name + ".jpg";
        File pictureFile = new File(mediaStorageDir.getPath() + File.separator
                + filename);
        return pictureFile;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ArticleSlidingFragment() {

    }


    /**
     * Order matters here: the engine, the articles list and the adapter must exist before the
     * pager gets the adapter, and the load task starts last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second call returns the kept view straight away and skips all setup, so no extra load
        // task or engine is created.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.onboarding_viewpager, container, false);
        }
        else {
            return rootView;
        }

        try {
            // Reuses the host activity's AppConfig when present. A different host makes the cast
            // throw, and a fresh AppConfig is built in the catch.
            appHelper = ((SecondMainActivity) getActivity()).appConfig == null ? new AppConfig(getActivity(),null,null) : ((SecondMainActivity) getActivity()).appConfig;
        } catch (Exception e) {
            appHelper = new AppConfig(getActivity(),null,null);
        }

        try {
            progressView = rootView.findViewById(R.id.progressView);
            progressView.setVisibility(View.VISIBLE);
            // An empty click listener makes the progress view consume taps while loading, so they
            // do not reach the pager beneath it.
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
         } catch (Exception e) {
            e.printStackTrace();
         }

        try {
            // The engine object exists as soon as the constructor returns, before onInit, so pages
            // built later see a non-null tts and set up their listeners.
            initTts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle1 = new Bundle();
            bundle1.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded", bundle1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With no arguments getArguments() is null, the call throws, and articleId stays
            // empty, so the general feed is requested.
            articleId = getArguments().getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Must come before the adapter is set, because getCount reads this list.
            articles = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pagerAdapter = new ArticlePagerAdapter(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppConfig.trackEvent("Articles page", "Loaded", AppConfig.simCountry, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Restored from preferences so users who swiped in an earlier session get
            // interstitials and the random swipe toast right away.
            scrolled = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Premium users get no ad object at all; loadAd and showInterstitial also return early for
        // premium, so the null field is not touched there.
        if(!AppConfig.premium) {
            try {
                interstitialAd = new InterstitialAd(getActivity());
                try {
                    interstitialAd.setAdUnitId(getString(R.string.google_inter_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });
                loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        articlePager = (CustomViewPager) rootView.findViewById(R.id.viewpager);

        try {
            tutorialOverlay = rootView.findViewById(R.id.tutorialOverlay);
            tutorialOverlay.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        articlePager.setAdapter(pagerAdapter);

        // Keeps speech and sharing in step with the page the user is on.
        articlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    speechSegmentIndex = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(tts!=null && tts.isSpeaking()){
                        tts.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(final int position) {
                try {
                    // Makes the newly selected page the one the utterance listener reads from.
                    articlePosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    try {
                        // Fetches short links for the current and next articles so one is usually
                        // ready before sharing. On the last page position + 1 is out of range; the
                        // exception is caught and logged.
                        if (articles.get(position).getShortLink() == null
                                || articles.get(position).getShortLink().isEmpty()) {
                            shareArticle(position, getActivity());
                        }

                        if(articles.get(position + 1).getShortLink() == null
                                || articles.get(position + 1).getShortLink().isEmpty()){
                            shareArticle(position + 1, getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Position 2 is the third page; reaching it marks the user as a swiper and
                    // saves that for later sessions.
                    if (position > 1) {
                        scrolled = true;
                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();

                        try {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext", bundle1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (position > 0) {
                        try {
                            tutorialOverlay.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Fires on positions 2, 4, 6 and so on once scrolled is true. In a first
                        // session, reaching page 2 sets scrolled just above, so the first ad
                        // attempt happens there. If no ad is loaded, showInterstitial requests one
                        // instead.
                        if (position > 0 && position % 2 == 0 && scrolled) {
                            showInterstitial();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Loading only starts when AppConfig reports the device online; otherwise the progress
        // view stays up and the pager stays empty.
        if(AppConfig.updateOnlineStatus(getContext(), true)){

            // Runs on the thread pool rather than the default serial executor, so it does not wait
            // behind other AsyncTasks.
            new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return rootView;
    }

    private View progressView;

    public class ArticleLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Collected by the response handler and appended to articles in onPostExecute.
         */
        private final ArrayList<Section> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String url = "";
                // A non-empty id asks for one article with the id URL-encoded; otherwise the
                // general feed query from AppConfig is used. Two specific package names also get a
                // fixed appname parameter.
                if(articleId != null && !articleId.isEmpty()){
                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            url = "https://recipes.example/otherapps/videoFeeds/article_json.php?id="
                                    + URLEncoder.encode(articleId) + appHelper.buildParams(getActivity()) + "&appname=com.ixnonor.crafts";

                        } else {
                            url = "https://recipes.example/otherapps/videoFeeds/article_json.php?id="
                                    + URLEncoder.encode(articleId) + appHelper.buildParams(getActivity());
                        }
                    } catch (Exception e) {
                        // If the package check throws, the same URL is built without the appname
                        // parameter.
                        url = "https://recipes.example/otherapps/videoFeeds/article_json.php?id="
                                + URLEncoder.encode(articleId) + appHelper.buildParams(getActivity());

                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            url = "https://recipes.example/otherapps/videoFeeds/article_json.php"
                                    + appHelper.buildUrlQuery(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {
                            url = "https://recipes.example/otherapps/videoFeeds/article_json.php"
                                    + appHelper.buildUrlQuery(getActivity());
                        }
                    } catch (Exception e) {
                        url = "https://recipes.example/otherapps/videoFeeds/article_json.php"
                                + appHelper.buildUrlQuery(getActivity());

                        e.printStackTrace();
                    }
                }

                // For one package, five preferred languages each add their own appname suffix; any
                // other language, including the default "en", adds nothing.
                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {

                    if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en").equals("ar")) {
                        url += "&appname=com.ixnonor.ketorecipes_ar";
                    }
                    else if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en").equals("ru")) {
                        url += "&appname=com.ixnonor.ketorecipes_ru";
                    }
                    else if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en").equals("fr")) {
                        url += "&appname=com.ixnonor.ketorecipes_fr";
                    }
                    else if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en").equals("es")) {
                        url += "&appname=com.ixnonor.ketorecipes_es";
                    }
                    else if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en").equals("pl")) {
                        url += "&appname=com.ixnonor.ketorecipes_pl";
                    }
                }

                // The response handler collects the articles; onPostExecute hands them to the
                // pager on the main thread.
                appHelper.getPrimaryManager().get(getActivity(),url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String res = new String(response);
                            JSONArray array = new JSONArray(res);

                            // Any failure on an article's main fields stops parsing the rest
                            for (int i = 0; i < array.length(); i++) {
                                Section section = new Section();
                                // Title goes to name, Author to title, and id to description.
                                // description serves as the article's identifier in analytics and
                                // share links, while the page's author text reads getAuthor.
                                section.setName(array.getJSONObject(i).getString("Title"));
                                section.setTitle(array.getJSONObject(i).getString("Author"));
                                section.setDescription(array.getJSONObject(i).getString("id"));
                                // The first "img" entry is the header image (getImageUrl).
                                section.setImageUrl(array.getJSONObject(i).getJSONArray("img").getString(0));
                                // The hashtag array is kept as its JSON text, for example
                                // ["a","b"], and appended to the share text as it is.
                                section.setTagsText(array.getJSONObject(i).getJSONArray("hastags").toString());

                                ArrayList<String> list = null;
                                try {
                                    // A missing or malformed paragraph array leaves list null,
                                    // which later keeps the page from showing paragraphs.
                                    JSONArray paraArray = array.getJSONObject(i).getJSONArray("decsription");
                                    list = new ArrayList<>();
                                    for (int j = 0; j < paraArray.length(); j++) {
                                        list.add(paraArray.getString(j));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ArrayList<String> imageList = null;
                                try {
                                    JSONArray imageArray = array.getJSONObject(i).getJSONArray("img");
                                    imageList = new ArrayList<>();
                                    // Starts at 1 to skip the header image, so entry j of "img"
                                    // becomes keywords entry j-1, paired with paragraph j-1.
                                    for (int j = 1; j < imageArray.length(); j++) {
                                        imageList.add(imageArray.getString(j));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                section.setItems(list);
                                section.setKeywords(imageList);
                                loaded.add(section);
                            }
                            // Reverses the response order: [A, B, C] is shown as pages C, B, A.
                            Collections.reverse(loaded);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // A failed request adds nothing and is not retried; the pager stays empty.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            try {
                // Hides the overlay that blocked taps during loading.
                progressView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Appends rather than replaces. notifyDataSetChanged, together with POSITION_NONE,
                // rebuilds the pages so they pick up the new entries.
                articles.addAll(loaded);
                pagerAdapter.notifyDataSetChanged();

                // Runs 1.5 s after loading. The 1 s tick does nothing; only onFinish acts.
                new CountDownTimer(1500, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        try {

                            Random random = new Random();
                            if (!scrolled) {
                                tutorialOverlay.setVisibility(View.GONE);
                            } else if(random.nextInt(5) == 1){
                                Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                try {
                    // ViewPager does not call onPageSelected for the initial page, so the first
                    // article's short link is requested here. With no articles, get(0) throws and
                    // is caught.
                    shareArticle(0, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests an interstitial only when none is loading or loaded, so repeated calls do not stack
     * requests. Packages whose name contains "kids" also send a PG maximum content rating as
     * network extras.
     */
    private void loadAd() {
        if(AppConfig.premium) {
            return;
        }
        try {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                Bundle bundle = new Bundle();
                bundle.putString("max_ad_content_rating", "PG");
                AdRequest adRequest = null;

                if (!getActivity().getPackageName().contains("kids")) {

                    adRequest = new AdRequest.Builder()
                            .addTestDevice("624561B039B3271B8717DF4031474C4F").addTestDevice("4A4C3AE335A745AD3483CDA1D6B65E37").addTestDevice("B81F19DC129E4EC818816A62860518E5")
                            .addTestDevice("ED41449328AFB68C61C1AE003FDAA8F7")
                            .addTestDevice("F11DD8CFB079E2679CC1C904F753CDC5")
                            .addTestDevice("BA47E88F3C68F1F8FFAAEEAF844B2189")
                            .addTestDevice("26D25F1635710897D9C713DFE7BDCDF2")
                            .addTestDevice("AECF3F67B6CE5E91E6B46EE8E52A1546")
                            .addTestDevice("D2A6632A1AB038C1932E026437679F87")
                            .addTestDevice("9B278A6E395B1995A21B64B60FCB9049").build();
                } else {
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                            .addTestDevice("624561B039B3271B8717DF4031474C4F").addTestDevice("4A4C3AE335A745AD3483CDA1D6B65E37").addTestDevice("B81F19DC129E4EC818816A62860518E5")
                            .addTestDevice("ED41449328AFB68C61C1AE003FDAA8F7")
                            .addTestDevice("F11DD8CFB079E2679CC1C904F753CDC5")
                            .addTestDevice("BA47E88F3C68F1F8FFAAEEAF844B2189")
                            .addTestDevice("26D25F1635710897D9C713DFE7BDCDF2")
                            .addTestDevice("AECF3F67B6CE5E91E6B46EE8E52A1546")
                            .addTestDevice("D2A6632A1AB038C1932E026437679F87")
                            .addTestDevice("9B278A6E395B1995A21B64B60FCB9049").build();
                }

                // Loading is asynchronous; showInterstitial checks isLoaded later rather than
                // waiting here.
                interstitialAd.loadAd(adRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private InterstitialAd interstitialAd;

    /**
     * Shows a ready ad; otherwise starts loading one, so a later even page can show it.
     */
    private void showInterstitial() {
        if(AppConfig.premium) {
            return;
        }
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The twitter menu id is consumed with no action; other items go to the default handling.
        if (item.getItemId() == R.id.twitter) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops speech when the fragment pauses. The page's buttons and control card keep whatever
     * state they had.
     */
    @Override
    public void onPause() {

        try {
            if(tts!=null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Builds a long dynamic link from the article id with minimum app version 13, then asks the
     * service to shorten it. On success the short link is stored on the article. On failure
     * nothing is stored and sharing falls back to the long form.
     */
    void shareArticle(final int position,
                              final Activity activity) {

        DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();                            // Manually building dynamic link
        linkBuilder.setLink(Uri.parse("https://recipes.example/article/" + articles.get(position).getDescription()));
        linkBuilder.setDynamicLinkDomain("share.example");
        DynamicLink.AndroidParameters.Builder androidParameters = new DynamicLink.AndroidParameters.Builder();
        androidParameters.setMinimumVersion(13);
        linkBuilder.setAndroidParameters(androidParameters.build());
        Uri dynamicLink = linkBuilder.buildDynamicLink().getUri();

        DynamicLink.Builder shortLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();

        shortLinkBuilder.setLongLink(dynamicLink);
        shortLinkBuilder.setDynamicLinkDomain("share.example");

        // Registered against the activity, so the callback is dropped when the activity stops. A
        // short link that arrives later is then lost.
        shortLinkBuilder.buildShortDynamicLink().addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {

                        try {
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                // position is captured when the request starts, so this assumes
                                // the articles list has not been reordered or shrunk before the
                                // result arrives.
                                articles.get(position).setShortLink("" + shortLink);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The listener picks the speech language once the engine is ready.
     */
    public void initTts(){
        try{
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    String text;
                    if(status == TextToSpeech.SUCCESS) {
                        int result = TextToSpeech.LANG_AVAILABLE;

                        try {
                            // The "en" preference uses the device locale; any other preference is
                            // used as a lowercase language code for a new Locale.
                            if(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")){
                                result = tts.setLanguage(Locale.getDefault());
                            }
                            else {
                                result = tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").toLowerCase()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing or unsupported language is only logged. tts stays non-null, so
                        // the controls still call speak and any result depends on the engine.
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            text = "This Language is not supported";
                        }
                        else{
                            text = "Initilization Success!";
                        }
                    }
                    else{
                        text = "Initilization Failed!";
                    }

                    try {
                        Log.e("TTS", text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
