/*
 * Shows a section header whose title style and optional "view all" link come from an AddonWidget's
 * title and addOnConfig JSON. bindTitle is the entry point: it hides the title for an empty name
 * or position 0, otherwise picks a left, centred or lined layout by headerType, applies font and
 * colour, then calls bindViewAll. bindViewAll styles the link and wires its click to
 * onViewAllClick, which builds an Intent for SearchResultsActivity carrying the collection handle
 * or id and a title. JSON and parsing errors are caught and logged inside each method, so a bad
 * config leaves the header partly styled instead of propagating.
 */
package com.qualaro.widget.other

import analytics2.LanguageManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.TitleViewAllWidgetBinding
import com.makebeautyinternational.R
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.robin.activity.SearchResultsActivity
import com.qualaro.robin.kotlin.errorLogger
import org.json.JSONException

class TitleViewAllWidget(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Holds the constructor context; it is used for inflation and colours, and onViewAllClick
     * casts it to Activity and starts the search screen from it.
     */
    var mContext: Context
    /**
     * Assigned in init, so it is set before any bind method can run.
     */
    private lateinit var binding: TitleViewAllWidgetBinding

    init {
        this.mContext = context
        initBinding()
    }

    private fun initBinding() {
        binding =
            TitleViewAllWidgetBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    private fun bindViewAll(mAWidget: AddonWidget) {
         try {
             // Hidden first so that rebinding with show false, or with no view_all object, leaves
             // no stale link visible.
             binding.viewAllText.visibility = GONE
             if (mAWidget.addOnConfig.has("view_all") && mAWidget.addOnConfig.getJSONObject("view_all")
                 .getBoolean("show")
             ) {
                 binding.viewAllText.visibility = VISIBLE
                 binding.viewAllText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
                 // color, fill, font_style and font_size are read with get calls, so a missing one
                 // throws partway through and the catch below logs it, with the link possibly
                 // already visible and partly styled.
                 var viewAllColor =
                     mAWidget.addOnConfig.getJSONObject("view_all").getString("color")
                 var viewAllTitle = ""
                 // The label prefers a non-empty translation of translate_key, then falls back to
                 // title, else stays empty; e.g. a key translating to "" plus title "See all"
                 // shows "See all".
                 if (mAWidget.addOnConfig.getJSONObject("view_all").has("translate_key") && mAWidget.addOnConfig.getJSONObject(
                         "view_all"
                     ).getString("translate_key").isNotEmpty()
                 ) {
                     viewAllTitle = LanguageManager.translate(
                         mAWidget.addOnConfig.getJSONObject("view_all").getString("translate_key")
                     )
                 }
                 if (viewAllTitle.isEmpty() && mAWidget.addOnConfig.getJSONObject("view_all")
                         .has("title")
                 ) {
                     viewAllTitle =
                         mAWidget.addOnConfig.getJSONObject("view_all").getString("title")
                 }
                 binding.viewAllText.text = viewAllTitle
                 // An empty colour string means the app accent colour is used.
                 if (viewAllColor.isEmpty()) viewAllColor = AppConfig.ACCENT_COLOR
                 if (mAWidget.addOnConfig.getJSONObject("view_all").getBoolean("fill")) {
                     // mutate keeps the colour change from reaching other views that share the
                     // same background drawable state; a background that is not a GradientDrawable
                     // throws ClassCastException, handled by the generic catch. In fill mode the
                     // text colour is left unchanged.
                     val backgroundObj = binding.viewAllText.background.mutate()
                     (backgroundObj as GradientDrawable).setColor(Color.parseColor(viewAllColor))
                 } else {
                     binding.viewAllText.setTextColor(Color.parseColor(viewAllColor))
                     binding.viewAllText.setBackgroundColor(Color.TRANSPARENT)
                 }
                 binding.viewAllText.setOnClickListener {
                     onViewAllClick(
                         this,
                         mAWidget,
                         it
                     )
                 }
                 if (mAWidget.addOnConfig.getJSONObject("view_all")
                         .getString("font_style") == "bold"
                 ) {
                     binding.viewAllText.setTypeface(AppConfig.TYPEFACE_BOLD)
                 } else {
                     binding.viewAllText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
                 }
                 val fontSize = mAWidget.addOnConfig.getJSONObject("view_all")
                     .getString("font_size")
                 // font_size is a numeric string taken as sp; a non-numeric value throws
                 // NumberFormatException, caught below.
                 binding.viewAllText.textSize = fontSize.toFloat()

             }
         } catch (e: JSONException) {
             errorLogger.logError(e, false)
             e.printStackTrace()
         } catch (e: Exception) {
             errorLogger.logError(e, false)
             e.printStackTrace()
         }
    }

    private fun onViewAllClick(titleViewAllWidget: TitleViewAllWidget, mAWidget: AddonWidget, view: View) {
        val categoryIntent = Intent(titleViewAllWidget.mContext, SearchResultsActivity::class.java)

        // A context that is not an Activity makes the cast fail; the failure is logged and the
        // intent is still sent without sourceClassName.
        if (AppSettings.homeIconInSearchResultsPagesEnabled) {
            try {
                categoryIntent.putExtra(
                    "sourceClassName",
                    (titleViewAllWidget.mContext as Activity).javaClass.simpleName
                )
            } catch (e: Exception) {
                errorLogger.logError(e, true)
            }
        }
        try {
            // If collection_name or any later key is missing, the extras after it are skipped, but
            // startActivity below still runs.
            var collectionTitle = mAWidget.addOnConfig.getString("collection_name")
            // use_widget_title true replaces the collection name with the translated widget title.
            if (mAWidget.addOnConfig.getJSONObject("view_all")
                    .has("use_widget_title") && mAWidget.addOnConfig.getJSONObject("view_all")
                    .getBoolean("use_widget_title")
            ) {
                collectionTitle = LanguageManager.translateName(mAWidget.title)
            }
            // A handle takes priority over an id; categoryString goes only with the id, and
            // toolbarTitle is sent in both cases. E.g. collection_name "Lips" with
            // collection_handle "lips" gives handle "lips" and toolbarTitle "Lips".
            if (mAWidget.addOnConfig.has("collection_handle")) {
                categoryIntent.putExtra(
                    "handle",
                    mAWidget.addOnConfig.getString("collection_handle")
                )
            } else {
                categoryIntent.putExtra(
                    "categoryId",
                    mAWidget.addOnConfig.getString("collection_id")
                )
                categoryIntent.putExtra("categoryString", collectionTitle)
            }
            categoryIntent.putExtra("toolbarTitle", collectionTitle)
        } catch (e: Exception) {
            errorLogger.logError(e, false)
            e.printStackTrace()
        }
        titleViewAllWidget.mContext.startActivity(categoryIntent)

    }

    /**
     * An empty translated title or homePos 0 hides both text views and the line without binding
     * the view-all link; when isShowTitle is false, nothing here changes.
     */
    fun bindTitle(widget: AddonWidget, homePos: Int) {
        val mTitle = LanguageManager.translateName(widget.title)
        try {
            if (mTitle.isEmpty() || homePos == 0) {
                binding.titleView.visibility = View.GONE
                binding.centerTextView.visibility = View.GONE
                binding.bgLine.visibility = GONE
            } else {
                if (widget.isShowTitle) {
                    // "left" shows only titleView, coloured primary_text_color; the shared steps
                    // after the branches may recolour it from textColor.
                    if (widget.title.getString("headerType") == "left") {
                        binding.titleView.visibility = View.VISIBLE
                        binding.titleView.typeface = AppConfig.TYPEFACE_DEFAULT
                        binding.centerTextView.visibility = GONE
                        binding.bgLine.visibility = GONE
                        binding.titleView.text = mTitle
                        val fontSize = widget.title.getString("fontSize")
                        binding.titleView.textSize = fontSize.toFloat()

                        if (widget.title.getString("fontType") == "bold") {
                            binding.titleView.typeface = AppConfig.TYPEFACE_BOLD
                        }
                        binding.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text_color))
                    } else if (widget.title.getString("headerType") == "centre" || widget.title.getString("headerType") == "center") {
                        binding.titleView.visibility = GONE
                        binding.bgLine.visibility = GONE
                        binding.centerTextView.visibility = View.VISIBLE
                    } else if (widget.title.getString("headerType") == "default") {
                        binding.titleView.visibility = GONE
                        binding.bgLine.visibility = View.VISIBLE
                        binding.centerTextView.visibility = View.VISIBLE
                        binding.centerTextView.setBackgroundColor(Color.parseColor(widget.addOnConfig.getString("bgColor")))

                    }
                    // These steps run for every headerType, including unrecognised ones that
                    // changed no visibility, so centerTextView is styled even when hidden;
                    // typefaces are reset to default before bold is reapplied.
                    binding.centerTextView.text = LanguageManager.translateName(widget.title)
                    val centerFontSize = widget.title.getString("fontSize")
                    binding.centerTextView.textSize = centerFontSize.toFloat()
                    binding.titleView.typeface = AppConfig.TYPEFACE_DEFAULT
                    binding.centerTextView.typeface = AppConfig.TYPEFACE_DEFAULT
                    if (widget.title.getString("fontType") == "bold") {
                        binding.titleView.typeface = AppConfig.TYPEFACE_BOLD
                        binding.centerTextView.typeface = AppConfig.TYPEFACE_BOLD
                    }
                    // A non-empty textColor colours both views; an empty or absent one resets only
                    // centerTextView, so titleView keeps its earlier colour.
                    if (widget.title.has("textColor")) {
                        if (widget.title.getString("textColor").isNotEmpty()) {
                            binding.centerTextView.setTextColor(Color.parseColor(widget.title.getString("textColor")))
                            binding.titleView.setTextColor(Color.parseColor(widget.title.getString("textColor")))
                        } else {
                            binding.centerTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text_color))

                        }
                    } else {
                        binding.centerTextView.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text_color))
                    }
                    // Reached only if every title key above was present; an earlier exception
                    // skips the view-all link, leaving it as it was.
                    bindViewAll(widget)
                }
            }

        } catch (e: JSONException) {
            errorLogger.logError(e, false)
            e.printStackTrace()
        } catch (e: Exception) {
            errorLogger.logError(e, false)
            e.printStackTrace()
        }
    }

}
