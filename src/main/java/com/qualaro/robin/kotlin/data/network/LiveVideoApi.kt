/*
 * A single Retrofit call that fetches the current live video for an app id and version, returned
 * as a Deferred.
 */
package com.qualaro.robin.kotlin.data.network

import app.livevideo.LiveVideoResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface LiveVideoApi {
    @GET("v1/live_video/current_live")
    fun audienceLiveVideoDataAsync(@Query("appid") appId: String, @Query("version") version: String): Deferred<LiveVideoResponse>
}
