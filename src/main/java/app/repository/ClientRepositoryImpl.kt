/*
 * Wraps three ClientApi endpoints as ApiCall objects: a client search that delivers its list
 * through LiveData, a store-details fetch whose endpoint depends on developer mode, and a
 * push-notification send. Each method only builds an anonymous ApiCall handed Dispatchers.Default
 * and Dispatchers.Main. The request itself runs only when that call's suspending execute is
 * invoked, so calling a method here sends nothing by itself.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics2.LanguageManager
import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import com.qualaro.robin.kotlin.data.network.ClientApi
import app.model.PushNotification
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class ClientRepositoryImpl(private val context: Context, private val clientApi: ClientApi) : ClientRepository2 {

    override fun searchProducts(query: String): ApiCall<LiveData<List<ClientInfo>>> {
        return object :
            ApiCall<LiveData<List<ClientInfo>>>(Dispatchers.Default, Dispatchers.Main) {
            /**
             * Each searchProducts call creates its own MutableLiveData, so separate searches never
             * share a result holder.
             */
            private val clientList = MutableLiveData<List<ClientInfo>>()
            override suspend fun execute(): LiveData<List<ClientInfo>> {
                val clientListResponse = clientApi.getClientListAsync(query).await()
                // postValue hands the list to the main thread later, so the returned LiveData may
                // still lack it when execute returns; observers receive it once it is dispatched.
                clientList.postValue(clientListResponse.apps)
                return clientList
            }
        }

    }

    override fun getAppConfig(appId: String): ApiCall<ResponseBody> {
        return object :
            ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The flag is read when execute runs, not when getAppConfig is called. The
                // developer endpoint sends true where the store endpoint sends the version
                // constant.
                if (AppSettings.developerModeEnabled) {
                    return clientApi.getDevStoreDetailsAsync(appId, LanguageManager.getSavedLanguage(), true).await()
                } else {
                    return clientApi.getStoreDetailsAsync(appId, AppConfig.QUALARO_VERSION, LanguageManager.getSavedLanguage()).await()
                }
            }
        }
    }

    override fun sendPushNotification(pushNotification: PushNotification): ApiCall<PushNotificationResponse> {
        return object : ApiCall<PushNotificationResponse>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): PushNotificationResponse {
                return clientApi.sendPushNotificationAsync(pushNotification).await()
            }
        }

    }
}
