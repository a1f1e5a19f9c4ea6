/*
 * Fetches one replayed live video by id, or a collection of replays filtered by category, limit,
 * start time and video id. Every parameter is sent as a string, the limit included.
 */
package com.qualaro.robin.kotlin.data.network

import app.response.ReplayCollectionResponse
import app.response.ReplayLiveVideoResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface ReplayLiveVideoApi {
    @GET("v1/live_video/replay")
    fun getReplayLiveVideoAsync(@Query("id") id: String, @Query("appid") appId: String): Deferred<ReplayLiveVideoResponse>

    @GET("v1/live_video/replay_collection")
    fun getReplayCollectionAsync(@Query("category") category: String, @Query("appid") appId: String, @Query("limit") limit: String, @Query("start_time") startTime: String, @Query("video_id") videoId: String): Deferred<ReplayCollectionResponse>
}
