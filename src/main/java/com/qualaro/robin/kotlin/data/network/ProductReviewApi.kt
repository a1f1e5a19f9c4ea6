/*
 * Retrofit calls for product reviews: fetching one review, listing reviews page by page, posting a
 * review and voting on a review, plus the shared points redemption. Lists, posts and votes come
 * back as ReviewListResponse, and single reviews as ReviewResponse.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.ProductReviewBody
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewListResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductReviewApi {
    @POST("v4/growave/redeem_points")
    fun getRedeemEarnPoints(@Query("email") email: String, @Query("rule_type") ruleType: String, @Query("appid") appId: String): Deferred<PointsRedeemResponse>

    /**
     * reviewId fills the path segment; detail is sent as a boolean query flag.
     */
    @GET("v1/reviews/{reviewId}")
    fun getReviewDetailAsync(@Path("reviewId") reviewId: String, @Query("appid") appId: String, @Query("productid") productId: String, @Query("detail") detail: Boolean): Deferred<ReviewResponse>

    @POST("v1/reviews")
    fun productReviewAsync(@Body body: ProductReviewBody): Deferred<ReviewListResponse>

    @POST("v1/reviews/{reviewId}/vote")
    fun postVoteAsync(@Path("reviewId") reviewId: String, @Query("appid") appId: String, @Body body: VoteAnswerRequestBody): Deferred<ReviewListResponse>

    @GET("v1/reviews")
    fun getReviewAsync(@Query("appid") appId: String, @Query("productid") productId: String, @Query("page") page: Int): Deferred<ReviewListResponse>

    /**
     * Overload of the call above that also sends a cursor. Kotlin picks between the two by
     * argument count, so a caller that holds a cursor gets this one.
     */
    @GET("v1/reviews")
    fun getReviewAsync(@Query("appid") appId: String, @Query("productid") productId: String, @Query("page") page: Int, @Query("cursor") cursor: String): Deferred<ReviewListResponse>
}
