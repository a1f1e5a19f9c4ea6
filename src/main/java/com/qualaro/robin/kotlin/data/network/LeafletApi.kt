/*
 * Retrofit calls to register a price-testing entry and later update it.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface LeafletApi {
    @POST("v1/price_testing/register")
    fun registerPriceTesting(@Query("appid") appId: String, @Body body: LeafletRegisterRequestBody): Deferred<ApiResponse>

    /**
     * The annotation has no path, so the whole target comes from the url argument, and the caller
     * supplies the Authorization header value exactly as it is sent.
     */
    @PUT
    fun updatePriceTesting(@Header("Authorization") header: String, @Url url: String, @Body body: LeafletUpdateRequestBody): Deferred<ApiResponse>
}
