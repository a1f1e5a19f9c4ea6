/*
 * Describes a checkout event and its CheckoutProduct entries; as a data class, equals compares the
 * products array by reference, not by content.
 */
package analytics.events

data class CheckoutAnalytics(
    var eventType: String? = null,
    var source: String? = null,
    var audience: String? = null,
    var videoType: String? = null,
    var products: Array<CheckoutProduct>? = null
) {
    /**
     * contentToString prints each product, or null when the array is unset.
     */
    override fun toString(): String =
        "ZenbefenAnalyticsCheckout(eventType=$eventType, source=$source, audience=$audience, videoType=$videoType, products=${products.contentToString()})"
}
