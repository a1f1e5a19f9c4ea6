/*
 * Holds translation keys for alerts, toasts, language choice, connectivity errors and buttons as
 * private constants, returned by getter properties and functions. Several constants have more than
 * one accessor, so changing a key string in one place changes what every accessor reading it
 * returns.
 */
package app.strings

object AlertKeys {

    private val STR_HAVING_ALERT_SUBMIT: String = "str_having_alert_submit"
    private val SELECT_LANGUAGE_TEXT: String = "select_language_text"
    private val SELECT_CURRENCY_TEXT: String = "select_currency_text"
    private val QUANTITY_LABEL: String = "quantity_label"
    private val TOAST_CART_PRODUCT_ADDED: String = "toast_cart_product_added"
    private val TOAST_CART_QUANTITY_MESSAGE: String = "toast_cart_quantity_message"
    private val TOAST_PRODUCT_QUANTITY_LIMIT_REACHED: String = "toast_product_quantity_limit_reached"
    private val TOAST_CART_QUANTITY_LIMIT_RESTRICTED: String = "toast_cart_quantity_limit_restricted"
    private val CART_UNAVAILABLE_MESSAGE: String = "cart_unavailable_message"
    private val VARIANT_INVALID_MESSAGE: String = "variant_invalid_message"
    private val NO_INTERNET_TITLE: String = "no_internet_title"
    private val NO_INTERNET_MESSAGE: String = "no_internet_message"
    private val RETRY_BUTTON_TEXT: String = "retry_button_text"
    private val LOADING_DETAILS_TEXT: String = "loading_details_text"
    private val OK_BUTTON_TITLE: String = "ok_button_title"
    private val ALERT_POSITIVE_YES: String = "alert_positive_yes"
    private val ALERT_NEGATIVE_NO: String = "alert_negative_no"

    val submitLabel: String get() = STR_HAVING_ALERT_SUBMIT
    val selectLanguageKey: String get() = SELECT_LANGUAGE_TEXT
    val language: String get() = SELECT_CURRENCY_TEXT
    /**
     * quantity and quantityLabel both return quantity_label.
     */
    val quantity: String get() = QUANTITY_LABEL
    val quantityLabel: String get() = QUANTITY_LABEL
    /**
     * toastCartProductAdded and cartProductAddedKey return the same toast_cart_product_added key.
     */
    val toastCartProductAdded: String get() = TOAST_CART_PRODUCT_ADDED
    val cartProductAddedKey: String get() = TOAST_CART_PRODUCT_ADDED
    val toastCartQuantityMessage: String get() = TOAST_CART_QUANTITY_MESSAGE
    /**
     * quantityLimitReachedKey() also returns this same key.
     */
    val toastProductQuantityLimitReached: String get() = TOAST_PRODUCT_QUANTITY_LIMIT_REACHED
    val cartLimitRestrictedKey: String get() = TOAST_CART_QUANTITY_LIMIT_RESTRICTED
    /**
     * positiveYes and negativeNo exist both as properties and as functions of the same name.
     * Kotlin tells them apart by call syntax, and each pair returns the same key.
     */
    val positiveYes: String get() = ALERT_POSITIVE_YES
    val negativeNo: String get() = ALERT_NEGATIVE_NO

    fun quantityLimitReachedKey(): String = TOAST_PRODUCT_QUANTITY_LIMIT_REACHED
    fun cartUnavailableKey(): String = CART_UNAVAILABLE_MESSAGE
    fun variantInvalidKey(): String = VARIANT_INVALID_MESSAGE
    /**
     * The connectivity, loading and OK-button keys are reachable only through these functions.
     */
    fun noInternetTitle(): String = NO_INTERNET_TITLE
    fun noInternetMessage(): String = NO_INTERNET_MESSAGE
    fun retryButtonText(): String = RETRY_BUTTON_TEXT
    fun loadingDetails(): String = LOADING_DETAILS_TEXT
    fun okButton(): String = OK_BUTTON_TITLE
    fun positiveYes(): String = ALERT_POSITIVE_YES
    fun negativeNo(): String = ALERT_NEGATIVE_NO
}
