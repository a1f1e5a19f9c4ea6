/*
 * Sends the splash login request through SplashApi inside an ApiCall whose execute awaits the
 * response body. The stored ClientInfo.Dao and Context are not used by this method.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import app.model.LoginRequestBody
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.data.network.SplashApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class SplashRepositoryImpl(
    private val context: Context,
    private val splashApi: SplashApi,
    private val clientDao: ClientInfo.Dao
) : SplashRepository {

    override fun splashLogin(loginRequestBody: LoginRequestBody): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The body sent is the one passed to splashLogin, captured by the returned call.
                return splashApi.splashLoginAsync(loginRequestBody).await()
            }
        }
    }
}
