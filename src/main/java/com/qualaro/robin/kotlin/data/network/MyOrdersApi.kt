/*
 * Retrofit declarations of two GETs, v1/reorder by app and order id and v3/get_orders by app and
 * customer id, each sending its ids as query parameters and yielding the raw response body as a
 * Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface MyOrdersApi {
    @GET("v1/reorder")
    fun getReOrderListAsync(@Query("appid") appId: String, @Query("order_id") orderId: String): Deferred<ResponseBody>

    @GET("v3/get_orders")
    fun getOrdersAsync(@Query("appid") appId: String, @Query("customer_id") customerId: String): Deferred<ResponseBody>
}
