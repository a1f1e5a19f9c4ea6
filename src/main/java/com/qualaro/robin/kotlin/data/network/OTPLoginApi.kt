/*
 * Retrofit calls for one-time-code sign-in: request a code by phone or by email, then verify it.
 * Both request calls share the OtpPhoneResponse reply type; only verification returns the login
 * reply.
 */
package com.qualaro.robin.kotlin.data.network

import app.otp.request.LoginWithEmailRequest
import app.otp.request.LoginWithPhoneRequest
import app.otp.request.OtpVerifyRequest
import app.otp.response.OtpLoginResponse
import app.otp.response.OtpPhoneResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface OTPLoginApi {
    @POST("v1/otp/phone")
    fun loginWithPhoneNumberAsync(@Body body: LoginWithPhoneRequest): Deferred<OtpPhoneResponse>

    @POST("v1/otp/email")
    fun loginWithEmailAsync(@Body body: LoginWithEmailRequest): Deferred<OtpPhoneResponse>

    @POST("v1/otp/verify")
    fun verifyOTPAsync(@Body body: OtpVerifyRequest): Deferred<OtpLoginResponse>
}
