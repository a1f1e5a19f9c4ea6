/*
 * Holds one styleable IntArray in an object; @JvmField lets Java read it as a plain static field.
 */
package app.styleables

import com.makebeautyinternational.R

object StyleableIds {
    @JvmField val attrSet025: IntArray = R.styleable.CountDownTimeAspectRatioLayout
}
