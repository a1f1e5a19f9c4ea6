/*
 * One product line in a MakePaymentAnalytics event, identified only by id and title.
 */
package analytics.events

data class MakePaymentProduct(
    var productid: String? = null,
    var title: String? = null
) {
    override fun toString(): String =
        "ZenbefenAnalyticsMakePaymentProducts(productid=$productid, title=$title)"
}
