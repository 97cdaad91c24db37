/*
 * Shows a series of full-screen story pages fetched from a remote service, each with up to three
 * lines of text, a top image and a bottom image, moved along by a timed progress bar. onCreate
 * finds the views and starts loadStories, or, when no network is found, shows a dialog whose retry
 * button starts it. loadStories flattens every page of every story into eight parallel lists
 * indexed by page. It stores colours and image lists in shared preferences, then shows page 0 and
 * starts the progress bar with one segment per page. The bar's callbacks onNext, onPrev and
 * onComplete move currentIndex through those lists or close the screen, and two tap areas skip or
 * go back while a held finger pauses the timer.
 */
package com.ixnonor.crafts.fragment.newTracking

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnonor.crafts.fragment.newTracking.model.Base
import jp.shts.android.storiesprogressview.StoriesProgressView
import learn.drums.beginners.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own StoriesProgressView listener, so the bar's segment changes drive which entry of
 * the page lists is on screen.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    private var progressView: StoriesProgressView? = null
    /**
     * Set only while a page with three or more texts is read: it holds topImages as it stood at
     * that point, after being written to prefs.xml as JSON and read back.
     */
    private var restoredTopImages: ArrayList<String>? = null
    private var restoredBottomImages: ArrayList<String>? = null
    /**
     * Page index shared by all eight lists; it starts at 0 and only onNext and onPrev change it.
     */
    private var currentIndex = 0
    private var textColor: String? = null
    /**
     * Null until the first page is counted. The lists and this count are never reset, so a load
     * that runs again after one that filled them adds its pages after the earlier ones.
     */
    private var totalPages: Int? = null
    private var firstTextView: TextView? = null
    private var secondTextView: TextView? = null
    private var thirdTextView: TextView? = null
    private var imageView: ImageView? = null
    private var topImageView: ImageView? = null
    private var loadingBar: ProgressBar? = null

    /**
     * The three text lists hold each page's text slots, with " " where a page has fewer texts. The
     * matching Bold lists hold the server's bold flag as text ("true", "false" or "null"), or " "
     * for an empty slot; only "true" selects the bold font.
     */
    private val firstTexts: ArrayList<String?> = ArrayList()
    private val firstBold: ArrayList<String?> = ArrayList()
    private val secondTexts: ArrayList<String?> = ArrayList()
    private val secondBold: ArrayList<String?> = ArrayList()
    private val thirdTexts: ArrayList<String?> = ArrayList()
    private val thirdBold: ArrayList<String?> = ArrayList()
    private val topImages: ArrayList<String?> = ArrayList()
    private val bottomImages: ArrayList<String?> = ArrayList()


    /**
     * The network request is only enqueued here and its callback runs later on the main thread, so
     * the stories listener set below is in place before startStories is reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)

        // Initialize progressView first
        progressView = findViewById(R.id.stories)

        firstTextView = findViewById(R.id.tvStories)
        secondTextView = findViewById(R.id.tvStories2)
        thirdTextView = findViewById(R.id.tvStories3)
        imageView = findViewById(R.id.ivStories)
        loadingBar = findViewById(R.id.progressbar)
        topImageView = findViewById(R.id.ivStoriesTop)
        // This bold style lasts only until the response arrives and the typeface is replaced from
        // the font resources.
        firstTextView?.setTypeface(firstTextView?.typeface, Typeface.BOLD)

        // The extra is sent as the story name in the request. When it is null, loadStories makes
        // no call, so the loading bar stays visible and nothing else happens.
        val storyTitle = intent.getStringExtra("dietData")

        val title: String = getString(R.string.no_connection)
        val message: String = getString(R.string.no_internet)
        // Wi-Fi, mobile and the active network are each checked; only when none is connected is
        // the request held back behind the dialog.
        if (isNetworkAvailable()) {
            loadStories(storyTitle)
        } else {
            // Handle the case where network is not available
            try {
                val alertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle(title)
                alertDialog.setMessage(message)
                // Retry calls loadStories directly without checking the network again; if the
                // request then fails, onFailure shows showRetryDialog instead.
                alertDialog.setButton(getString(R.string.retry))
                { dialog, _ ->
                    loadStories(storyTitle)
                }
                alertDialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }
        // Set unconditionally, whichever branch ran, so a load started later from the dialog still
        // reports to this activity.
        progressView?.setStoriesListener(this)


        try {
            // User reverse
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener {
                progressView?.reverse()
            }
            // The shared touch listener runs before the click listener. A short tap returns false
            // and the click still fires, while a long hold returns true on release and swallows
            // the click.
            reverse.setOnTouchListener(onTouchListener)

            // User skip
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener {
                progressView?.skip()
            }
            skip.setOnTouchListener(onTouchListener)

        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the stories for storyTitle and, on an answer, fills the page lists and shows the
     * first page; any failure ends in showRetryDialog.
     */
    private fun loadStories(storyTitle: String?) {
        val mainLayout: ConstraintLayout? = findViewById(R.id.parent)

        // Two preference files are used: "prefs.xml" receives colours, counts and image lists,
        // while the file named after the package supplies the language, which defaults to "en".
        val sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        val languageCode = getSharedPreferences(packageName, MODE_PRIVATE)
            .getString("languageset", "en")
        loadingBar?.visibility = View.VISIBLE

        // The call is null when storyTitle is null or the shared Retrofit instance is null;
        // enqueue is then skipped.
        val call = storyTitle?.let {
            ApiClient.instance.retrofit?.create(StoriesApi::class.java)
                ?.getStories(it, "story", packageName, languageCode!!)
        }
        call?.enqueue(object : Callback<Base> {
            override fun onResponse(call: Call<Base>, response: Response<Base>) {
                if (response.isSuccessful) {
                    val responseData = response.body()
                    // A null body, home or stories counts as no stories: the display block below
                    // then fails and offers the retry.
                    val storyCount = responseData?.home?.stories?.size ?: 0

                    // The eight per-page lists are filled in step, one entry per page across all
                    // stories, so index n in each list describes the same page; a missing text or
                    // image is added as null, a page with no texts gets blanks, and one with more
                    // than 3 texts shows its first 3.
                    for (i in 0 until storyCount) {
                        val pageCount = responseData?.home?.stories?.get(i)?.pages?.size ?: 0

                        for (j in 0 until pageCount) {
                            // A fresh editor is taken per page and each put is applied at once, so
                            // later pages overwrite the same keys.
                            val editor = sharedPreferences.edit()
                            val page = responseData?.home?.stories?.get(i)?.pages?.get(j)
                            val topImageUrl = page?.topImageUrl
                            topImages.add(topImageUrl)
                            val bottomImageUrl = page?.bottomImageUrl
                            bottomImages.add(bottomImageUrl)
                            // backgroundColor and textColor keep only the last page's values. For
                            // two stories of 3 and 2 pages, both come from page 5, totalPages ends
                            // at 5 and "count" at 2.
                            val bgColor = page?.backgroundColor
                            textColor = page?.textColor
                            Log.d("textColor1", textColor.toString())
                            editor.putString("backgroundColor", bgColor).apply()
                            editor.putString("textColor", textColor).apply()
                            // Counts every page of every story: the progress bar has one segment
                            // per page collected.
                            totalPages = (totalPages ?: 0) + 1
                            // Stores the current story's page count, not the running total, so
                            // after the loop it holds the last story's page count.
                            editor.putInt("count", pageCount).apply()

                            // Chooses how many of the three slots to fill: 1 text leaves slots two
                            // and three blank, 2 texts leave slot three blank, 4 or more texts are
                            // cut to the first 3, and 0 or a null list blanks all three.
                            val size = page!!.texts?.size ?: 0
                            if (size == 1) {
                                val text1 = page.texts?.get(0)?.text
                                // bold is read as nullable, so toString yields "true", "false" or
                                // "null"; only the exact "true" later selects the bold font.
                                val bold1 = page.texts?.get(0)?.bold.toString()
                                firstTexts.add(text1)
                                secondTexts.add(" ")
                                thirdTexts.add(" ")
                                firstBold.add(bold1)
                                secondBold.add(" ")
                                thirdBold.add(" ")
                            } else if (size == 2) {
                                val text1 = page.texts?.get(0)?.text
                                val text2 = page.texts?.get(1)?.text
                                val bold1 = page.texts?.get(0)?.bold.toString()
                                val bold2 = page.texts?.get(1)?.bold.toString()
                                firstTexts.add(text1)
                                secondTexts.add(text2)
                                thirdTexts.add(" ")
                                firstBold.add(bold1)
                                secondBold.add(bold2)
                                thirdBold.add(" ")
                            } else if (size >= 3) {
                                val text1 = page.texts?.get(0)?.text
                                val text2 = page.texts?.get(1)?.text
                                val text3 = page.texts?.get(2)?.text
                                val bold1 = page.texts?.get(0)?.bold.toString()
                                val bold2 = page.texts?.get(1)?.bold.toString()
                                val bold3 = page.texts?.get(2)?.bold.toString()
                                firstTexts.add(text1)
                                secondTexts.add(text2)
                                thirdTexts.add(text3)
                                firstBold.add(bold1)
                                secondBold.add(bold2)
                                thirdBold.add(bold3)

                                // Writes the image lists collected so far as JSON into prefs.xml
                                // and reads them straight back. After the second of three pages
                                // with three texts, for example, the restored lists hold two URLs
                                // each.
                                val gson = Gson()
                                val bottomJson = gson.toJson(bottomImages)
                                editor.putString("bottomImages", bottomJson).apply()
                                val topJson = gson.toJson(topImages)
                                editor.putString("topImages", topJson).apply()
                                val topImage = sharedPreferences.getString("topImages", "")
                                val bottomImage = sharedPreferences.getString("bottomImages", "")

                                // TypeToken keeps the generic element type, so Gson parses the
                                // JSON array as a list of strings instead of raw objects.
                                val type = object : TypeToken<ArrayList<String>>() {}.type
                                restoredTopImages = gson.fromJson<Any>(
                                    topImage,
                                    type
                                ) as ArrayList<String>?

                                restoredBottomImages = gson.fromJson<Any>(
                                    bottomImage,
                                    type
                                ) as ArrayList<String>?

                            } else {
                                firstTexts.add(" ")
                                secondTexts.add(" ")
                                thirdTexts.add(" ")
                                firstBold.add(" ")
                                secondBold.add(" ")
                                thirdBold.add(" ")
                            }
                        }
                    }
                }

                // This block runs even when the response was unsuccessful; with empty lists the
                // first [0] access throws and the catch below offers the retry.
                try {
                    // Shows page 0 from the lists. All reads here use index 0 (or currentIndex,
                    // still 0 on a first load), so one or more pages are enough to avoid the
                    // catch.
                    loadingBar?.visibility = View.GONE
                    Log.d("textColor1", textColor.toString())
                    // The text colour is fixed here; the textColor taken from the response is only
                    // logged and stored.
                    firstTextView?.setTextColor(Color.parseColor("#364e5f"))
                    secondTextView?.setTextColor(Color.parseColor("#364e5f"))
                    thirdTextView?.setTextColor(Color.parseColor("#364e5f"))
                    firstTextView?.text = firstTexts[0]
                    secondTextView?.text = secondTexts[0]
                    thirdTextView?.text = thirdTexts[0]

                    // Each URL is sent to the same view in turn. Glide replaces the earlier
                    // request on a view when a new one targets it, so the explicit [0] loads below
                    // decide what is shown.
                    for (i in 0 until bottomImages.size) {
                        this@StoriesActivity.let {
                            imageView?.let {
                                Glide.with(this@StoriesActivity.applicationContext)
                                    .load(bottomImages[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideOptions.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                            }
                        }
                    }

                    for (i in 0 until topImages.size) {
                        this@StoriesActivity.let {
                            topImageView?.let {
                                Glide.with(this@StoriesActivity.applicationContext)
                                    .load(topImages[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideOptions.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                            }
                        }
                    }

                    // Puts page 0's images in place to match currentIndex 0 and the first progress
                    // segment.
                    this@StoriesActivity.let {
                        imageView?.let {
                            Glide.with(this@StoriesActivity.applicationContext)
                                .load(bottomImages[0])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideOptions.getInstance().options)
                                .centerCrop()
                                .into(it)
                        }
                    }

                    this@StoriesActivity.let {
                                topImageView?.let {
                                    Glide.with(this@StoriesActivity.applicationContext)
                                        .load(topImages[0])
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .apply(GlideOptions.getInstance().options)
                                        .centerCrop()
                                        .into(it)
                                }
                            }


                    // Reads back the colour stored for the last page processed; a missing key
                    // gives "", which parseColor rejects.
                    val bgColor = sharedPreferences.getString("backgroundColor", "")
                    // Color.parseColor needs a "#RRGGBB" or "#AARRGGBB" string or a known colour
                    // name; an empty or missing value throws and leaves the background as it is.
                    try {
                        mainLayout?.setBackgroundColor(android.graphics.Color.parseColor(bgColor))
                    } catch (_: Exception) {
                    }

                    // This reads the field set in the loop, not a local, so the count passed here
                    // is the number of pages of all stories.
                    totalPages?.let { progressView?.setStoriesCount(it) }
                    // Each segment lasts 5000 ms; when it ends the bar calls onNext, and after the
                    // last one onComplete.
                    progressView?.setStoryDuration(5000L)
                    progressView?.startStories(0)

                    // English text is sized 30 for bold and 23 otherwise; other languages use 28
                    // and 20. Bold uses googlesans, and everything else uses googlesans_medium.
                    if (languageCode== "en")
                    {
                        if (firstBold[0] == "true") {
                            firstTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            firstTextView?.setTextSize(30f)
                        } else {
                            firstTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            firstTextView?.setTextSize(23f)
                        }
                        if (secondBold[0] == "true") {
                            secondTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            secondTextView?.setTextSize(30f)
                        } else {
                            secondTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            secondTextView?.setTextSize(23f)
                        }
                        if (thirdBold[0] == "true") {
                            thirdTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            thirdTextView?.setTextSize(30f)
                        } else {
                            thirdTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            thirdTextView?.setTextSize(23f)
                        }
                    }
                    else{
                        // Same rule as the English branch but with the smaller sizes. currentIndex
                        // is 0 on a first load, so this styles page 0.
                        if (firstBold[currentIndex] == "true") {
                            firstTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            firstTextView?.setTextSize(28f)
                        } else {
                            firstTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            firstTextView?.setTextSize(20f)
                        }

                        if (secondBold[currentIndex] == "true") {
                            secondTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            secondTextView?.setTextSize(28f)
                        } else {
                            secondTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            secondTextView?.setTextSize(20f)
                        }

                        if (thirdBold[currentIndex] == "true") {
                            thirdTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans
                            )
                            thirdTextView?.setTextSize(28f)
                        } else {
                            thirdTextView?.typeface = ResourcesCompat.getFont(
                                this@StoriesActivity.applicationContext, R.font.googlesans_medium
                            )
                            thirdTextView?.setTextSize(20f)
                        }

                    }
                } catch (_: Exception) {
                    // Any exception in the display block, an out-of-range index included, leads to
                    // the retry dialog rather than a crash.
                    showRetryDialog(storyTitle)
                }
            }
            // Network or parsing errors in Retrofit land here and lead to the same retry dialog.
            override fun onFailure(call: Call<Base>, t: Throwable) {
                Log.d("TAG", t.message.toString())
                showRetryDialog(storyTitle)
            }
        })
    }

    /**
     * The request failed or its answer could not be shown: hides the loading bar and offers the
     * retry of the offline dialog in onCreate.
     */
    private fun showRetryDialog(storyTitle: String?) {
        loadingBar?.visibility = View.GONE
        try {
            AlertDialog.Builder(this).setTitle(R.string.no_connection).setMessage(R.string.no_internet)
                .setPositiveButton(R.string.retry) { _, _ -> loadStories(storyTitle) }.show()
        } catch (e: Exception) {
            Log.d("Constants.TAG", "Show Dialog: " + e.message)
        }
    }

    /**
     * Called by the progress bar when the last segment ends; leaving through back closes the
     * screen.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Moves to the next page: the index is advanced only once the next page's text is read, so
     * going past the last page throws and the catch leaves the old content and index in place.
     */
    override fun onNext() {
        try {
            // Reads index + 1 before changing currentIndex, so past the last page the throw
            // happens first and the index stays put. With 3 pages at index 2, firstTexts[3]
            // throws.
            firstTextView?.text = firstTexts[currentIndex + 1]
            secondTextView?.text = secondTexts[++currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]

            this@StoriesActivity.let {
                imageView?.let {
                    // Inside let the receiver is unchanged, so this is the activity, and these
                    // loads follow its lifecycle rather than the application context used in
                    // loadStories.
                    Glide.with(this)
                        .load(bottomImages[currentIndex])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideOptions.getInstance().options)
                        .centerCrop()
                        .into(it)
                }
            }

            this@StoriesActivity.let {
                topImageView?.let {
                    Glide.with(this)
                        .load(topImages[currentIndex])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideOptions.getInstance().options)
                        .centerCrop()
                        .into(it)
                }
            }

            // The language is read again on each page, so a change to "languageset" takes effect
            // from the next page.
            val languageCode =
                getSharedPreferences(packageName, MODE_PRIVATE).getString("languageset", "en")
            if (languageCode == "en") {
                if (firstBold[currentIndex] == "true") {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    firstTextView?.setTextSize(30f)
                } else {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    firstTextView?.setTextSize(23f)
                }
                if (secondBold[currentIndex] == "true") {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    secondTextView?.setTextSize(30f)
                } else {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    secondTextView?.setTextSize(23f)
                }
                if (thirdBold[currentIndex] == "true") {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    thirdTextView?.setTextSize(30f)
                } else {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    thirdTextView?.setTextSize(23f)
                }
            } else {
                if (firstBold[currentIndex] == "true") {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    firstTextView?.setTextSize(28f)
                } else {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    firstTextView?.setTextSize(20f)
                }
                if (secondBold[currentIndex] == "true") {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    secondTextView?.setTextSize(28f)
                } else {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    secondTextView?.setTextSize(20f)
                }
                if (thirdBold[currentIndex] == "true") {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    thirdTextView?.setTextSize(28f)
                } else {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    thirdTextView?.setTextSize(20f)
                }
            }
            // The colour is set again after the styling so every page keeps the same text colour.
            firstTextView?.setTextColor(Color.parseColor("#364e5f"))
            thirdTextView?.setTextColor(Color.parseColor("#364e5f"))
            secondTextView?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }

    /**
     * Mirrors onNext in reverse. Styling and images follow the same rules for the page before.
     */
    override fun onPrev() {
        try {
            // On page 0 nothing changes: the index stays 0 and the current content stays on
            // screen.
            if (currentIndex - 1 < 0) {
                return
            }
            // The pre-decrement moves the index before any list is read; the guard above keeps it
            // from reaching -1.
            firstTextView?.text = firstTexts[--currentIndex]
            secondTextView?.text = secondTexts[currentIndex]
            thirdTextView?.text = thirdTexts[currentIndex]

            this@StoriesActivity.let {
                imageView?.let {
                    Glide.with(this)
                        .load(bottomImages[currentIndex])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideOptions.getInstance().options)
                        .centerCrop()
                        .into(it)
                }
            }

            this@StoriesActivity.let {
                topImageView?.let {
                    Glide.with(this)
                        .load(topImages[currentIndex])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideOptions.getInstance().options)
                        .centerCrop()
                        .into(it)
                }
            }


            val languageCode =
                getSharedPreferences(packageName, MODE_PRIVATE).getString("languageset", "en")
            if (languageCode == "en") {
                if (firstBold[currentIndex] == "true") {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    firstTextView?.setTextSize(30f)
                } else {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    firstTextView?.setTextSize(23f)
                }
                if (secondBold[currentIndex] == "true") {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    secondTextView?.setTextSize(30f)
                } else {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    secondTextView?.setTextSize(23f)
                }
                if (thirdBold[currentIndex] == "true") {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    thirdTextView?.setTextSize(30f)
                } else {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    thirdTextView?.setTextSize(23f)
                }
            } else {
                if (firstBold[currentIndex] == "true") {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    firstTextView?.setTextSize(28f)
                } else {
                    firstTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    firstTextView?.setTextSize(20f)
                }
                if (secondBold[currentIndex] == "true") {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    secondTextView?.setTextSize(28f)
                } else {
                    secondTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    secondTextView?.setTextSize(20f)
                }
                if (thirdBold[currentIndex] == "true") {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans
                    )
                    thirdTextView?.setTextSize(28f)
                } else {
                    thirdTextView?.typeface = ResourcesCompat.getFont(
                        this, R.font.googlesans_medium
                    )
                    thirdTextView?.setTextSize(20f)
                }
            }
            firstTextView?.setTextColor(Color.parseColor("#364e5f"))
            thirdTextView?.setTextColor(Color.parseColor("#364e5f"))
            secondTextView?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }

    /**
     * Releases the progress bar before the activity finishes its own teardown.
     */
    override fun onDestroy() {
        progressView!!.destroy()
        super.onDestroy()
    }

    /**
     * Time of the latest ACTION_DOWN; both tap areas share this one field through the shared
     * listener.
     */
    var pressTime = 0L

    /**
     * A hold longer than this counts as a pause gesture rather than a tap.
     */
    val longPressThreshold: Long = 500L // 0.5 second
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            // Pauses the timer while the finger is down; returning false lets the view go on
            // tracking the press so a click can still follow.
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                progressView!!.pause()
                false
            }

            // Resumes the timer and decides whether the click fires. A 120 ms tap gives 500 < 120,
            // which is false, so skip or reverse runs; an 800 ms hold gives true, which consumes
            // the event.
            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                progressView!!.resume()
                longPressThreshold < now - pressTime
            }

            else -> false
        }
    }

    /**
     * Reports true if the Wi-Fi or mobile network info says connected, or failing those, the
     * active network does; false when none is present or connected.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val networkPrivate = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (networkWifi != null && networkWifi.isConnected) {
            return true
        } else if (networkPrivate != null && networkPrivate.isConnected) {
            return true
        } else {
            // Falls back to the active network for transports other than Wi-Fi and mobile.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        return false
    }
}
