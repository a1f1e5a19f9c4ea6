/*
 * Declares client-side network operations as ApiCall results, plus a companion factory that builds
 * ClientRepositoryImpl from an untyped argument array.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import app.dialog.ApiCall
import app.model.PushNotification
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import com.qualaro.robin.kotlin.data.network.ClientApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface ClientRepository2 {
    
    fun searchProducts(query: String): ApiCall<LiveData<List<ClientInfo>>>

    fun getAppConfig(appId: String): ApiCall<ResponseBody>

    fun sendPushNotification(pushNotification: PushNotification): ApiCall<PushNotificationResponse>

    companion object ClientRepositoryFactory : LazyValue<ClientRepository2>() {
        override fun create(args: Array<out Any?>): ClientRepository2 {
            try {
                // The factory needs args[0] to be a Context and args[1] to be a ClientApi. A wrong
                // type, or an array shorter than two, lands in the catch, which logs nothing and
                // rethrows a RuntimeException carrying only the message text.
                val context = if (args[0] is Context) args[0] as Context
                else throw IllegalArgumentException("args[0] must be a Context")
                val clientApi = if (args[1] is ClientApi) args[1] as ClientApi
                else throw IllegalArgumentException("args[1] must be a ClientRepository")
                return ClientRepositoryImpl(context, clientApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
