/*
 * Describes a payment event whose products are MakePaymentProduct entries; campaign_id is held
 * once for the whole event rather than per product.
 */
package analytics.events

data class MakePaymentAnalytics(
    var eventType: String? = null,
    var source: String? = null,
    var audience: String? = null,
    var videoType: String? = null,
    var campaign_id: String? = null,
    var products: Array<MakePaymentProduct>? = null
) {
    /**
     * contentToString prints each product, or null when the array is unset.
     */
    override fun toString(): String =
        "ZenbefenAnalyticsMakePayment(eventType=$eventType, source=$source, audience=$audience, videoType=$videoType, campaign_id=$campaign_id, products=${products.contentToString()})"
}
