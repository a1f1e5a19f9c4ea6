/*
 * Declares the store-credit calls, one returning a typed CustomerResponse and one returning a raw
 * body. A companion factory builds RewardRepositoryImpl from a Context and a RewardsApi.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.model.RewardsRetrieveStoreCredits
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.model.response.CustomerResponse
import com.qualaro.robin.kotlin.data.network.RewardsApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface RewardRepository {

    fun getStoreCredits2(
        appId: String,
        addressId: String
    ): ApiCall<CustomerResponse>

    /**
     * Takes the app id and address id from the caller, along with a RewardsRetrieveStoreCredits
     * body.
     */
    fun retriveStoreCredit(
        appId: String,
        addressId: String,
        retriveStoreCredits: RewardsRetrieveStoreCredits
    ): ApiCall<ResponseBody>

    companion object : LazyValue<RewardRepository>() {
        // A wrong type or too few arguments is logged and rethrown as a RuntimeException that
        // carries the message.
        override fun create(vararg args: Any?): RewardRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val appContext = args[0] as Context
                require(args[1] is RewardsApi) { "args[1] must be a RewardsRepository" }
                val rewardsApi = args[1] as RewardsApi
                return RewardRepositoryImpl(appContext, rewardsApi)
            } catch (e: Exception) {
                Log.e("RewardRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
