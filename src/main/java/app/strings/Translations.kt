/*
 * Exposes fixed key strings for purchase-type and subscription texts through getter-only
 * properties. Each getter has no backing field and returns its private constant on every read, so
 * the values cannot be reassigned.
 */
package app.strings

object Translations {

    private val ONE_TIME_PURCHASE_TEXT: String = "one_time_purchase_text"
    private val PREPAY_TEXT: String = "prepay_text"
    private val GIFTING_TEXT: String = "gifting_text"
    private val SUBSCRIPTION_HEADER_TITLE: String = "subscription_header_title"
    private val SUBSCRIPTION_DISCOUNT_TEXT: String = "subscription_discount_text"
    private val SUBSCRIPTION_SINGLE_DISCOUNT_TEXT: String = "subscription_single_discount_text"
    private val SUBSCRIPTION_TEXT: String = "subscription_text"
    private val FREQUENCY_TEXT: String = "frequency_text"

    val oneTimePurchaseText: String get() = ONE_TIME_PURCHASE_TEXT
    val prepayText: String get() = PREPAY_TEXT
    val giftingText: String get() = GIFTING_TEXT
    /**
     * Returns the subscription header title key; the property name drops the subscription prefix.
     */
    val headerTitle: String get() = SUBSCRIPTION_HEADER_TITLE
    val subscriptionDiscountText: String get() = SUBSCRIPTION_DISCOUNT_TEXT
    val subscriptionSingleDiscountText: String get() = SUBSCRIPTION_SINGLE_DISCOUNT_TEXT
    val subscriptionText: String get() = SUBSCRIPTION_TEXT
    val frequencyText: String get() = FREQUENCY_TEXT
}
