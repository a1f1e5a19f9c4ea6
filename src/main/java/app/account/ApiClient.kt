/*
 * Builds Retrofit instances for two base URLs, one from buildRetrofit and one from
 * buildOtpLoginRetrofit, both using Gson conversion, the same call adapter factory and an OkHttp
 * client from buildAuthHttpClient. Each build makes a new OkHttpClient, but every client shares
 * the single in-memory cookie jar below, so cookies saved through one are sent by the others to
 * the same host. Every request passes through AuthInterceptor, which adds a JSON content type, an
 * Authorization value computed for that request, and device headers.
 */
package app.account

import adapter.CallAdapters
import analytics2.AppUtils
import app.dialog.DialogHelper
import com.qualaro.model.AppConfig
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // Cookies are kept in memory only, keyed by host
    private val cookieJar: CookieJar = object : CookieJar {
        // Holds one cookie list per host name; path, domain and expiry are not used to pick
        // cookies, and each save replaces the host's whole list rather than merging it.
        private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookieStore[url.host] = cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val cookies = cookieStore[url.host]
            // A host with nothing saved gets an empty list, so requests to it carry no cookies.
            return cookies ?: ArrayList()
        }
    }

    private fun buildRetrofitBase1(): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(AppConfig.BASE_API_URL)
            .addCallAdapterFactory(CallAdapters.rxAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
    }


    /**
     * All four timeouts are 30 * 1000 = 30000 ms, and callTimeout bounds the whole call, including
     * redirects and retries.
     */
    private fun buildAuthHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        return OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(AuthInterceptor())
                .callTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
                .connectTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
                .readTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
                .build()
    }

    fun buildRetrofit(): Retrofit {
        return buildRetrofitBase1()
                .client(buildAuthHttpClient())
                .build()
    }
    class AuthInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // addHeader appends rather than replaces, so a request that already has a Content-Type
            // ends up with two.
            val builder = chain.request().newBuilder().addHeader("Content-Type", "application/json")
            // The value is computed from the full URL string and the method of each request.
            val authHeader = AppUtils.getAuthorizationHeader(chain.request().url.toString(), chain.request().method)
            // getDeviceInfo is called again for each of the eight device headers on every request.
            return chain.proceed(builder.addHeader("Authorization", authHeader)
                    .addHeader("user-agent", "Android")
                    .addHeader("X-OS-PLATFORM", "ANDROID")
                    .addHeader("X-APP-VERSION",DialogHelper.getDeviceInfo().appVersion)
                    .addHeader("X-BUILD-VERSION",DialogHelper.getDeviceInfo().buildVersion)
                    .addHeader("X-OS-VERSION",DialogHelper.getDeviceInfo().osVersion)
                    .addHeader("X-DEVICE-HASH",DialogHelper.getDeviceInfo().deviceHash)
                    .addHeader("X-PREVIEW-APP",DialogHelper.getDeviceInfo().previewApp)
                    .addHeader("X-SHOPIFY-CUSTOMER-ID",DialogHelper.getDeviceInfo().shopifyCustomerId)
                    .addHeader("X-APP-SESSION-ID",DialogHelper.getDeviceInfo().sessionId)
                    .addHeader("X-APP-ID",DialogHelper.getDeviceInfo().appId)
                    .build())
        }
    }
    /**
     * Matches buildRetrofitBase1 except that it uses the OTP login base URL.
     */
    private fun buildOtpLoginRetrofitBase(): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(AppConfig.OTP_LOGIN_BASE_API_URL)
            .addCallAdapterFactory(CallAdapters.rxAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
    }

    fun buildOtpLoginRetrofit(): Retrofit {
        return buildOtpLoginRetrofitBase()
            .client(buildAuthHttpClient())
            .build()
    }
}
