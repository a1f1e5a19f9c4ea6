/*
 * Implements the product detail operations over ProductDetailApi, returning one ApiCall per
 * request whose execute awaits the matching api method. AppConfig.APP_ID is added to the points,
 * vote and question-list requests, while a posted question is sent as given. The question list is
 * the only result handed back through LiveData.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog.ApiCall
import app.model.AskQuestionRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductResponse
import com.qualaro.robin.kotlin.data.network.ProductDetailApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class ProductDetailRepositoryImpl(private val context: Context, private val productDetailApi: ProductDetailApi) : ProductDetailRepository {

    override fun redeemEarnPoints(email: String, ruleType: String): ApiCall<PointsRedeemResponse> {
        return object : ApiCall<PointsRedeemResponse>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): PointsRedeemResponse {
                return productDetailApi.getRedeemEarnPoints(email, ruleType, AppConfig.APP_ID).await()
            }
        }
    }

    override fun postVote(answerId: Int, voteAnswerRequestBody: VoteAnswerRequestBody): ApiCall<ProductResponse> {
        return object : ApiCall<ProductResponse>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ProductResponse {
                return productDetailApi.postVoteAsync(answerId, AppConfig.APP_ID, voteAnswerRequestBody).await()
            }
        }
    }

    override fun getQuestionList(productId: String): ApiCall<LiveData<ProductResponse>> {
        return object : ApiCall<LiveData<ProductResponse>>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            /**
             * This is created once per ApiCall object. Running execute again on the same object
             * posts into the same LiveData, while each getQuestionList call yields a new one.
             */
            private val liveData = MutableLiveData<ProductResponse>()
            override suspend fun execute(): LiveData<ProductResponse> {
                val result = productDetailApi.getQuestionsListAsync(productId, AppConfig.APP_ID).await()
                // postValue hands the value to the main thread asynchronously, so the LiveData
                // returned on the next line may not hold the result yet. Observers receive it once
                // the post is applied.
                liveData.postValue(result)
                return liveData
            }
        }
    }

    override fun postQuestion(askQuestionRequestBody: AskQuestionRequest): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                return productDetailApi.postQuestionAsync(askQuestionRequestBody).await()
            }
        }
    }
}
