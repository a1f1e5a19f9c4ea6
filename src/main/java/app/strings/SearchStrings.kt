/*
 * Holds search-page and search-results key strings as private constants and exposes fifteen
 * read-only properties whose getters return a constant unchanged, with no backing field. The
 * literals use several prefixes, search_page_, search_results_, def_key_ and prompt_, and each
 * property name is its literal in camel case, so the key can be read straight off the property
 * name.
 */
package app.strings

object SearchStrings {

    private val SEARCH_PAGE_ALERT_NO_PRODUCT_FOUND_TITLE = "search_page_alert_no_product_found_title"
    private val SEARCH_PAGE_SHOW_MORE = "search_page_show_more"
    /**
     * The login prompt for subscribing to a keyword and the searchbox hint are the only literals
     * here without a search prefix.
     */
    private val PROMPT_LOGIN_MESSAGE_FOR_SUBSCRIBE_KEYWORD = "prompt_login_message_for_subscribe_keyword"
    private val SEARCH_PAGE_ALERT_NO_PRODUCT_FOUND_MESSAGE = "search_page_alert_no_product_found_message"
    private val DEF_KEY_SEARCHBOX_HINT = "def_key_searchbox_hint"
    private val SEARCH_PAGE_ALERT_VOICE_FEATURE_NOT_SUPPORT = "search_page_alert_voice_feature_not_support"
    /**
     * Five section-title keys, one per heading named in the literal: keywords, products,
     * collections, recent and subscribed alerts.
     */
    private val SEARCH_PAGE_SECTION_TITLE_KEYWORDS = "search_page_section_title_keywords"
    private val SEARCH_PAGE_SECTION_TITLE_PRODUCTS = "search_page_section_title_products"
    private val SEARCH_PAGE_SECTION_TITLE_COLLECTIONS = "search_page_section_title_collections"
    private val SEARCH_PAGE_SECTION_TITLE_RECENT = "search_page_section_title_recent"
    private val SEARCH_PAGE_SECTION_TITLE_SUBSCRIBED_ALERTS = "search_page_section_title_subscribed_alerts"

    private val SEARCH_PAGE_ALERT_NO_PRODUCT_FOUND_BUTTON_TILE = "search_page_alert_no_product_found_button_tile"
    private val SEARCH_PAGE_SAVED_SEARCH_EMPTY_RESULTS_NOTIFY_MESSAGE = "search_page_saved_search_empty_results_notify_message"
    private val SEARCH_PAGE_SAVED_SEARCH_EMPTY_RESULTS_NOTIFY_TITLE = "search_page_saved_search_empty_results_notify_title"
    /**
     * The sort button and filter keys use search_results_, while the sort alert title uses
     * search_page_, so the two sort texts are separate keys and changing one leaves the other
     * untouched.
     */
    private val SEARCH_RESULTS_SORT_BUTTON_TITLE = "search_results_sort_button_title"
    private val SEARCH_RESULTS_BUTTON_FILTER = "search_results_button_filter"
    private val SEARCH_PAGE_ALERT_SORT_TITLE = "search_page_alert_sort_title"


    /**
     * The getters follow neither declaration nor alphabetical order, so locate one by its
     * camel-case name rather than by its position.
     */
    val searchPageAlertSortTitle: String get() = SEARCH_PAGE_ALERT_SORT_TITLE
    val defKeySearchboxHint: String get() = DEF_KEY_SEARCHBOX_HINT
    val searchPageAlertVoiceFeatureNotSupport: String get() = SEARCH_PAGE_ALERT_VOICE_FEATURE_NOT_SUPPORT
    val searchPageAlertNoProductFoundMessage: String get() = SEARCH_PAGE_ALERT_NO_PRODUCT_FOUND_MESSAGE
    val searchPageSavedSearchEmptyResultsNotifyMessage: String get() = SEARCH_PAGE_SAVED_SEARCH_EMPTY_RESULTS_NOTIFY_MESSAGE
    val searchPageAlertNoProductFoundTitle: String get() = SEARCH_PAGE_ALERT_NO_PRODUCT_FOUND_TITLE
    val promptLoginMessageForSubscribeKeyword: String get() = PROMPT_LOGIN_MESSAGE_FOR_SUBSCRIBE_KEYWORD
    val searchPageShowMore: String get() = SEARCH_PAGE_SHOW_MORE
    val searchPageSectionTitleCollections: String get() = SEARCH_PAGE_SECTION_TITLE_COLLECTIONS
    val searchPageSectionTitleKeywords: String get() = SEARCH_PAGE_SECTION_TITLE_KEYWORDS
    val searchPageSectionTitleProducts: String get() = SEARCH_PAGE_SECTION_TITLE_PRODUCTS
    val searchPageSectionTitleRecent: String get() = SEARCH_PAGE_SECTION_TITLE_RECENT
    val searchPageSectionTitleSubscribedAlerts: String get() = SEARCH_PAGE_SECTION_TITLE_SUBSCRIBED_ALERTS
    val searchResultsButtonFilter: String get() = SEARCH_RESULTS_BUTTON_FILTER
    val searchResultsSortButtonTitle: String get() = SEARCH_RESULTS_SORT_BUTTON_TITLE

}
