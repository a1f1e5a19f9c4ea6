/*
 * Reads a customer's store credits as a typed CustomerResponse and posts a credit retrieval that
 * returns a raw ResponseBody. LoginApi and RegisterApi call the same get_store_credits path but
 * return ResponseBody.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.RewardsRetrieveStoreCredits
import com.qualaro.robin.kotlin.data.model.response.CustomerResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RewardsApi {
    @GET("v1/get_store_credits")
    fun getStoreCredits(@Query("appid") appId: String, @Query("customer_id") customerId: String): Deferred<CustomerResponse>

    @POST("v1/retrieve_store_credit")
    fun retriveStoreCredit(@Query("appid") appId: String, @Query("customer_id") customerId: String, @Body body: RewardsRetrieveStoreCredits): Deferred<ResponseBody>
}
