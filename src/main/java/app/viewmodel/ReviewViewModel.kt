/*
 * Sends product question, vote and points requests for a review screen through
 * ProductDetailRepository. Each method checks connectivity first and, when offline, calls
 * errorBlock with a "NO INTERNET CONNECTION" throwable. When online, it passes the repository
 * result's fold the error callback first and the success callback second. No state is kept between
 * calls.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import com.qualaro.robin.kotlin.connectivity
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductResponse
import okhttp3.ResponseBody
import app.repository.ProductDetailRepository
import app.model.AskQuestionRequest
import app.model.VoteAnswerRequestBody

class ReviewViewModel(private val repository: ProductDetailRepository) : ViewModel() {

    fun loadProduct(
        productId: String,
        successBlock: (ProductResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // Unwraps the LiveData's current value, so it must be set by the time fold calls back;
            // successBlock receives the bare ProductResponse.
            repository.getQuestionList(productId)
                .fold(
                    { errorBlock.invoke(it) },
                    { successBlock.invoke(it.value!!) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    fun askQuestion(
        askQuestionRequestBody: AskQuestionRequest,
        successBlock: (ResponseBody) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // Success hands back the raw OkHttp ResponseBody for the caller to read.
            repository.postQuestion(askQuestionRequestBody)
                .fold({ errorBlock.invoke(it) }, { successBlock.invoke(it) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    fun voteAnswer(
        questionId: Int,
        voteAnswerRequestBody: VoteAnswerRequestBody,
        successBlock: (ProductResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // questionId is passed apart from the request body, and success yields a
            // ProductResponse.
            repository.postVote(questionId, voteAnswerRequestBody)
                .fold({ errorBlock.invoke(it) }, { successBlock.invoke(it) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    fun redeemPoints(
        email: String,
        ruleType: String,
        onRedeemEarnPointsSuccess: (PointsRedeemResponse) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // Failure goes to errorBlock; success goes to onRedeemEarnPointsSuccess with the
            // PointsRedeemResponse.
            repository.redeemEarnPoints(email, ruleType)
                .fold({ errorBlock.invoke(it) }, { onRedeemEarnPointsSuccess.invoke(it) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }
}
