/*
 * Implements the reward calls by wrapping RewardsApi requests in ApiCall objects built with
 * Dispatchers.Default and Dispatchers.Main. Only the values passed in are sent, and neither call
 * reads AppConfig or the session.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.RewardsRetrieveStoreCredits
import com.qualaro.robin.kotlin.data.model.response.CustomerResponse
import com.qualaro.robin.kotlin.data.network.RewardsApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class RewardRepositoryImpl(
        private val context: Context,
        private val rewardsApi: RewardsApi
) : RewardRepository {

    override fun getStoreCredits2(
        appId: String,
        addressId: String
    ): ApiCall<CustomerResponse> {
        return object : ApiCall<CustomerResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): CustomerResponse {
                // The CustomerResponse is whatever the awaited RewardsApi result yields, with no
                // conversion in this method.
                return rewardsApi.getStoreCredits(
                    appId,
                    addressId
                ).await()
            }
        }
    }

    override fun retriveStoreCredit(
        appId: String,
        addressId: String,
        retriveStoreCredits: RewardsRetrieveStoreCredits
    ): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The request object is forwarded with both ids, and the raw body is returned
                // without being read.
                return rewardsApi.retriveStoreCredit(appId,
                    addressId, retriveStoreCredits).await()

            }
        }
    }
}
