/*
 * Base for clickable text spans drawn in the Blue_700 color; subclasses supply only onClick.
 */
package app.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.core.content.ContextCompat
import com.makebeautyinternational.R

abstract class LinkColorSpan(private val context: Context) : ClickableSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        // Only the color is set, without calling super, so ClickableSpan's default underline is
        // not applied.
        textPaint.color = ContextCompat.getColor(context, R.color.Blue_700)
    }
}
