/*
 * Declares Retrofit calls for the cart: validating a stacked discount, checking delivery and
 * pickup slots, listing private delivery slots, fetching custom delivery data for a method name
 * and posting a route product request. Every call passes the app id as appid and returns a
 * Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import app.cart2.StackDiscountRequest
import app.delivery.DeliverySlotsResponse
import app.discount.StackDiscountResponse
import app.model.RouteProductRequest
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CartApi {
    @POST("v1/validate_stack_discount")
    fun validateStackDiscountCoupon(@Query("appid") appId: String, @Body request: StackDiscountRequest): Deferred<StackDiscountResponse>

    /**
     * Returns the raw body, leaving the caller to parse the validation result.
     */
    @GET("v1/custom_delivery/validate_delivery_slots")
    fun validateDeliverySlotsAsync(@Query("appid") appId: String, @Query("service_option") serviceOption: String, @Query("date") date: String): Deferred<ResponseBody>

    /**
     * Pickup validation adds a time query on top of the service option and date.
     */
    @GET("v1/custom_delivery/validate_pickup_slots")
    fun validatePickupSlotsAsync(@Query("appid") appId: String, @Query("service_option") serviceOption: String, @Query("date") date: String, @Query("time") time: String): Deferred<ResponseBody>

    @GET("v1/private_delivery/slots")
    fun getPrivateDelivertSlotsAsync(@Query("appid") appId: String, @Query("service_option") serviceOption: String, @Query("language_code") language: String): Deferred<DeliverySlotsResponse>

    /**
     * Returns the raw body for the given method name, so the caller interprets its format.
     */
    @GET("v1/custom_delivery")
    fun getCustomDeliveryAsync(@Query("appid") appId: String, @Query("method_name") methodName: String): Deferred<ResponseBody>

    @POST("v1/route/product")
    fun getRouteProductAsync(@Query("appid") appId: String, @Body request: RouteProductRequest): Deferred<ResponseBody>
}
