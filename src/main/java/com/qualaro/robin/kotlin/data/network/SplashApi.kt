package com.qualaro.robin.kotlin.data.network

import app.model.LoginRequestBody
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Platform API: the preview app's admin login. */
interface SplashApi {
    @POST("v1/admin/login")
    fun splashLoginAsync(@Body body: LoginRequestBody): Deferred<ResponseBody>
}
