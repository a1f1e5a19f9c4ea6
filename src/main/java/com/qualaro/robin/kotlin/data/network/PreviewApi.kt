/*
 * Two lookups on the same v1/clients path, one by the free-text query q and one by an exact appid.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.ClientListResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface PreviewApi {
    @GET("v1/clients")
    fun getClientListAsync(@Query("q") query: String): Deferred<ClientListResponse>

    @GET("v1/clients")
    fun getAppByAppIdAsync(@Query("appid") appId: String): Deferred<ClientListResponse>
}
