/*
 * Exposes two analytics reads, push-notification analytics for an app id and page and overall app
 * analytics, each handed back as an ApiCall. The companion's create checks the argument types and
 * builds the private implementation, which keeps the API client. Each method returns an anonymous
 * ApiCall whose execute awaits the matching async API method, so no request is made until that
 * execute runs.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.data.network.AppAnalyticsApi
import kotlinx.coroutines.Dispatchers
import lazy.LazyValue

interface AppAnalyticsRepository {
    fun fetchPushNotificationAnalytics(appId: String, page: String): ApiCall<PushNotificationAnalyticsResponse>
    fun fetchAppAnalytics(appId: String): ApiCall<AppAnalyticsResponse>

    // Builds the repository from (Context, AppAnalyticsApi) arguments
    companion object : LazyValue<AppAnalyticsRepository>() {
        override fun create(vararg args: Any?): AppAnalyticsRepository {
            try {
                // Arguments are positional: args[0] must be a Context and args[1] the API client;
                // a wrong type or a too-short array is logged and rethrown as a RuntimeException,
                // so create never hands back a partly built repository.
                if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
                val context = args[0] as Context
                if (args[1] !is AppAnalyticsApi) throw IllegalArgumentException("args[1] must be a AppAnalyticsRepository")
                val appAnalyticsApi = args[1] as AppAnalyticsApi
                return AppAnalyticsRepositoryImpl(context, appAnalyticsApi)
            } catch (e: Exception) {
                // e.message.toString() turns a null message into the text "null", so both the log
                // line and the rethrown exception always carry a string.
                Log.e("AuthRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}

private class AppAnalyticsRepositoryImpl(private val context: Context, private val appAnalyticsApi: AppAnalyticsApi) :
    AppAnalyticsRepository {
    /**
     * Every call builds a new ApiCall object that captures appId and page, so each returned object
     * stands for one request.
     */
    override fun fetchPushNotificationAnalytics(appId: String, page: String): ApiCall<PushNotificationAnalyticsResponse> {
        return object : ApiCall<PushNotificationAnalyticsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): PushNotificationAnalyticsResponse {
                return appAnalyticsApi.fetchPushNotificationAnalyticsAsync(appId, page).await()
            }
        }
    }

    /**
     * Same pattern with a single appId argument; await suspends until the API's result arrives,
     * and that result becomes the ApiCall's value.
     */
    override fun fetchAppAnalytics(appId: String): ApiCall<AppAnalyticsResponse> {
        return object : ApiCall<AppAnalyticsResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): AppAnalyticsResponse {
                return appAnalyticsApi.fetchAppAnalyticsAsync(appId).await()
            }
        }
    }
}
