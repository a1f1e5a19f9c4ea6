/*
 * Declares four analytics senders that post a remove-cart, checkout, make-payment or generic
 * request body to a caller-supplied URL. Each one returns the raw ResponseBody inside an ApiCall.
 * The companion's create validates a (Context, ZenbefenAnalyticsApi) pair and builds
 * ZenbefenAnalyticsRepositoryImpl. Because the URL is a parameter, one repository can post events
 * to different endpoints.
 */
package app.repository

import android.content.Context
import analytics.events.AnalyticsRequest
import analytics.events.CheckoutAnalytics
import analytics.events.MakePaymentAnalytics
import analytics.events.RemoveCartRequest
import app.dialog.ApiCall
import app.dialog.DebugLogger
import com.qualaro.robin.kotlin.data.network.ZenbefenAnalyticsApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface ZenbefenAnalyticsRepository {
    fun sendRemoveCartEvent(url:String,zenbefenAnalyticsRemoveCartRequest: RemoveCartRequest): ApiCall<ResponseBody>
    fun sendCheckoutClicked(url:String,zenbefenAnalyticsCheckoutClicked: CheckoutAnalytics): ApiCall<ResponseBody>
    fun sendMakePayment(url:String,zenbefenAnalyticsMakePayment: MakePaymentAnalytics): ApiCall<ResponseBody>
    fun sendRequest(url:String,zenbefenAnalyticsRequest: AnalyticsRequest): ApiCall<ResponseBody>


    // Builds the repository from (Context, ZenbefenAnalyticsApi) arguments
    companion object : LazyValue<ZenbefenAnalyticsRepository>() {
        override fun create(vararg args: Any?): ZenbefenAnalyticsRepository {
            try {
                // args[0] must be a Context and args[1] the analytics API client; other types, or
                // fewer than two arguments, end in a RuntimeException.
                if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
                val context = args[0] as Context
                if (args[1] !is ZenbefenAnalyticsApi) throw IllegalArgumentException("args[1] must be a ZenbefenAnalyticsRepository")
                val zenbefenAnalyticsApi = args[1] as ZenbefenAnalyticsApi
                return ZenbefenAnalyticsRepositoryImpl(context,zenbefenAnalyticsApi)
            } catch (e: Exception) {
                // Failures are reported through DebugLogger here instead of android.util.Log,
                // before being rethrown with only the message text.
                DebugLogger.log("ZenbefenAnalyticsRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
