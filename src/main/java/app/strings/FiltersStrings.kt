/*
 * Exposes one reset-button key through a getter that returns the private constant.
 */
package app.strings

object FiltersStrings {

    private val FILTERS_PAGE_BUTTON_RESET: String = "filters_page_button_reset"

    val filtersPageButtonReset: String get() = FILTERS_PAGE_BUTTON_RESET
}
