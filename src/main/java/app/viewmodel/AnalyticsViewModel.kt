/*
 * Sends a first-open event with its time and app id through the repository's notification call,
 * but only when a connection is reported. The result reaches the caller only through the success
 * or error callback, never as a return value.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import app.repository.NotificationRepository
import com.qualaro.robin.kotlin.connectivity
import com.qualaro.robin.kotlin.data.model.response.NotificationResponse

class AnalyticsViewModel(private val repository: NotificationRepository) : ViewModel() {
    companion object

    fun sendFirstOpen(
        firstOpenTime: String,
        appId: String,
        onNotificationSuccess: (NotificationResponse?) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        // When offline, the repository is skipped and errorBlock gets a Throwable with a fixed
        // message.
        if (connectivity.isConnected())
            repository.getNotifications(firstOpenTime, appId)
                .handleResult(
                    {
                        Log.e("AppAnalyticsViewModel", it.message.toString())
                        errorBlock(it)
                    },

                    {
                        onNotificationSuccess.invoke(it)
                    }
                )
        else
            errorBlock(Throwable("NO INTERNET CONNECTION"))
    }
}
