/*
 * Declares product detail operations for points, answer votes and questions as ApiCall results,
 * with a companion factory that checks its two untyped arguments and builds
 * ProductDetailRepositoryImpl.
 */
package app.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import app.dialog.ApiCall
import app.model.AskQuestionRequest
import app.model.VoteAnswerRequestBody
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.model.response.ProductResponse
import com.qualaro.robin.kotlin.data.network.ProductDetailApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface ProductDetailRepository {

    fun redeemEarnPoints(email: String, ruleType: String): ApiCall<PointsRedeemResponse>

    fun postVote(answerId: Int, voteAnswerRequestBody: VoteAnswerRequestBody): ApiCall<ProductResponse>

    /**
     * Unlike the other operations, the question list comes back as LiveData inside the ApiCall, so
     * callers observe it rather than read a plain value.
     */
    fun getQuestionList(productId: String): ApiCall<LiveData<ProductResponse>>

    fun postQuestion(askQuestionRequestBody: AskQuestionRequest): ApiCall<ResponseBody>

    companion object ProductDetailRepositoryFactory : LazyValue<ProductDetailRepository>() {
        override fun create(args: Array<out Any?>): ProductDetailRepository {
            return try {
                // args[0] must be a Context and args[1] a ProductDetailApi. Any failure, including
                // an array shorter than two, is logged under the AuthRepository tag and rethrown
                // as a RuntimeException.
                val context = if (args[0] is Context) args[0] as Context
                else throw IllegalArgumentException("args[0] must be a Context")
                val productDetailApi = if (args[1] is ProductDetailApi) args[1] as ProductDetailApi
                else throw IllegalArgumentException("args[1] must be a ClientRepository")
                ProductDetailRepositoryImpl(context, productDetailApi)
            } catch (e: Exception) {
                Log.e("AuthRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
