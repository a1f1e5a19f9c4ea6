/*
 * Declares the login-related calls, each returned as an ApiCall of a raw response body. A
 * companion factory builds the implementation from positional arguments, with a Context first and
 * a LoginApi second.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import app.model.LoginRequestBody
import app.model.LoginWithSocial
import com.qualaro.robin.kotlin.data.network.LoginApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface LoginRepository {

    fun getStoreCredits(): ApiCall<ResponseBody>

    fun tagShopifyUser(): ApiCall<ResponseBody>

    fun loginWithSocial(loginWithSocial: LoginWithSocial): ApiCall<ResponseBody>

    fun qualaroLogin(qualaroLoginRequestBody: LoginRequestBody): ApiCall<ResponseBody>

    fun getCountryList(): ApiCall<ResponseBody>

    companion object : LazyValue<LoginRepository>() {
        // Arguments are checked by position and type. A wrong type fails require and a short array
        // fails on indexing, and either error is logged and rethrown as a RuntimeException that
        // carries only the message.
        override fun create(vararg args: Any?): LoginRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val appContext = args[0] as Context

                require(args[1] is LoginApi) { "args[1] must be a LoginRepository" }
                val loginApi = args[1] as LoginApi
                return LoginRepositoryImpl(appContext, loginApi)
            } catch (e: Exception) {
                Log.e("LoginRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
