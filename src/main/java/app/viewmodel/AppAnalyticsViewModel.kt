/*
 * Checks connectivity before asking the repository for an app's analytics or its push-notification
 * analytics, and sends the outcome to callbacks supplied by the caller. With no network, the
 * repository is never called and the error callback runs at once with a no-connection Throwable.
 * Otherwise both callbacks go to subscribe, with the error callback first.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.AppAnalyticsRepository
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import com.qualaro.robin.kotlin.networkHelper

class AppAnalyticsViewModel(private val repository : AppAnalyticsRepository) : ViewModel()
{

    companion object{}

    fun loadAppAnalytics(appId: String, onAppAnalyticsSuccess:(response:AppAnalyticsResponse)->Unit, errorBlock:(Throwable)->Unit){
        if (networkHelper.isNetworkAvailable()){
            repository.fetchAppAnalytics(appId).subscribe(errorBlock, onAppAnalyticsSuccess)
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }

    }

    fun loadPushNotificationAnalytics(appId: String, page: String, onAppPushNotificationAnalyticsSuccess:(response:PushNotificationAnalyticsResponse)->Unit, errorBlock:(Throwable)->Unit){
        if (networkHelper.isNetworkAvailable()){
            // page is passed through unchanged as a String, because this class does no paging of
            // its own.
            repository.fetchPushNotificationAnalytics(appId, page).subscribe(errorBlock, onAppPushNotificationAnalyticsSuccess)
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }

    }

}
