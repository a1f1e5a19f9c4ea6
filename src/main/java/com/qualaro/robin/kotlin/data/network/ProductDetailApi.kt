/*
 * Retrofit calls for a product page's questions and answers: listing questions, posting a question
 * and voting on an answer. It also repeats the points-redemption declaration from DalsaNexApi.
 * Each call returns a Deferred to await.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.AskQuestionRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductDetailApi {
    @POST("v4/growave/redeem_points")
    fun getRedeemEarnPoints(@Query("email") email: String, @Query("rule_type") ruleType: String, @Query("appid") appId: String): Deferred<PointsRedeemResponse>

    /**
     * answerId fills the {answerId} path segment, and appid is sent as a query next to the vote
     * body.
     */
    @POST("v1/questions/answers/{answerId}/vote")
    fun postVoteAsync(@Path("answerId") answerId: Int, @Query("appid") appId: String, @Body body: VoteAnswerRequestBody): Deferred<ProductResponse>

    @GET("v1/questions")
    fun getQuestionsListAsync(@Query("productid") productId: String, @Query("appid") appId: String): Deferred<ProductResponse>

    @POST("v1/questions")
    fun postQuestionAsync(@Body body: AskQuestionRequest): Deferred<ResponseBody>
}
