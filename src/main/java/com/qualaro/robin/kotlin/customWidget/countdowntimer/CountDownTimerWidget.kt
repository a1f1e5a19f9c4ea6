/*
 * Renders a countdown banner from a list of DynamicObject entries. populateViews inflates the
 * timer layout and reads each entry's title styling, padding, end time, overlay HTML and banner
 * image. It then builds a Runnable that the main-thread handler runs once a second. Each tick
 * recomputes the digits through LiveTimerCalculator and animates only digits whose text changed.
 * Once the countdown ends, or no end time is set, the timer frame gives way to the image banner.
 * populateViews cancels the old Runnable before replacing it; attaching restarts it and detaching
 * cancels it.
 */
package com.qualaro.robin.kotlin.customWidget.countdowntimer

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.crashReporter
import com.qualaro.widget.CountDownTimeAspectRatioLayout
import com.qualaro.widget.other.FontTextView
import org.json.JSONObject
import app.timer.LiveTimerCalculator
import app.timer.TimerDigits
import analytics2.AppUtils
import analytics2.LanguageManager
import app.strings.LabelStrings

class CountDownTimerWidget : RelativeLayout {
    private var mInflater: LayoutInflater
    /**
     * Bound to the main looper, so the ticking Runnable and every view update it makes run on the
     * UI thread.
     */
    private var handler: Handler? = null
    private var mContext: Context? = null
    /**
     * The per-second tick built by populateViews; lateinit, so each lifecycle callback checks
     * isInitialized first to cover the time before the first populate.
     */
    private lateinit var mRunnable: Runnable
    private var listener: OnItemClickListener? = null

    /**
     * Kept as a field rather than a local, so a value read in one populateViews call stays in
     * effect for later calls whose entries omit hide_placeholder_color.
     */
    private var hidePlaceholderColor = false

    /**
     * Used for XML inflation; it builds no content, so the view stays empty until populateViews is
     * called.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mInflater = LayoutInflater.from(context)
        mContext = context
        handler = Handler(Looper.getMainLooper())
        initialize()
    }

    /**
     * Populates immediately, so mInflater and handler must be assigned before the populateViews
     * call, which uses both.
     */
    constructor(context: Context?, dynamicObjects: List<DynamicObject>) : super(context) {
        mInflater = LayoutInflater.from(context)
        handler = Handler(Looper.getMainLooper())
        mContext = context
        populateViews(context, dynamicObjects)
    }

    private fun initialize() {
    }

    /**
     * All steps share one try, so an early failure skips the rest: with fontSize "abc", toFloat
     * throws after the title is set, and the color and bold steps never run. Only the exact string
     * "bold" changes the typeface; any other fontType keeps the current one.
     */
    private fun applyTextStyle(
        view: FontTextView,
        title: String,
        fontSize: String,
        fontType: String,
        textColor: String
    ) {
        try {
            view.text = title
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                fontSize.toFloat()
            )
            view.setTextColor(Color.parseColor(textColor))
            if (fontType == "bold") {
                view.setTypeface(view.typeface, Typeface.BOLD)
            }
        } catch (e: Exception) {
            crashReporter.reportException(e, false)
        }
    }

    /**
     * imageUrl is read first with getString, which throws when the key is absent; the exception is
     * reported and the partly filled object is still returned, with type, value and aspectRatio
     * left unset. aspectRatio arrives as a string, e.g. "0.5" becomes 0.5.
     */
    private fun buildDynamicObject(
        post: JSONObject,
        type: String,
        value: String
    ): DynamicObject {
        val imageObjects: MutableList<DynamicObject> = ArrayList()

        val dynamicObject = DynamicObject()

        try {
            dynamicObject.imageUrl = post.getString("imageUrl")
            dynamicObject.type = type
            dynamicObject.value = value
            if (post.has("aspectRatio")) {
                dynamicObject.aspectRatio =
                    post.getString("aspectRatio").toDouble()
            }

            imageObjects.add(dynamicObject)
        } catch (e: Exception) {
            crashReporter.reportException(e, false)
            e.printStackTrace()
        }
        return dynamicObject
    }

    /**
     * Animates only when the shown text differs, so unchanged digits stay still: from 59 to 58
     * seconds, secPrefix stays "5" and only secSuffix animates. The last digit runs timer_anim
     * directly; the others run slide_down first. The text is written when the animation ends, so
     * until then the comparison still sees the old value.
     */
    private fun setTimeText(timeText: FontTextView, isLast: Boolean, timeVal: String) {
        try {
            if ((timeText.text != timeVal)) {
                if (isLast) {
                    animateTextIn(timeText, isLast, timeVal)
                } else {
                    animateTextDown(timeText, isLast, timeVal)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            crashReporter.reportException(e, false)
        }
    }

    /**
     * An empty template leaves the WebView as inflated. The background is made fully transparent
     * before the HTML loads, and any failure hides the WebView.
     */
    private fun loadOverlayTemplate(webview: WebView, template: String) {
        try {
            if (template.isNotEmpty()) {
                webview.visibility = View.VISIBLE
                webview.setBackgroundColor(0x00000000)
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                webview.loadData(
                    template,
                    "text/html",
                    "utf-8"
                )
                val settings = webview.settings
                settings.layoutAlgorithm =
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            }
        } catch (e: java.lang.Exception) {
            crashReporter.reportException(e, false)
            e.printStackTrace()
            webview.visibility = View.GONE
        }
    }

    /**
     * Can be called repeatedly: the pending tick is cancelled and all children removed before
     * re-inflating into this view, so only one timer loop runs. An exception outside the inner try
     * blocks, such as a padding value that is not a number, aborts the call before the tick is
     * scheduled, leaving the layout static.
     */
    fun populateViews(context: Context?, dynamicObject: List<DynamicObject>) {
        try {
            if (::mRunnable.isInitialized) handler?.removeCallbacks(mRunnable)
            removeAllViews()
            val v: View = mInflater.inflate(R.layout.template_countdown_timer, this, true)

            val timerLayout = v.findViewById<RelativeLayout>(R.id.timer_layout)
            val daysView = v.findViewById<RelativeLayout>(R.id.days_view)
            val spaceTwo = v.findViewById<RelativeLayout>(R.id.space_two)
            val parentView = v.findViewById<LinearLayout>(R.id.parent_view)

            val countDownTimerContainer =
                v.findViewById<CountDownTimeAspectRatioLayout>(R.id.countdown_frame)
            val webView = v.findViewById<WebView>(R.id.webviewBanner)
            val bannerView = v.findViewById<RelativeLayout>(R.id.bannerView)

            val timerBanner = v.findViewById<QualaroImageView>(R.id.timer_banner)
            val daysPrefix = v.findViewById<FontTextView>(R.id.days_prefix)
            val daysSuffix = v.findViewById<FontTextView>(R.id.days_suffix)
            val hrsPrefix = v.findViewById<FontTextView>(R.id.hrs_prefix)
            val dayColon = v.findViewById<FontTextView>(R.id.day_seperator)
            val colon1 = v.findViewById<FontTextView>(R.id.seperator_one)
            val colon2 = v.findViewById<FontTextView>(R.id.seperator_two)
            val hrsSuffix = v.findViewById<FontTextView>(R.id.hrs_suffix)
            val minPrefix = v.findViewById<FontTextView>(R.id.min_prefix)
            val minSuffix = v.findViewById<FontTextView>(R.id.min_suffix)
            val secPrefix = v.findViewById<FontTextView>(R.id.sec_prefix)
            val secSuffix = v.findViewById<FontTextView>(R.id.sec_suffix)

            val daysLabelText = v.findViewById<FontTextView>(R.id.days_label)
            val hrsLabelText = v.findViewById<FontTextView>(R.id.hrs_label)
            val minLabelText = v.findViewById<FontTextView>(R.id.min_label)
            val secLabelText = v.findViewById<FontTextView>(R.id.sec_label)
            val headerLabel = v.findViewById<FontTextView>(R.id.header_label)

            // Each label uses the translation for its key when one exists, falling back to the
            // bundled string resource.
            daysLabelText.setText(
                LanguageManager.translateOrDefault(
                    LabelStrings.daysKey(),
                    mContext!!.getString(R.string.days)
                )
            )
            hrsLabelText.setText(
                LanguageManager.translateOrDefault(
                    LabelStrings.hoursKey(),
                    mContext!!.getString(R.string.hrs_label)
                )
            )
            minLabelText.setText(
                LanguageManager.translateOrDefault(
                    LabelStrings.minutesKey(),
                    mContext!!.getString(R.string.min_label)
                )
            )
            secLabelText.setText(
                LanguageManager.translateOrDefault(
                    LabelStrings.secondsKey(),
                    mContext!!.getString(R.string.seconds_label)
                )
            )

            // Forces left-to-right so right-to-left locales do not reverse the days-to-seconds
            // order of the digit row.
            parentView.layoutDirection = LAYOUT_DIRECTION_LTR

            // These locals are captured by the tick Runnable below. They are overwritten per
            // entry, so with several entries the last one that sets a key wins; mDynamicObject and
            // imageUrl always come from the last entry.
            var endTime = ""
            var padding = 0
            var showTopBottomPadding: Boolean
            var isTimeReached = false
            var mDynamicObject: DynamicObject? = null
            var timerDigits: TimerDigits? = null
            var imageUrl = ""
            showTopBottomPadding = false
            for (m in dynamicObject) {
                var title = ""
                // A title failure is logged and leaves the title empty without stopping the rest
                // of the entry.
                try {
                    if (m.widget.getTitle().has("translate_key")) {
                        title = LanguageManager.translateOrDefault(
                            m.widget.getTitle().getString("translate_key"),
                            m.widget.getTitle().get("name").toString()
                        )
                    } else {
                        title = m.widget.getTitle().get("name").toString()
                    }
                } catch (e: java.lang.Exception) {
                    crashReporter.logException(e, false)
                    e.printStackTrace()
                }
                var type = ""
                var value = ""
                // type and value are read in separate try blocks, so a failure on one still lets
                // the other be read.
                try {
                    if (m.widget.getAddOnConfig().has("type")) {
                        type = m.widget.getAddOnConfig().get("type").toString()
                    }
                } catch (e: java.lang.Exception) {
                    crashReporter.logException(e, false)
                    e.printStackTrace()
                }
                try {
                    if (m.widget.getAddOnConfig().has("value")) {
                        value = m.widget.getAddOnConfig().get("value").toString()
                    }
                } catch (e: java.lang.Exception) {
                    crashReporter.logException(e, false)
                    e.printStackTrace()
                }
                mDynamicObject = buildDynamicObject(
                    m.widget.getAddOnConfig(),
                    type,
                    value
                )

                imageUrl = m.getImageUrl()

                val fontSize = m.widget.getTitle().get("fontSize").toString()
                val fontType = m.widget.getTitle().get("fontType").toString()
                val textColor = m.widget.getTitle().get("textColor").toString()
                // Runs per entry, so with several templates the last one loaded is what the single
                // WebView shows.
                if (m.widget.getAddOnConfig().has("overlay_template")) {
                    val template =
                        m.widget.getAddOnConfig().getString("overlay_template")
                            .toString()
                    loadOverlayTemplate(webView, template)
                }

                // A missing end_time keeps the value from an earlier entry, or the empty string,
                // which the tick treats as no countdown.
                if (m.widget.getAddOnConfig().has("end_time")) {
                    endTime = m.widget.getAddOnConfig().getString("end_time").toString()
                }

                if (m.widget.getAddOnConfig().has("padding")) {
                    padding = m.widget.getAddOnConfig().getInt("padding")
                }

                if (m.widget.getAddOnConfig().has("showTopBottomPadding")) {
                    showTopBottomPadding =
                        m.widget.getAddOnConfig().getBoolean("showTopBottomPadding")
                }

                if (m.widget.getAddOnConfig().has("hide_placeholder_color")) {
                    hidePlaceholderColor =
                        m.widget.getAddOnConfig().getBoolean("hide_placeholder_color")
                }

                applyTextStyle(headerLabel, title, fontSize, fontType, textColor)

                try {
                    countDownTimerContainer.setAspectRatio(0.41f) // fixed aspect ratio for the timer frame
                    // The configured padding is in dp and is converted to pixels through dpToPx
                    // before the banner's padding is set.
                    padding = dpToPx(padding)

                    // Without showTopBottomPadding only the left and right sides are padded.
                    if (showTopBottomPadding) {
                        timerBanner.setPadding(padding, padding, padding, padding)
                    } else {
                        timerBanner.setPadding(
                            padding,
                            0,
                            padding,
                            0
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                val placeholderDrawable =
                    AppUtils.getPlaceholderDrawable(mContext, hidePlaceholderColor)

                // Caches both the source image and transformed results on disk and loads at high
                // priority, showing the placeholder until the image arrives.
                val requestOptions =
                    RequestOptions()
                        .placeholder(placeholderDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)

                timerBanner.loadImage(
                    imageUrl,
                    requestOptions,
                    true,
                    m.aspectRatio.toFloat()
                )
            }

            // Both click targets forward the same DynamicObject, the one built from the last
            // entry.
            countDownTimerContainer.setOnClickListener {
                if (listener != null) {
                    listener!!.onItemClicked(mDynamicObject!!)
                }
            }
            bannerView.setOnClickListener {
                if (listener != null) {
                    listener!!.onItemClicked(mDynamicObject!!)
                }
            }

            // Re-posts itself every second until the end time is reached
            mRunnable = Runnable {
                // The next tick is scheduled before this one updates the views. When the previous
                // tick set isTimeReached, callbacks are removed and nothing is re-posted, so the
                // loop ends one tick after the countdown finishes, and that final tick still
                // refreshes the views.
                if (isTimeReached) {
                    handler!!.removeCallbacks(mRunnable)
                } else {
                    handler!!.postDelayed(mRunnable, 1000)
                }

                try {
                    if (endTime != "") {
                        timerDigits = LiveTimerCalculator().calculateTimerDigits(
                            endTime,
                            endTime
                        )

                        // While counting down, the frame is not clickable and the banner is
                        // hidden; the colon blink animation restarts on every tick.
                        if (timerDigits!!.isCountingDown) {
                            countDownTimerContainer.setClickable(false)
                            timerLayout.visibility = VISIBLE
                            countDownTimerContainer.visibility = VISIBLE
                            bannerView.visibility = GONE
                            timerDigits!!.isDayEnabled = true
                            if (timerDigits!!.isDayEnabled) {
                                parentView.weightSum = 17f
                                daysView.visibility = VISIBLE
                                spaceTwo.visibility = VISIBLE
                            } else {
                                parentView.weightSum = 13f
                                daysView.visibility = GONE
                                spaceTwo.visibility = GONE
                            }

                            val blinkAnimation =
                                AnimationUtils.loadAnimation(
                                    context,
                                    R.anim.timer_blink
                                )
                            dayColon.startAnimation(blinkAnimation)
                            colon1.startAnimation(blinkAnimation)
                            colon2.startAnimation(blinkAnimation)
                            // Only secSuffix passes isLast true, so it skips the slide-down step
                            // that the other seven digits play.
                            setTimeText(daysPrefix, false, timerDigits!!.DayPrefix)
                            setTimeText(daysSuffix, false, timerDigits!!.DaySuffix)
                            setTimeText(hrsPrefix, false, timerDigits!!.HourPrefix)
                            setTimeText(hrsSuffix, false, timerDigits!!.HourSuffix)
                            setTimeText(minPrefix, false, timerDigits!!.MinutePrefix)
                            setTimeText(minSuffix, false, timerDigits!!.MinuteSuffix)
                            setTimeText(secPrefix, false, timerDigits!!.SecondPrefix)
                            setTimeText(secSuffix, true, timerDigits!!.SecondSuffix)
                        } else {
                            // This flag is read at the start of the next tick, which removes the
                            // callbacks and stops re-posting.
                            isTimeReached = true
                            countDownTimerContainer.setClickable(true)
                            timerLayout.visibility = GONE
                            countDownTimerContainer.visibility = GONE
                            // The banner shows only when an image URL was configured; otherwise
                            // neither the timer nor the banner is visible.
                            if (imageUrl == "") {
                                bannerView.visibility = GONE
                            } else {
                                bannerView.visibility = VISIBLE
                            }
                        }
                    } else {
                        // With no end_time the timer stays hidden and the banner follows the same
                        // image rule; isTimeReached is left false, so ticks keep running every
                        // second.
                        countDownTimerContainer.setClickable(true)
                        countDownTimerContainer.visibility = GONE
                        timerLayout.visibility = GONE
                        if (imageUrl == "") {
                            bannerView.visibility = GONE
                        } else {
                            bannerView.visibility = VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    crashReporter.reportException(e, false)
                }
            }

            // The first tick runs one second after population; onAttachedToWindow runs it at once
            // when the view is attached.
            handler!!.postDelayed(mRunnable, 1000)
        } catch (e: Exception) {
            crashReporter.reportException(e, false)
            e.printStackTrace()
        }
    }

    /**
     * Uses the system display density rather than the view's context; adding 0.5 before truncating
     * rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
     */
    fun dpToPx(dp: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Removing before posting keeps a single tick queued, and posting without delay refreshes the
     * display as soon as the view is reattached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::mRunnable.isInitialized) {
            handler?.removeCallbacks(mRunnable)
            handler?.post(mRunnable)
        }
    }

    /**
     * Cancelling here stops the per-second tick while the view is off-screen; onAttachedToWindow
     * resumes it.
     */
    override fun onDetachedFromWindow() {
        if (::mRunnable.isInitialized) {
            handler?.removeCallbacks(mRunnable)
        }
        super.onDetachedFromWindow()
    }

    /**
     * The new value is written only when timer_anim ends, so the digit changes at the end of the
     * animation rather than at its start.
     */
    fun animateTextIn(fontText: FontTextView, isLast: Boolean, timeVal: String) {
        try {
            val anim = AnimationUtils.loadAnimation(context, R.anim.timer_anim)
            fontText.startAnimation(anim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    fontText.text = timeVal
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        } catch (e: Exception) {
            crashReporter.reportException(e, false)
        }
    }

    /**
     * Chains two animations: slide_down plays over the old text, then animateTextIn plays and
     * writes the new value when it ends.
     */
    fun animateTextDown(fontText: FontTextView, isLast: Boolean, timeVal: String) {
        try {
            val anim = AnimationUtils.loadAnimation(context, R.anim.slide_down)
            fontText.startAnimation(anim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    animateTextIn(fontText, isLast, timeVal)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        } catch (e: Exception) {
            crashReporter.reportException(e, false)
        }
    }

    /**
     * Replaces any earlier listener, so only one receives clicks.
     */
    fun setOnItemClickedListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Receives the DynamicObject built from the last entry passed to populateViews.
     */
    interface OnItemClickListener {
        fun onItemClicked(items: DynamicObject)
    }
}
