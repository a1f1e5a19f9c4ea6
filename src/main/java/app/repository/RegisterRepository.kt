/*
 * Declares the registration and user-account calls, each returning an ApiCall, and a companion
 * that builds RegisterRepositoryImpl from an argument array.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.RegisterRequestBody
import app.response.CountryCodeResponse
import com.qualaro.robin.kotlin.data.network.RegisterApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface RegisterRepository {

    fun qualaroRegister(qualaroRegisterRequestBody: RegisterRequestBody): ApiCall<ResponseBody>
    fun getStoreCredits(): ApiCall<ResponseBody>
    fun getMobileCountryCode(): ApiCall<CountryCodeResponse>
    fun tagShopifyUser(): ApiCall<ResponseBody>

    companion object : LazyValue<RegisterRepository>() {
        override fun create(args: Array<out Any?>): RegisterRepository {
            try {
                // args[0] must be a Context and args[1] a RegisterApi. A missing index or a wrong
                // type is caught below and rethrown as a RuntimeException that carries only the
                // message.
                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context
                if (args[1] !is RegisterApi) {
                    throw IllegalArgumentException("args[1] must be a RegisterRepository")
                }
                val productReviewApi = args[1] as RegisterApi
                return RegisterRepositoryImpl(productReviewApi)
            } catch (ex: Exception) {
                throw RuntimeException(ex.message.toString())
            }
        }
    }
}
