/*
 * Retrofit calls against the v4 growave paths for a customer's points: reading the customer,
 * setting a birthday, listing earn rules and redeemable rewards, and redeeming by rule type. Every
 * call is keyed by appid plus the customer's email and returns a Deferred to await.
 */
package com.qualaro.robin.kotlin.data.network

import com.qualaro.robin.kotlin.data.model.response.DalsaNexResponse
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface DalsaNexApi {
    @GET("v4/growave/customer")
    fun getDalsaNexAsync(@Query("appid") appId: String, @Query("email") email: String): Deferred<DalsaNexResponse>

    /**
     * The birthdate goes as a query parameter on a PUT with no request body.
     */
    @PUT("v4/growave/customer/birthday")
    fun updateBirthday(@Query("appid") appId: String, @Query("email") email: String, @Query("birthdate") birthdate: String): Deferred<DalsaNexResponse>

    @GET("v4/growave/earn")
    fun EarnDalsaNexAsync(@Query("appid") appId: String, @Query("email") email: String): Deferred<GrowaveEarnResponse>

    @GET("v4/growave/redeem")
    fun loadRedeemRewards(@Query("appid") appId: String, @Query("page") page: Int, @Query("email") email: String): Deferred<PointsRedeemResponse>

    @POST("v4/growave/redeem_points")
    fun getRedeemEarnPoints(@Query("email") email: String, @Query("rule_type") ruleType: String, @Query("appid") appId: String): Deferred<PointsRedeemResponse>
}
