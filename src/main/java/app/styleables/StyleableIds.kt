package app.styleables

import com.makebeautyinternational.R

/** Attribute sets of the custom views (= R.styleable). */
object StyleableIds {
    @JvmField val attrSet025: IntArray = R.styleable.CountDownTimeAspectRatioLayout
}
