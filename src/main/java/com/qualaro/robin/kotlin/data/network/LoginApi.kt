/*
 * Retrofit calls used around sign-in: store credits, customer tagging, social and email login, and
 * the country list. Every call returns an unparsed ResponseBody inside a Deferred, so parsing is
 * left to the caller.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LoginRequestBody
import app.model.LoginWithSocial
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {
    @GET("v1/get_store_credits")
    fun getStoreCreditsApiAsync(@Query("appid") appId: String, @Query("customer_id") customerId: String): Deferred<ResponseBody>

    @GET("v1/tag_customer")
    fun tagShopifyUserAsync(@Query("appid") appId: String, @Query("customer_id") customerId: String, @Query("email") email: String, @Query("version") version: String): Deferred<ResponseBody>

    @POST("v1/social_login")
    fun loginWithSocialAsync(@Query("appid") appId: String, @Body body: LoginWithSocial): Deferred<ResponseBody>

    /**
     * Takes no appid query, so any app id must travel inside the body.
     */
    @POST("v1/login")
    fun qualaroLoginAsync(@Body body: LoginRequestBody): Deferred<ResponseBody>

    @GET("v1/countries")
    fun getCountryListAsync(@Query("appid") appId: String): Deferred<ResponseBody>
}
