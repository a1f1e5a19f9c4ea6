/*
 * Reads the session id from AppSettings and reports add-to-cart events as replay video analytics,
 * passing the session id in the audience slot.
 */
package app.analytics

import analytics.LiveVideoAnalytics
import app.viewmodel.ZenbefenAnalyticsViewModel
import com.qualaro.model.AppSettings
import com.qualaro.model.Product2

object AnalyticsTracker {

    fun getSessionId(): String? = AppSettings.sessionId

    fun sendAddToCart(viewModel: ZenbefenAnalyticsViewModel, product: Product2, campaignId: String?, sessionId: String?) {
        LiveVideoAnalytics.send(viewModel, product, campaignId, "add_to_cart", "replay", sessionId)
    }
}
