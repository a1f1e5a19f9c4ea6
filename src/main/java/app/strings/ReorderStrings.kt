/*
 * Holds three reorder-page key strings as private constants, read through getters with no backing
 * field. The select-all literal keeps selectall as one word, and the property name mirrors it as
 * Selectall, so a search for SelectAll will miss it.
 */
package app.strings

object ReorderStrings {
    private val REORDER_PAGE_SELECT_ITEMS_PAGE_TITLE: String = "reorder_page_select_items_page_title"
    private val REORDER_PAGE_SELECT_MINIMUM_REORDER_PRODUCTS_MESSAGE: String = "reorder_page_select_minimum_reorder_products_message"
    private val REORDER_PAGE_BUTTON_SELECTALL_TEXT: String = "reorder_page_button_selectall_text"

    val reorderPageButtonSelectallText: String get() = REORDER_PAGE_BUTTON_SELECTALL_TEXT
    val reorderPageSelectItemsPageTitle: String get() = REORDER_PAGE_SELECT_ITEMS_PAGE_TITLE
    val reorderPageSelectMinimumReorderProductsMessage: String get() = REORDER_PAGE_SELECT_MINIMUM_REORDER_PRODUCTS_MESSAGE
}
