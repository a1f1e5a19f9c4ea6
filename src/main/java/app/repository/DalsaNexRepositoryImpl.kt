/*
 * Implements DalsaNexRepository by wrapping each DalsaNexApi endpoint in an anonymous ApiCall
 * handed Dispatchers.Default and Dispatchers.Main. Every request adds AppConfig.APP_ID to the
 * caller's arguments. execute suspends on the endpoint's await, so an exception from the request
 * comes out of execute rather than out of the builder method. Each method returns a fresh call
 * object, and nothing is kept between calls.
 */
package app.repository

import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.GrowaveEarnResponse
import com.qualaro.robin.kotlin.data.model.response.DalsaNexResponse
import com.qualaro.robin.kotlin.data.model.response.PointsRedeemResponse
import com.qualaro.robin.kotlin.data.network.DalsaNexApi
import kotlinx.coroutines.Dispatchers

class DalsaNexRepositoryImpl constructor(private val dalsaNexApi: DalsaNexApi) : DalsaNexRepository {


    override fun getDalsaNex(email: String) : ApiCall<DalsaNexResponse> {
        return object :
            ApiCall<DalsaNexResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): DalsaNexResponse {
             return   dalsaNexApi.getDalsaNexAsync(AppConfig.APP_ID, email).await()
            }

        }
    }

    override fun updateBirthday(email: String, birthdate: String): ApiCall<DalsaNexResponse> {
        return object :
            ApiCall<DalsaNexResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): DalsaNexResponse {
             // birthdate is forwarded exactly as given; nothing here formats or checks it.
             return   dalsaNexApi.updateBirthday(AppConfig.APP_ID, email, birthdate).await()
            }

        }

    }

    override fun earnDalsaNex(email: String) : ApiCall<GrowaveEarnResponse> {
        return object :
            ApiCall<GrowaveEarnResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): GrowaveEarnResponse {
              return  dalsaNexApi.EarnDalsaNexAsync(AppConfig.APP_ID, email).await()
            }

        }

    }

    override fun loadRedeemRewards(ruleId: Int, email: String) : ApiCall<PointsRedeemResponse> {
        return object :
            ApiCall<PointsRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): PointsRedeemResponse {
             // The app id comes first here, followed by ruleId and then email.
             return   dalsaNexApi.loadRedeemRewards(AppConfig.APP_ID, ruleId, email).await()
            }

        }
    }

    override fun getRedeemEarnPoints(email: String,ruleType : String) : ApiCall<PointsRedeemResponse> {
        return object :
            ApiCall<PointsRedeemResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): PointsRedeemResponse {
                // This endpoint takes the app id last, after email and ruleType, so the arguments
                // must keep this order to match the DalsaNexApi signature.
                return dalsaNexApi.getRedeemEarnPoints(email, ruleType, AppConfig.APP_ID).await()
            }

        }
    }

}
