/*
 * Retrofit calls used during registration: creating the account, reading store credits, loading
 * mobile country codes and tagging the customer. The credit and tagging declarations match those
 * in LoginApi.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.RegisterRequestBody
import app.response.CountryCodeResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RegisterApi {
    @POST("v1/register")
    fun qualaroRegisterAsync(@Body body: RegisterRequestBody): Deferred<ResponseBody>

    @GET("v1/get_store_credits")
    fun getStoreCreditsApiAsync(@Query("appid") appId: String, @Query("customer_id") customerId: String): Deferred<ResponseBody>

    /**
     * This is the only call here with a typed reply; the others return a raw ResponseBody.
     */
    @GET("v1/country_codes")
    fun getMobileCountryCodeApiAsync(@Query("appid") appId: String): Deferred<CountryCodeResponse>

    @GET("v1/tag_customer")
    fun tagShopifyUserAsync(@Query("appid") appId: String, @Query("customer_id") customerId: String, @Query("email") email: String, @Query("version") version: String): Deferred<ResponseBody>
}
