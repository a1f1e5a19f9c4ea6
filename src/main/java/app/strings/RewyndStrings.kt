/*
 * Exposes one view-all widget key through a getter that returns its constant.
 */
package app.strings

object RewyndStrings {
    private val MODULE_REWYND_WIDGET_TEXT_VIEW_ALL = "module_rewynd_widget_text_view_all"
    val moduleRewyndWidgetTextViewAll: String get() = MODULE_REWYND_WIDGET_TEXT_VIEW_ALL
}
