/*
 * Declares the splash login call and a companion factory that needs three positional arguments: a
 * Context, a SplashApi and a ClientInfo.Dao. All three are passed on to SplashRepositoryImpl.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.LoginRequestBody
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.data.network.SplashApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface SplashRepository {

    fun splashLogin(loginRequestBody: LoginRequestBody): ApiCall<ResponseBody>

    companion object : LazyValue<SplashRepository>() {
        override fun create(vararg args: Any?): SplashRepository {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val appContext = args[0] as Context
                require(args[1] is SplashApi) { "args[1] must be a SplashRepository" }
                val splashApi = args[1] as SplashApi
                // The third argument is checked as well, so a two-argument call fails on indexing
                // and is rethrown like a type error.
                require(args[2] is ClientInfo.Dao) { "args[2] must be a Client.Dao" }
                val clientDao = args[2] as ClientInfo.Dao
                return SplashRepositoryImpl(appContext, splashApi, clientDao)
            } catch (e: Exception) {
                // Unlike the other factories, this one logs nothing before rethrowing the message
                // as a RuntimeException.
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
