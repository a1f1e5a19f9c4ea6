/*
 * One product line in a CheckoutAnalytics event; all three fields start as null.
 */
package analytics.events

data class CheckoutProduct(
    var productid: String? = null,
    var title: String? = null,
    var campaign_id: String? = null
) {
    override fun toString(): String =
        "ZenbefenAnalyticsCheckoutProducts(productid=$productid, title=$title, campaign_id=$campaign_id)"
}
