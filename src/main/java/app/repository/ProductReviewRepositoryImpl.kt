/*
 * Wraps ProductReviewApi endpoints for reading, posting and voting on product reviews, plus a
 * points-redeem lookup, as ApiCall objects handed Dispatchers.Default and Dispatchers.Main. Each
 * builder method returns a new call whose suspending execute performs one request with
 * AppConfig.APP_ID added. Paged review listing goes through the inner ReviewQueryCall. That class
 * picks one of two getReviewAsync overloads depending on whether a cursor was supplied.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewListResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.data.network.ProductReviewApi
import app.model.ProductReviewBody
import app.model.VoteAnswerRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class ProductReviewRepositoryImpl constructor(private val context: Context, private val productReviewApi: ProductReviewApi) : ProductReviewRepository {

    override fun redeemEarnPoints(email: String, ruleType: String): ApiCall<PointsRedeemResponse> {
        return object : ApiCall<PointsRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): PointsRedeemResponse {
                return productReviewApi.getRedeemEarnPoints(email, ruleType, AppConfig.APP_ID).await()
            }
        }
    }

    override fun getReview(productId: String, reviewId: String): ApiCall<ReviewResponse> {
        return object : ApiCall<ReviewResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReviewResponse {
                // reviewId goes first, then the app id and productId. The trailing true is a fixed
                // flag sent with every detail request.
                return productReviewApi.getReviewDetailAsync(reviewId, AppConfig.APP_ID, productId, true).await()
            }

        }
    }

    override fun postReview(sendReviewToServer: ProductReviewBody): ApiCall<ReviewListResponse> {
        return object : ApiCall<ReviewListResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReviewListResponse {
                return productReviewApi.productReviewAsync(sendReviewToServer).await()
            }
        }
    }

    override fun getReviews(productId: String, page: Int, cursor: String): ApiCall<ReviewListResponse> {
        // Callers without a cursor pass an empty string, because ReviewQueryCall treats length
        // zero as no cursor.
        return ReviewQueryCall(cursor, productId, page, Dispatchers.Default, Dispatchers.Main)
    }

    override fun voteReview(answerId: String, voteAnswerRequestBody: VoteAnswerRequestBody):ApiCall<ReviewListResponse> {
        return object : ApiCall<ReviewListResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ReviewListResponse {
                return productReviewApi.postVoteAsync(answerId, AppConfig.APP_ID, voteAnswerRequestBody)
                    .await()
            }

        }
    }

    /**
     * Declared inner so that execute can reach the outer productReviewApi. cursor, productId and
     * page are fixed at construction, so running the same object again repeats the same page
     * request.
     */
    inner class ReviewQueryCall(
        private val cursor: String,
        private val productId: String,
        private val page: Int,
        dispatcher: CoroutineDispatcher,
        declarationScope: MainCoroutineDispatcher
    ) : ApiCall<ReviewListResponse>(dispatcher, declarationScope) {
        override suspend fun execute(): ReviewListResponse {

            // The cursor is only sent when one is present
            if (cursor.length > 0) {
                return productReviewApi.getReviewAsync(AppConfig.APP_ID, productId, page, cursor).await()
            } else {
                return productReviewApi.getReviewAsync(AppConfig.APP_ID, productId, page).await()
            }


        }

    }

}
