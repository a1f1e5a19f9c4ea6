/*
 * Exposes one key string through a getter that returns the private constant.
 */
package app.strings

object CountryListStrings {
    private val COUNTRY_LIST_PAGE_TITLE: String = "country_list_page_title"

    val countryListPageTitle: String get() = COUNTRY_LIST_PAGE_TITLE
}
