/*
 * Declares the reorder operations, either posting a JSON body to a given url or reordering by
 * order id. A companion builds ReOrderRepositoryImpl from an argument array whose index 0 must be
 * a Context and index 1 a ReOrderApi.
 */
package app.repository

import app.dialog.ApiCall
import lazy.LazyValue
import okhttp3.ResponseBody
import org.json.JSONObject
import android.content.Context
import com.qualaro.robin.kotlin.data.network.ReOrderApi

interface ReorderRepository {

    fun postReorder(url: String, reorderRequest: JSONObject): ApiCall<ResponseBody>
    fun reorderOrder(orderId: String): ApiCall<ResponseBody>

    companion object : LazyValue<ReorderRepository>() {
        override fun create(args: Array<out Any?>): ReorderRepository {
            try {
                if (args[0] !is Context) {
                    throw IllegalArgumentException("args[0] must be a Context")
                }
                val context = args[0] as Context
                if (args[1] !is ReOrderApi) {
                    throw IllegalArgumentException("args[1] must be a ReorderRepository")
                }
                val reorderApi = args[1] as ReOrderApi
                return ReOrderRepositoryImpl(reorderApi)
            } catch (ex: Exception) {
                // Type mismatches and an array that is too short both end up here. A null message
                // turns into the text "null".
                throw RuntimeException(ex.message.toString())
            }
        }
    }
}
