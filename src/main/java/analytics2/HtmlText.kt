package analytics2

/** HTML text as plain text (empty for null), through the project's own AppUtils.fromHtml. */
fun String?.fromHtml(): CharSequence = AppUtils.fromHtml(this)
