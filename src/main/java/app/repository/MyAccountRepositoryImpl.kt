/*
 * Fetches the current user's orders through MyAccountApi, wrapped in an ApiCall whose execute
 * sends the app id and user id and awaits the body.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.data.network.MyAccountApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class MyAccountRepositoryImpl(
    private val context: Context,
    private val myAccountApi: MyAccountApi
) : MyAccountRepository {

    override fun getOrders(): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The user id is read when execute runs, not when getOrders is called.
                return myAccountApi.getOrdersAsync(
                    AppConfig.APP_ID,
                    UserSession.currentUser.id
                ).await()
            }
        }
    }
}
