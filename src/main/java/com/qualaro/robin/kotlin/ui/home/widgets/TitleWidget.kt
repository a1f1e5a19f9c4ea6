/*
 * Renders a configurable section title inside a ConstraintLayout, driven by JSON config objects.
 * bind decides visibility from the title's name and a show flag, re-pins the title view's
 * horizontal constraints by headerType, then hands text, size, border, typeface and colour to
 * setConfigureTitle. An optional margin in addOnConfig is turned into pixel margins on the inner
 * root layout by setContainerMargin. Styling is read from the JSON on every call, so rebinding
 * restyles the same inflated views.
 */
package com.qualaro.robin.kotlin.ui.home.widgets

import analytics2.AppUtils
import analytics2.LanguageManager
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.databinding.CenteredTitleBaseBinding
import app.dialog.ColorValidator
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import org.json.JSONObject

class TitleWidget(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this widget and
     * are reached through this binding.
     */
    val binding: CenteredTitleBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.template_title_widget,
            this, true
    )


    /**
     * Visibility needs a non-null title with a non-empty name and isShowTitle true; e.g. name
     * "Sale" with isShowTitle false gives GONE. The styling below still runs for a hidden title
     * whenever titleJO is non-null.
     */
    fun bind(titleJO: JSONObject?, addOnConfig: JSONObject, isShowTitle: Boolean) {
        var shouldBeVisible = false
        if (titleJO != null) {
            shouldBeVisible = titleJO.optString("name", "").isNotEmpty() && isShowTitle
        }
        this.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE

        if (titleJO != null) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.rootLayout) // Clone the constraint set from the ConstraintLayout
            // For "left" the END link is cleared so only the START link holds the text to the
            // parent's start; "centre", "center" and "default" link both sides, centring it. Any
            // other or missing headerType keeps the cloned constraints unchanged.
            if (titleJO.has("headerType") && titleJO.getString("headerType") == "left") {
                constraintSet.clear(binding.titleCenterView.id, ConstraintSet.END)
                constraintSet.connect(binding.titleCenterView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            } else if (titleJO.has("headerType") && titleJO.getString("headerType") == "centre" || titleJO.has("headerType") && titleJO.getString("headerType") == "center") {
                constraintSet.connect(binding.titleCenterView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                constraintSet.connect(binding.titleCenterView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            } else if (titleJO.has("headerType") && titleJO.getString("headerType") == "default") {
                constraintSet.connect(binding.titleCenterView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                constraintSet.connect(binding.titleCenterView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            }
            constraintSet.applyTo(binding.rootLayout) // Apply the changes to the parent ConstraintLayout
            //set title
            setConfigureTitle(titleJO)
        }
        // The margin key is optional, and setContainerMargin ignores zero or negative values.
        if (addOnConfig.has("margin")) {
            val containerMargin = addOnConfig.getInt("margin")
            setContainerMargin(containerMargin)
        }
    }

    fun setConfigureTitle(titleJO: JSONObject) {
        binding.titleCenterView.text = LanguageManager.translateName(titleJO)
        if (titleJO.has("fontSize")) {
            val fontSizeString = titleJO.getString("fontSize")
            // A non-numeric fontSize such as "large" is skipped and the current size kept; "16"
            // becomes 16sp.
            fontSizeString.toFloatOrNull()?.let { binding.titleCenterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        }
        if (titleJO.has("border_enabled") && titleJO.has("border_enabled") &&
            titleJO.getBoolean("border_enabled")) {
            binding.rootLayout.background = AppUtils.getThinBorderDrawable(context)
        }
        // Reset to the default typeface first so a bold style from an earlier bind does not
        // persist; bold is reapplied below only for fontType "bold".
        binding.titleCenterView.typeface = AppConfig.TYPEFACE_DEFAULT
        val colorString: Int
        if (titleJO.has("textColor")) {
            val textColor = titleJO.getString("textColor")
            // Both a missing colour and one ColorValidator rejects fall back to
            // secondary_text_color.
            colorString = if (ColorValidator.isValidColor(textColor)) {
                Color.parseColor(titleJO.getString("textColor"))
            } else {
                ContextCompat.getColor(context, R.color.secondary_text_color)
            }
        } else {
            colorString = ContextCompat.getColor(context, R.color.secondary_text_color)
        }
        binding.titleCenterView.setTextColor(colorString)
        if (titleJO.has("fontType") && titleJO.getString("fontType") == "bold") {
            binding.titleCenterView.typeface = AppConfig.TYPEFACE_BOLD
        }
    }


    fun setContainerMargin(containerMargin: Int?) {
        if (containerMargin != null && containerMargin > 0) {
            val margine = containerMargin
            // The config value is in dp; e.g. margin 8 becomes dpToPx(8.0) pixels on left, top and
            // right with bottom fixed at 0, and the root layout's params are replaced by full
            // width and wrapped height.
            val actualMarginInDp = AppUtils.dpToPx(margine.toDouble())
            val layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(actualMarginInDp, actualMarginInDp, actualMarginInDp, 0)
            binding.rootLayout.layoutParams = layoutParams
        }

    }
}
