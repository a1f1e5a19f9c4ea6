/*
 * Wraps OTP-based login in three ApiCalls: starting a login with a phone request, starting one
 * with an email request, and verifying a code. The phone and email calls both resolve to
 * OtpPhoneResponse, while verification resolves to OtpLoginResponse. The companion's create
 * validates a (Context, OTPLoginApi) pair and builds the private implementation. The
 * implementation keeps no state between calls, so the order of login and verify steps is left to
 * the caller.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import app.otp.request.LoginWithEmailRequest
import app.otp.request.LoginWithPhoneRequest
import app.otp.request.OtpVerifyRequest
import app.otp.response.OtpLoginResponse
import app.otp.response.OtpPhoneResponse
import com.qualaro.robin.kotlin.data.network.OTPLoginApi
import kotlinx.coroutines.Dispatchers
import lazy.LazyValue

interface OtpLoginRepository {
    fun loginWithPhone(loginWithPhoneRequest: LoginWithPhoneRequest): ApiCall<OtpPhoneResponse>

    fun loginWithEmail(loginWithEmailRequest: LoginWithEmailRequest): ApiCall<OtpPhoneResponse>

    fun verifyOtp(otpVerifyRequest: OtpVerifyRequest): ApiCall<OtpLoginResponse>

    // Builds the repository from (Context, OTPLoginApi) arguments
    companion object : LazyValue<OtpLoginRepository>() {
        override fun create(vararg args: Any?): OtpLoginRepository {
            try {
                // args[0] must be a Context and args[1] the OTP API client; any failure, including
                // an array with fewer than two entries, is logged and rethrown as a
                // RuntimeException.
                if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
                val context = args[0] as Context
                if (args[1] !is OTPLoginApi) throw IllegalArgumentException("args[1] must be a OTPLoginRepository")
                val otpLoginApi = args[1] as OTPLoginApi
                return OtpLoginRepositoryImpl(context, otpLoginApi)
            } catch (e: Exception) {
                Log.e("OTPLoginRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}

private class OtpLoginRepositoryImpl(private val context: Context, private val otpLoginApi: OTPLoginApi) :OtpLoginRepository {
    /**
     * The request object is captured by the anonymous ApiCall and sent as-is once execute runs.
     */
    override fun loginWithPhone(loginWithPhoneRequest: LoginWithPhoneRequest): ApiCall<OtpPhoneResponse> {
        return object : ApiCall<OtpPhoneResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): OtpPhoneResponse {
                return otpLoginApi.loginWithPhoneNumberAsync(loginWithPhoneRequest).await()
            }
        }
    }

    /**
     * The email login resolves to the same OtpPhoneResponse type as the phone login, so callers
     * can handle both results the same way.
     */
    override fun loginWithEmail(loginWithEmailRequest: LoginWithEmailRequest): ApiCall<OtpPhoneResponse> {
        return object : ApiCall<OtpPhoneResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): OtpPhoneResponse {
                return otpLoginApi.loginWithEmailAsync(loginWithEmailRequest).await()
            }
        }
    }

    override fun verifyOtp(otpVerifyRequest: OtpVerifyRequest) : ApiCall<OtpLoginResponse> {
        return object : ApiCall<OtpLoginResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): OtpLoginResponse {
                // await suspends execute until the verification result arrives, which then becomes
                // the ApiCall's value.
                return otpLoginApi.verifyOTPAsync(otpVerifyRequest).await()
            }
        }
    }
}
