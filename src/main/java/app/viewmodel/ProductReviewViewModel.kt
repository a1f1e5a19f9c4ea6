package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.ProductReviewBody
import app.model.VoteAnswerRequestBody
import app.repository.ProductReviewRepository
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewListResponse
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.networkHelper

/**
 * View Model for product reviews
 * This View Model basically implement base View Models of android architecture components
 */
class ProductReviewViewModel(private val repository: ProductReviewRepository) :
    ViewModel() {

    /**
     * This method submits the product review form request with payload
     */
    fun submitReview(
        productReviewBody: ProductReviewBody,
        OnReviewSuccess: (ReviewListResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {

        if (networkHelper.isNetworkAvailable()) {
            repository.postReview(productReviewBody)
                .subscribe(onErrorReturn, OnReviewSuccess)
        } else {
            onErrorReturn(Throwable(NO_INTERNET_CONNECTION))
        }

    }

    /**
     * This method redeems earn points request with payload
     */
    fun redeemEarnPoints(email: String, ruleType: String, onRedeemEarnPointsSuccess: (PointsRedeemResponse) -> Unit, errorBlock: (Throwable) -> Unit) {

        if (networkHelper.isNetworkAvailable()) {
            repository.redeemEarnPoints(email, ruleType)
                .subscribe(errorBlock, onRedeemEarnPointsSuccess)
        } else {
            errorBlock(Throwable(NO_INTERNET_CONNECTION))
        }

    }

    /**
     * This method create a request for product vote reviews
     */
    fun voteAnswer(
        answerId: String,
        voteAnswerRequestBody: VoteAnswerRequestBody,
        successBlock: (ReviewListResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {

        if (networkHelper.isNetworkAvailable()) {
            repository.voteReview(answerId, voteAnswerRequestBody)
                .subscribe(errorBlock, successBlock)
        } else {
            errorBlock(Throwable(NO_INTERNET_CONNECTION))
        }
    }

    /**
     * This method create an request to load reviews
     */
    fun loadReviews(
        productId: String,
        page: Int,
        cursor: String,
        successBlock: (ReviewListResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {

        if (networkHelper.isNetworkAvailable()) {
            repository.getReviews(productId, page, cursor)
                .subscribe(errorBlock, successBlock)
        } else {
            errorBlock(Throwable(NO_INTERNET_CONNECTION))
        }

    }

    /**
     * This method create an request to load single review
     */
    fun fetchReview(
        productId: String, reviewId: String, successBlock: (ReviewResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {

        if (networkHelper.isNetworkAvailable()) {
            repository.getReview(productId, reviewId)
                .subscribe(errorBlock, successBlock)
        } else {
            errorBlock(Throwable(NO_INTERNET_CONNECTION))
        }
    }

}
