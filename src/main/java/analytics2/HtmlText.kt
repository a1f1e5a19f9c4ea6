/*
 * Extension that turns a possibly null string into styled text through AppUtils.fromHtml, which
 * receives the null unchanged.
 */
package analytics2

fun String?.fromHtml(): CharSequence = AppUtils.fromHtml(this)
