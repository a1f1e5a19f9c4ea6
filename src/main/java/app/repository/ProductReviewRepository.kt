/*
 * Declares product review operations as ApiCall results, plus a companion factory that validates
 * an untyped argument array and builds ProductReviewRepositoryImpl from it.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.dialog.DebugLogger
import app.model.ProductReviewBody
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewListResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.data.network.ProductReviewApi
import lazy.LazyValue

interface ProductReviewRepository {

    fun redeemEarnPoints(email: String, ruleType: String): ApiCall<PointsRedeemResponse>

    fun getReview(productId: String, reviewId: String): ApiCall<ReviewResponse>

    fun postReview(sendReviewToServer: ProductReviewBody): ApiCall<ReviewListResponse>

    /**
     * Paging takes both a page number and a cursor string, and both are required.
     */
    fun getReviews(productId: String, page: Int, cursor: String): ApiCall<ReviewListResponse>

    fun voteReview(answerId: String, voteAnswerRequestBody: VoteAnswerRequestBody): ApiCall<ReviewListResponse>


    companion object ProductReviewRepositoryFactory : LazyValue<ProductReviewRepository>() {
        override fun create(args: Array<out Any?>): ProductReviewRepository {
            try {
                // args[0] must be a Context and args[1] a ProductReviewApi. A wrong type or too
                // short an array is reported through DebugLogger and then rethrown as a
                // RuntimeException carrying only the message text, so the original exception type
                // and stack trace are lost.
                val context = if (args[0] is Context) args[0] as Context
                else throw IllegalArgumentException("args[0] must be a Context")
                val productReviewApi = if (args[1] is ProductReviewApi) args[1] as ProductReviewApi
                else throw IllegalArgumentException("args[1] must be a LoginRepository")
                return ProductReviewRepositoryImpl(context, productReviewApi)
            } catch (e: Exception) {
                DebugLogger.log("ProductReviewRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }


}
