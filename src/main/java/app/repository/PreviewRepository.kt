/*
 * Combines a remote client API with a local ClientInfo.Dao. clientList and getQrCodeApp fetch
 * clients over the network and deliver them through a LiveData. getAllClients reads stored clients
 * and insertClient writes one, both on the IO dispatcher. The companion's create expects, in
 * order, a Context, a PreviewApi and a ClientInfo.Dao.
 */
package app.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.data.model.response.ClientListResponse
import com.qualaro.robin.kotlin.data.network.PreviewApi
import kotlinx.coroutines.Dispatchers
import lazy.LazyValue

interface PreviewRepository {
    fun clientList(query: String): ApiCall<LiveData<List<ClientInfo>>>

    fun getAllClients(): ApiCall<List<ClientInfo>>

    fun getQrCodeApp(appId: String): ApiCall<LiveData<List<ClientInfo>>>

    fun insertClient(client: ClientInfo): ApiCall<Unit>

    // Builds the repository from (Context, PreviewApi, ClientInfo.Dao) arguments
    companion object : LazyValue<PreviewRepository>() {
        override fun create(vararg args: Any?): PreviewRepository {
            try {
                if (args[0] !is Context) throw IllegalArgumentException("args[0] must be a Context")
                val context = args[0] as Context
                if (args[1] !is PreviewApi) throw IllegalArgumentException("args[1] must be a ClientRepository")
                val clientApi = args[1] as PreviewApi
                // All three positions are checked, so create needs an array of at least three
                // entries; a shorter one fails on the index access and is rethrown as a
                // RuntimeException.
                if (args[2] !is ClientInfo.Dao) throw IllegalArgumentException("args[2] must be a Client.Dao")
                val clientDao = args[2] as ClientInfo.Dao

                return PreviewRepositoryImpl(context,clientApi,clientDao)
            } catch (e: Exception) {
                Log.e("AuthRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}

/**
 * clientDao is a public property, unlike the other constructor parameters, which stay private.
 */
private class PreviewRepositoryImpl(private val context: Context, private val previewApi: PreviewApi, val clientDao: ClientInfo.Dao) :
    PreviewRepository {
    override fun clientList(query: String): ApiCall<LiveData<List<ClientInfo>>> {
        return object : ApiCall<LiveData<List<ClientInfo>>>(Dispatchers.Default, Dispatchers.Main) {
            /**
             * Each ApiCall object owns its own MutableLiveData, so separate calls to clientList
             * never share observers.
             */
            val liveData = MutableLiveData<List<ClientInfo>>()
            override suspend fun execute(): LiveData<List<ClientInfo>> {
                val response: ClientListResponse = previewApi.getClientListAsync(query).await()
                // postValue hands the list to the main thread later, so the LiveData returned on
                // the next line may not hold it yet; observers receive it when the post is
                // delivered.
                liveData.postValue(response.apps)
                return liveData
            }
        }
    }

    override fun getAllClients(): ApiCall<List<ClientInfo>> {
        // The local store is read on the IO dispatcher rather than Default, unlike the
        // network-backed methods.
        return object : ApiCall<List<ClientInfo>>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun execute(): List<ClientInfo>{
                // toList turns whatever the DAO returns into a List for the ApiCall's result type.
                val response = clientDao.getAllClientHistory().toList()
                return response
            }
        }
    }

    override fun getQrCodeApp(appId: String): ApiCall<LiveData<List<ClientInfo>>> {
        return object : ApiCall<LiveData<List<ClientInfo>>>(Dispatchers.Default, Dispatchers.Main) {
            /**
             * Same pattern as clientList: a per-call LiveData filled from the apps field of the
             * response, looked up here by app id.
             */
            val liveData = MutableLiveData<List<ClientInfo>>()
            override suspend fun execute(): LiveData<List<ClientInfo>> {
                val response: ClientListResponse = previewApi.getAppByAppIdAsync(appId).await()
                liveData.postValue(response.apps)
                return liveData
            }
        }
    }

    override fun insertClient(client: ClientInfo): ApiCall<Unit> {
        return object : ApiCall<Unit>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun execute(): Unit {
                // The DAO insert's Unit result is returned directly, so the ApiCall only signals
                // that the write has finished.
                return clientDao.insert(client)
            }
        }
    }

}
