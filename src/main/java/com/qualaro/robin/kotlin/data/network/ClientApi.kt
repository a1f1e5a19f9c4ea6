/*
 * Declares Retrofit calls for searching clients, fetching raw store data and sending a push
 * notification. Each returns a Deferred that the caller must await, and the store-data calls
 * return an unparsed ResponseBody.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.PushNotification
import com.qualaro.robin.kotlin.data.model.response.ClientListResponse
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClientApi {
    @GET("v1/clients")
    fun getClientListAsync(@Query("q") query: String): Deferred<ClientListResponse>

    /**
     * Shares the v2/storedata path with getStoreDetailsAsync, but this variant sends a dev flag
     * where that one sends a version.
     */
    @GET("v2/storedata")
    fun getDevStoreDetailsAsync(@Query("appid") appId: String, @Query("language_code") language: String, @Query("dev") dev: Boolean): Deferred<ResponseBody>

    @GET("v2/storedata")
    fun getStoreDetailsAsync(@Query("appid") appId: String, @Query("version") version: String, @Query("language_code") language: String): Deferred<ResponseBody>

    @POST("v1/push_notification/send")
    fun sendPushNotificationAsync(@Body pushNotification: PushNotification): Deferred<PushNotificationResponse>
}
