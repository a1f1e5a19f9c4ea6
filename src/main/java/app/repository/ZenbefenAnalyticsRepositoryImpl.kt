/*
 * Sends analytics events over ZenbefenAnalyticsApi, with one ApiCall per event kind: cart removal,
 * checkout click, payment and a general request. Each method takes the target url from the caller
 * rather than holding one, so the same instance can post to different endpoints. The body returned
 * by the api is passed back unchanged, and the api is called only inside execute, on the
 * dispatchers the ApiCall is built with.
 */
package app.repository

import android.content.Context
import analytics.events.AnalyticsRequest
import analytics.events.CheckoutAnalytics
import analytics.events.MakePaymentAnalytics
import analytics.events.RemoveCartRequest
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.network.ZenbefenAnalyticsApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class ZenbefenAnalyticsRepositoryImpl(
    private var context: Context,
    private var zenbefenAnalyticsApi: ZenbefenAnalyticsApi
) : ZenbefenAnalyticsRepository {

    override fun sendRemoveCartEvent(url : String,zenbefenAnalyticsRemoveCartRequest: RemoveCartRequest): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The url and the event body are forwarded as given. The three methods below
                // follow the same pattern and differ only in the api method and the event type.
                val resultAsync = zenbefenAnalyticsApi.zenbefenAnalyticsRemoveFromCartAsync(url,zenbefenAnalyticsRemoveCartRequest).await()
                return resultAsync
            }
        }
    }

    override fun sendCheckoutClicked(url : String,zenbefenAnalyticsCheckoutClicked: CheckoutAnalytics): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                val resultAsync = zenbefenAnalyticsApi.zenbefenAnalyticsCheckoutAsync(url,zenbefenAnalyticsCheckoutClicked).await()
                return resultAsync
            }
        }
    }

    override fun sendMakePayment(url : String,zenbefenAnalyticsMakePayment: MakePaymentAnalytics): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                val resultAsync = zenbefenAnalyticsApi.zenbefenAnalyticsMakePaymentAsync(url,zenbefenAnalyticsMakePayment).await()
                return resultAsync
            }
        }
    }

    override fun sendRequest(url : String,zenbefenAnalyticsRequest: AnalyticsRequest): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // General events of type AnalyticsRequest go through zenbefenAnalyticsAsync, the
                // one api method without an event-specific name.
                val resultAsync = zenbefenAnalyticsApi.zenbefenAnalyticsAsync(url,zenbefenAnalyticsRequest).await()
                return resultAsync
            }
        }
    }
}
