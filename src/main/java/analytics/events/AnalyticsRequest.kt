/*
 * Carries one product or video analytics event; every field is a nullable var defaulting to null,
 * so an empty instance can be built and filled in later.
 */
package analytics.events

data class AnalyticsRequest(
    var productid: String? = null,
    var title: String? = null,
    var handle: String? = null,
    var videoId: String? = null,
    var liveSaleName: String? = null,
    var liveSaleTime: Long? = null,
    var campaign_id: String? = null,
    var audience: String? = null,
    var videoType: String? = null,
    var eventType: String? = null,
    var source: String? = null
) {
    /**
     * Prints all eleven fields in constructor order; unset ones show as null.
     */
    override fun toString(): String =
        "ZenbefenAnalyticsRequest(productid=$productid, title=$title, handle=$handle, videoId=$videoId, liveSaleName=$liveSaleName, liveSaleTime=$liveSaleTime, campaign_id=$campaign_id, audience=$audience, videoType=$videoType, eventType=$eventType, source=$source)"
}
