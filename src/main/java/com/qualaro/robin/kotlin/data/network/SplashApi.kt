/*
 * A single admin login call that posts a LoginRequestBody and returns the raw reply body.
 */
package com.qualaro.robin.kotlin.data.network

import app.model.LoginRequestBody
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SplashApi {
    @POST("v1/admin/login")
    fun splashLoginAsync(@Body body: LoginRequestBody): Deferred<ResponseBody>
}
