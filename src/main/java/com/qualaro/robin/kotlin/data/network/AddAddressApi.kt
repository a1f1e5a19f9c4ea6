/*
 * Declares one Retrofit GET that fetches countries for an app id, returned as a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import app.address.CountriesResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface AddAddressApi {
    @GET("v1/countries")
    fun fetchAllCountryAsync(@Query("appid") appId: String): Deferred<CountriesResponse>
}
