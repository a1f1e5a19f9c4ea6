/*
 * Retrofit calls that fetch raw store data from v2/storedata and v3/storedata as an unparsed
 * ResponseBody, which callers must parse themselves. The variants differ only in which query
 * parameters they send: a dev flag or a version, and optionally a launch type, a campaign id and a
 * page number. Each returns a Deferred that must be awaited.
 */
package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeApi {
    /**
     * Paged form of getDevStoreDetailsAsync; the page parameter is the only addition.
     */
    @GET("v2/storedata")
    fun getDevStoreDetailsPagination(@Query("appid") appId: String, @Query("language_code") language: String, @Query("page") page: Int, @Query("dev") dev: Boolean): Deferred<ResponseBody>

    @GET("v2/storedata")
    fun getStoreDetailsPagination(@Query("appid") appId: String, @Query("version") version: String, @Query("language_code") language: String, @Query("page") page: Int): Deferred<ResponseBody>

    @GET("v2/storedata")
    fun getDevStoreDetailsAsync(@Query("appid") appId: String, @Query("language_code") language: String, @Query("dev") dev: Boolean): Deferred<ResponseBody>

    @GET("v2/storedata")
    fun getStoreDetailsAsync(@Query("appid") appId: String, @Query("version") version: String, @Query("language_code") language: String): Deferred<ResponseBody>

    /**
     * The v3 dev variant sends no launch_type, unlike the non-dev v3 calls below.
     */
    @GET("v3/storedata")
    fun getV2DevStoreDetailsAsync(@Query("appid") appId: String, @Query("language_code") language: String, @Query("dev") dev: Boolean): Deferred<ResponseBody>

    /**
     * Adds campaign_id to the query set of getV2StoreDetailsAsync. Retrofit sends every value
     * under its query name, so the parameter order, which differs from
     * getSplashStoreDetailsPageWithCampaingId, only matters to callers passing arguments by
     * position.
     */
    @GET("v3/storedata")
    fun getV2StoreDetailsWithCampaignId(@Query("appid") appId: String, @Query("version") version: String, @Query("launch_type") launchType: String, @Query("campaign_id") campaignId: String, @Query("language_code") language: String): Deferred<ResponseBody>

    @GET("v3/storedata")
    fun getV2StoreDetailsAsync(@Query("appid") appId: String, @Query("version") version: String, @Query("launch_type") launchType: String, @Query("language_code") language: String): Deferred<ResponseBody>

    @GET("v3/storedata")
    fun getSplashStoreDetailsPageWithCampaingId(@Query("appid") appId: String, @Query("version") version: String, @Query("language_code") language: String, @Query("launch_type") launchType: String, @Query("campaign_id") campaignId: String, @Query("page") page: Int): Deferred<ResponseBody>

    @GET("v3/storedata")
    fun getSplashStoreDetailsPagination(@Query("appid") appId: String, @Query("version") version: String, @Query("language_code") language: String, @Query("launch_type") launchType: String, @Query("page") page: Int): Deferred<ResponseBody>
}
