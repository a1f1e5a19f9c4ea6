/*
 * Wraps the OTP login repository for three steps: email login, phone login and OTP verification.
 * Each step checks connectivity first, then hands the repository result to one of two caller
 * callbacks. Email and phone login both yield an OtpPhoneResponse, while verifyOtp yields an
 * OtpLoginResponse. The caller decides the order of requesting and verifying.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.otp.request.LoginWithEmailRequest
import app.otp.request.LoginWithPhoneRequest
import app.otp.request.OtpVerifyRequest
import app.otp.response.OtpLoginResponse
import app.otp.response.OtpPhoneResponse
import app.repository.OtpLoginRepository
import com.qualaro.robin.kotlin.connectivity

class LoginViewModel(private val repository: OtpLoginRepository) : ViewModel() {

    fun loginWithEmail(
        loginWithEmailRequest: LoginWithEmailRequest, loginWithEmailResponse: (OtpPhoneResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // When offline, no request is made and onErrorReturn receives a Throwable with a fixed
        // message.
        if (connectivity.isConnected())
            repository.loginWithEmail(loginWithEmailRequest)
                .handleResult(
                    {
                        // The first lambda passed to handleResult gets the failure, and the second
                        // gets the response.
                        onErrorReturn(it)
                    },
                    {
                        loginWithEmailResponse(it)
                    }
                )
        else
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
    }

    fun loginWithPhone(
        loginWithPhoneRequest: LoginWithPhoneRequest,
        loginWithPhone: (OtpPhoneResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected())
            repository.loginWithPhone(loginWithPhoneRequest)
                .handleResult(
                    {
                        onErrorReturn(it)
                    },
                    {
                        loginWithPhone(it)
                    }
                )
        else
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
    }

    fun verifyOtp(
        otpVerifyRequest: OtpVerifyRequest,
        verifyOTPResponse: (OtpLoginResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        // Follows the same offline rule as the two login calls.
        if (connectivity.isConnected())
            repository.verifyOtp(otpVerifyRequest)
                .handleResult(
                    {
                        onErrorReturn(it)
                    },
                    {
                        verifyOTPResponse(it)
                    }
                )
        else
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
    }
}
