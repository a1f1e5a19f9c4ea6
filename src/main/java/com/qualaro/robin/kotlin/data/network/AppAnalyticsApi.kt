/*
 * Declares two Retrofit GETs for an app's analytics: paged push-notification statistics, and
 * overall app events and products. Each returns a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface AppAnalyticsApi {
    @GET("v1/analytics/push_notifications")
    fun fetchPushNotificationAnalyticsAsync(@Query("appid") appId: String, @Query("page") page: String): Deferred<PushNotificationAnalyticsResponse>

    @GET("v1/analytics/app")
    fun fetchAppAnalyticsAsync(@Query("appid") appId: String): Deferred<AppAnalyticsResponse>
}
