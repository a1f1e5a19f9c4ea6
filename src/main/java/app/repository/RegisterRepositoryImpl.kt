/*
 * Implements RegisterRepository by wrapping RegisterApi endpoints in ApiCall objects handed
 * Dispatchers.Default and Dispatchers.Main. Registration forwards the request body unchanged. The
 * store-credit and user-tagging calls read the current user from UserSession inside execute. They
 * therefore depend on a current user being set when the call runs, not when it is built.
 */
package app.repository

import app.dialog.ApiCall
import analytics2.AppUtils
import app.model.RegisterRequestBody
import app.response.CountryCodeResponse
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.data.network.RegisterApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class RegisterRepositoryImpl constructor(private val registerApi: RegisterApi) : RegisterRepository {

    override fun qualaroRegister(qualaroRegisterRequestBody: RegisterRequestBody): ApiCall<ResponseBody> {
        return object :
            ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                return registerApi.qualaroRegisterAsync(qualaroRegisterRequestBody).await()
            }

        }
    }

    override fun getStoreCredits(): ApiCall<ResponseBody> {
        return object :
            ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The session id goes through AppUtils.extractCustomerId first, so the credit
                // endpoint receives the extracted form rather than the raw session id.
                val decodedCustomerId = AppUtils.extractCustomerId(UserSession.getCurrentUser().id)
                return registerApi.getStoreCreditsApiAsync(AppConfig.APP_ID, decodedCustomerId).await()
            }

        }

    }

    override fun getMobileCountryCode(): ApiCall<CountryCodeResponse> {
        return object :
            ApiCall<CountryCodeResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): CountryCodeResponse {
                return registerApi.getMobileCountryCodeApiAsync(AppConfig.APP_ID).await()
            }
        }

    }

    override fun tagShopifyUser(): ApiCall<ResponseBody> {
        return object :
            ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
              // Unlike getStoreCredits, this sends the raw session id along with the email and the
              // version constant. getCurrentUser is read separately for each field, so both come
              // from whichever user is current at that moment.
              return registerApi.tagShopifyUserAsync(AppConfig.APP_ID,
                    UserSession.getCurrentUser().id,
                  UserSession.getCurrentUser().email,
                  AppConfig.QUALARO_VERSION).await()
            }

        }

    }


}
