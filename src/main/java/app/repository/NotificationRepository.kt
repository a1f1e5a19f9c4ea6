/*
 * Provides the notification list for an app as an ApiCall. The companion's create validates a
 * (Context, NotificationApi) argument pair and builds the private implementation. The only method
 * wraps one awaited API request in an ApiCall that uses a background and a main dispatcher.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.model.response.NotificationResponse
import com.qualaro.robin.kotlin.data.network.NotificationApi
import kotlinx.coroutines.Dispatchers
import lazy.LazyValue

interface NotificationRepository {
    fun getNotifications(firstOpenTime: String, appId: String) : ApiCall<NotificationResponse>

    // Builds the repository from (Context, NotificationApi) arguments
    companion object : LazyValue<NotificationRepository>() {
        override fun create(vararg args: Any?): NotificationRepository {
            try {
                if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
                val context = args[0] as Context
                // A missing second argument or one of the wrong type is logged under this
                // repository's tag and rethrown as a RuntimeException.
                if (args[1] !is NotificationApi) throw IllegalArgumentException("args[1] must be a NotificationRepsitory")
                val notificationApi = args[1] as NotificationApi
                return NotificationRepositoryImpl(context, notificationApi)
            } catch (e: Exception) {
                Log.e("NotificationRepsitory", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}

private class NotificationRepositoryImpl (private val context: Context, private val notificationApi: NotificationApi) :
    NotificationRepository {

        /**
         * Nothing is fetched here; the request runs only when the returned ApiCall's execute runs.
         */
        override fun getNotifications(firstOpenTime: String, appId: String): ApiCall<NotificationResponse> {
            return object : ApiCall<NotificationResponse>(Dispatchers.Default, Dispatchers.Main) {
                override suspend fun execute(): NotificationResponse {
                    // The API takes the arguments in the opposite order from this method: appId
                    // first, then firstOpenTime.
                    return notificationApi.getNotificationsAsync(appId,firstOpenTime).await()
                }
            }
        }
}
