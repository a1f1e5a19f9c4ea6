package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.RewardsRetrieveStoreCredits
import com.qualaro.robin.kotlin.data.model.response.CustomerResponse
import com.qualaro.robin.kotlin.data.network.RewardsApi
import kotlinx.coroutines.a1_2
import okhttp3.ResponseBody

internal class RewardRepositoryImpl(
        private val context: Context,
        private val rewardsApi: RewardsApi
) : RewardRepository {

    override fun getStoreCredits2(
        appId: String,
        addressId: String
    ): ApiCall<CustomerResponse> {
        return object : ApiCall<CustomerResponse>(a1_2.a(), a1_2.c()) {
            override suspend fun execute(): CustomerResponse {
                return rewardsApi.getStoreCredits(
                    appId,
                    addressId
                ).q()
            }
        }
    }

    override fun retriveStoreCredit(
        appId: String,
        addressId: String,
        retriveStoreCredits: RewardsRetrieveStoreCredits
    ): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(a1_2.a(), a1_2.c()) {
            override suspend fun execute(): ResponseBody {
                return rewardsApi.retriveStoreCredit(appId,
                    addressId, retriveStoreCredits).q()

            }
        }
    }
}
