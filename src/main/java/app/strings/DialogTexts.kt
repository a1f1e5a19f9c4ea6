/*
 * Hands out six fixed key strings for dialog and product page texts, three as read-only properties
 * and three as functions. Either form returns its private constant unchanged on every call.
 */
package app.strings

object DialogTexts {

    private val JUDGEME_WARNING_MESSAGE: String = "judgeme_warning_message"
    private val PRODUCT_PAGE_SHARE_BODY: String = "product_page_share_body"
    /**
     * Same value as the key TranslationKeys.outOfStock returns, so both lookups give one string.
     */
    private val OUT_OF_STOCK_TEXT: String = "out_of_stock_text"
    private val DESCRIPTION_TITLE: String = "description_title"
    private val WEBVIEW_VIEW_DESCRIPTION: String = "webview_view_description"
    private val DEFAULT_OPTION_TITLE: String = "default_option_title"

    val reviewWarningKey: String get() = JUDGEME_WARNING_MESSAGE
    val productShareBodyKey: String get() = PRODUCT_PAGE_SHARE_BODY
    val outOfStockText: String get() = OUT_OF_STOCK_TEXT

    fun descriptionTitleKey(): String = DESCRIPTION_TITLE
    fun viewDescriptionKey(): String = WEBVIEW_VIEW_DESCRIPTION
    fun optionTitleKey(): String = DEFAULT_OPTION_TITLE
}
