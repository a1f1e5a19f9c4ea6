/*
 * Describes removing one product from a cart; all five fields are nullable and default to null.
 */
package analytics.events

data class RemoveCartRequest(
    var productid: String? = null,
    var title: String? = null,
    var campaign_id: String? = null,
    var eventType: String? = null,
    var source: String? = null,
) {
    /**
     * Prints every field; unset ones appear as null.
     */
    override fun toString(): String =
        "ZenbefenAnalyticsRemoveCartRequest(productid=$productid, title=$title, campaign_id=$campaign_id, eventType=$eventType, source=$source)"
}
