/*
 * Declares a Retrofit suspend call that POSTs a JSON checkout object to a caller-supplied absolute
 * URL and returns the raw, unparsed response.
 */
package com.qualaro.robin.kotlin.data.network

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface DataDogApiInterface {
    @POST
    suspend fun trackDataDogCheckout(
        @Url url: String,
        @Body checkoutRequest: JsonObject
    ): Response<ResponseBody>
}
