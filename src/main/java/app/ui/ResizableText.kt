/*
 * Collapses a TextView's text to a given number of lines with a tappable ".. Read More" suffix,
 * and expands it again with a " Read Less" suffix. setResizableText measures the text with
 * StaticLayout at the view's current width and trims it when it overflows. It renders newlines as
 * HTML breaks and attaches a ReadMoreSpan through buildClickableText. Tapping the span calls
 * setResizableText again in the opposite mode with the same fullText and maxLines, so both states
 * go through one entry point.
 */
package app.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * viewMore tells which suffix the span sits on: tapping Read More re-renders expanded, and tapping
 * Read Less re-renders collapsed.
 */
private class ReadMoreSpan(
    private val viewMore: Boolean,
    private val textView: TextView,
    private val fullText: String,
    private val maxLines: Int,
    context: Context
) : LinkColorSpan(context) {
    override fun onClick(widget: View) {
        if (viewMore) {
            textView.setResizableText(fullText, maxLines, false)
        } else {
            textView.setResizableText(fullText, maxLines, true)
        }
    }
}

private fun TextView.buildClickableText(
    fullText: String,
    maxLines: Int,
    shortenedText: Spanned,
    clickableText: String?,
    viewMore: Boolean
): Spannable {
    val builder = SpannableStringBuilder(shortenedText)

    clickableText?.let {
        builder.append(it)
        // For ".. Read More" the span starts 3 characters in, so only "Read More" is clickable; "
        // Read Less" is clickable whole, leading space included. A null clickableText returns the
        // text with no span.
        val startIndex = if (viewMore) 3 else 0
        builder.setSpan(
            ReadMoreSpan(viewMore, this, fullText, maxLines, context),
            builder.indexOf(it) + startIndex,
            builder.indexOf(it) + it.length,
            0
        )
    }
    return builder
}

fun TextView.setResizableText(
    fullText: String,
    maxLines: Int,
    viewMore: Boolean,
    transform: ((Spannable) -> Spannable)? = null
) {
    try {
        // Before layout the width is 0 and nothing can be measured, so the call is retried after
        // the view has been laid out.
        if (this.width <= 0) {
            post { setResizableText(fullText, maxLines, viewMore, transform) }
            return
        }

        // Without a link movement method the ClickableSpan would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        // Trimming uses this CRLF-normalized copy, while measuring and the span's stored text use
        // fullText.
        val originalText = fullText.replace("\r\n", "\n")
        val builder = StaticLayout.Builder.obtain(
            fullText, 0, fullText.length, paint, width
        ).setMaxLines(maxLines).build()

        // A suffix is added only when the measured layout reports more lines than maxLines and the
        // text is non-empty; otherwise the whole text is shown with no link.
        if (builder.lineCount > maxLines && !fullText.isEmpty()) {
            val lineEndIndex = builder.getLineEnd(maxLines - 1)
            val suffix = if (viewMore) ".. Read More" else " Read Less"
            var shortenedText = ""
            // For example, with maxLines 3 and the third line ending at index 120, ".. Read More"
            // (12 characters) gives 120 - 6 = 114. The loop decrements before its first try, so
            // 113 characters are tested first.
            var charLength = lineEndIndex - suffix.length / 2

            if (viewMore) {
                // Shorten the text until it plus the suffix fits within maxLines
                do {
                    charLength--
                    shortenedText = originalText.take(charLength) + suffix

                    val layout = StaticLayout.Builder.obtain(
                        shortenedText,
                        0,
                        shortenedText.length,
                        paint,
                        width
                    ).setMaxLines(maxLines) .build()

                    // The loop stops once the last allowed line ends at the string's end, meaning
                    // the kept text plus the suffix fit within maxLines.
                    val endIndex = layout.getLineEnd(maxLines - 1)

                } while (endIndex < shortenedText.length)

                // Only the kept part is parsed as HTML; the suffix is appended afterwards as plain
                // text, so the span indices are taken from it directly.
                val partialText = originalText.take(charLength)
                val spannedText = HtmlCompat.fromHtml(
                    partialText.replace("\n", "<br/>"),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                text = buildClickableText(
                    fullText,
                    maxLines,
                    spannedText,
                    suffix,
                    true
                )
            } else {
                // Expanded mode keeps all of the text and appends " Read Less".
                shortenedText = originalText

                val spannedText = HtmlCompat.fromHtml(
                    shortenedText.replace("\n", "<br/>"),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                text = buildClickableText(
                    fullText, maxLines, spannedText, suffix, false
                )
            }
        } else {
            val spannedText = HtmlCompat.fromHtml(
                fullText.replace("\n", "<br/>"),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // A null clickableText adds no suffix and no span.
            text = buildClickableText(fullText, maxLines, spannedText, null, viewMore)
        }
    } catch (e: Exception) {
        // Any failure is only logged, and the view's text is not reset.
        e.printStackTrace()
    }
}
