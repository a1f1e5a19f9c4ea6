/*
 * Builds product analytics requests for video sessions and sends them through the analytics view
 * model to the events endpoint. logProductEvent takes the video id, sale name and start time from
 * a live-video response and forwards them to send. send packs those values with the product's id,
 * name and handle and a fixed "android" platform tag.
 */
package analytics

import analytics.events.AnalyticsRequest
import app.dialog.EventsEndpoint
import app.livevideo.LiveVideoResponse
import app.viewmodel.ZenbefenAnalyticsViewModel
import com.qualaro.model.Product2
import com.qualaro.robin.kotlin.MyApplicationKt

object LiveVideoAnalytics {

    fun wishlistEventType() = "add_to_wishlist"

    fun logProductEvent(viewModel: ZenbefenAnalyticsViewModel, response: LiveVideoResponse?, product: Product2, campaignId: String?, eventType: String) {
        send(viewModel, product, campaignId, eventType, "live", null, response?.data?.id, response?.data?.liveVideoSaleName, response?.data?.liveVideo?.startedAt)
    }

    fun send(viewModel: ZenbefenAnalyticsViewModel, product: Product2, campaignId: String?, eventType: String, videoType: String,
             audience: String?, videoId: String? = null, saleName: String? = null, saleTime: Long? = null) {
        val request = AnalyticsRequest(product.productID, product.name, product.handle, videoId, saleName, saleTime,
            campaignId, audience, videoType, eventType, "android")
        // Success is ignored, and any failure is passed to logException.
        viewModel.sendAnalytics(EventsEndpoint.baseEventsUrl, request, {}, { MyApplicationKt.logException(it, false) })
    }
}
