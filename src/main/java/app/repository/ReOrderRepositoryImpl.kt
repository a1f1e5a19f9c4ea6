/*
 * Implements reorder requests against ReOrderApi. reorderOrder fetches a reorder list for an order
 * id together with the app id. postReorder hands its JSON payload to a named ApiCall subclass that
 * posts it to a url chosen by the caller. Both calls are built with the Default and Main
 * dispatchers, and neither sends anything until execute runs.
 */
package app.repository

import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.ReOrderApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class ReOrderRepositoryImpl(private val reOrderApi: ReOrderApi) : ReorderRepository {
    override fun postReorder(
        url: String, obj: JSONObject
    ): ApiCall<ResponseBody> {
        // The repository itself is passed in so the nested class can reach the private reOrderApi
        // field.
        return AvailableProductCall(obj, this, url, Dispatchers.Default, Dispatchers.Main)
    }

    override fun reorderOrder(orderId: String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody =
                reOrderApi.getReOrderListAsync(AppConfig.APP_ID, orderId).await()

        }
    }

    // Posts the JSON object as an application/json body to the given url
    private class AvailableProductCall(
        private val obj: JSONObject,
        private val repository: ReOrderRepositoryImpl,
        private val url: String,
        dispatcher: CoroutineDispatcher,
        mainDispatcher: MainCoroutineDispatcher,
    ) : ApiCall<ResponseBody>(dispatcher, mainDispatcher) {
        /**
         * The JSON is serialised with toString only when execute runs, so changes made to obj
         * after postReorder returns are included in the body.
         */
        override suspend fun execute(): ResponseBody {
            return repository.reOrderApi.getAvailableProductAsync(
                url, RequestBody.create("application/json".toMediaTypeOrNull(), obj.toString())
            ).await()
        }
    }


}
