/*
 * Fetches notifications for an app, sending firstOpenTime under the appInstallTimeStamp query
 * name; the path has no version prefix.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.NotificationResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface NotificationApi {
    @GET("getNotifications")
    fun getNotificationsAsync(@Query("appid") appId: String, @Query("appInstallTimeStamp") firstOpenTime: String): Deferred<NotificationResponse>
}
