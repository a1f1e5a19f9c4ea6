package analytics2

import android.text.Html

/** HTML text as styled text (empty for null). */
fun String?.fromHtml(): CharSequence = Html.fromHtml(this ?: "", Html.FROM_HTML_MODE_COMPACT)
