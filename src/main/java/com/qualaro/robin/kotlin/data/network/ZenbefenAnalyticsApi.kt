/*
 * Posts analytics events to caller-supplied URLs: a cart removal, a checkout, a payment and a
 * general event. The four calls differ only in body type, none has a fixed path, and each returns
 * the raw reply body in a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import analytics.events.AnalyticsRequest
import analytics.events.CheckoutAnalytics
import analytics.events.MakePaymentAnalytics
import analytics.events.RemoveCartRequest
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ZenbefenAnalyticsApi {
    @POST
    fun zenbefenAnalyticsRemoveFromCartAsync(@Url url: String, @Body body: RemoveCartRequest): Deferred<ResponseBody>

    @POST
    fun zenbefenAnalyticsCheckoutAsync(@Url url: String, @Body body: CheckoutAnalytics): Deferred<ResponseBody>

    @POST
    fun zenbefenAnalyticsMakePaymentAsync(@Url url: String, @Body body: MakePaymentAnalytics): Deferred<ResponseBody>

    @POST
    fun zenbefenAnalyticsAsync(@Url url: String, @Body body: AnalyticsRequest): Deferred<ResponseBody>
}
