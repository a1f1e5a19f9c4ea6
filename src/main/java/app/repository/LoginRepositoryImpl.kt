/*
 * Implements the login calls by wrapping each LoginApi request in an ApiCall built with
 * Dispatchers.Default and Dispatchers.Main. Calling a method sends no request; the request is made
 * when the returned call's execute runs, which then awaits the response. Calls that need the user
 * read UserSession.currentUser at that moment, so the session must hold a user before execute
 * runs.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.LoginRequestBody
import app.model.LoginWithSocial
import analytics2.AppUtils
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.data.network.LoginApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class LoginRepositoryImpl(
    private val context: Context,
    private val loginApi: LoginApi
) : LoginRepository {

    override fun getStoreCredits(): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The customer id sent here comes from AppUtils.extractCustomerId applied to the
                // current user id, not from the raw id.
                return loginApi.getStoreCreditsApiAsync(
                    AppConfig.APP_ID,
                    AppUtils.extractCustomerId(UserSession.currentUser.id)
                ).await()
            }
        }
    }

    override fun tagShopifyUser(): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // Unlike getStoreCredits, this passes the raw user id, which is read at execute
                // time together with the email.
                return loginApi.tagShopifyUserAsync(
                    AppConfig.APP_ID,
                    UserSession.currentUser.id,
                    UserSession.currentUser.email,
                    AppConfig.QUALARO_VERSION
                ).await()
            }
        }
    }

    override fun loginWithSocial(
        loginWithSocial: LoginWithSocial
    ): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                return loginApi.loginWithSocialAsync(AppConfig.APP_ID, loginWithSocial).await()
            }
        }
    }

    override fun qualaroLogin(qualaroLoginRequestBody: LoginRequestBody): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // This is the only call here that sends no app id, and the body object goes
                // straight to LoginApi.
                return loginApi.qualaroLoginAsync(qualaroLoginRequestBody).await()
            }
        }
    }

    override fun getCountryList(): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                return loginApi.getCountryListAsync(AppConfig.APP_ID).await()
            }
        }
    }
}
