/*
 * Declares the reorder and order-list calls, plus a companion factory that returns
 * ReorderRepositoryImpl built from a Context and a MyOrdersApi, in that order.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.dialog.ApiCall
import com.qualaro.robin.kotlin.data.network.MyOrdersApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface ReorderRepository2 {

    fun getReOrderList(orderId: String): ApiCall<ResponseBody>

    /**
     * Here the app id and customer id come from the caller, not from AppConfig or the session.
     */
    fun getOrders(appId: String, customerId: String): ApiCall<ResponseBody>

    companion object : LazyValue<ReorderRepository2>() {
        override fun create(vararg args: Any?): ReorderRepository2 {
            try {
                require(args[0] is Context) { "args[0] must be a Context" }
                val context = args[0] as Context
                require(args[1] is MyOrdersApi) { "args[1] must be a ReorderRepository" }
                val myOrdersApi = args[1] as MyOrdersApi
                return ReorderRepositoryImpl(context, myOrdersApi)
            } catch (e: Exception) {
                // Logs under the ReorderRepository tag, then rethrows with the message alone.
                Log.e("ReorderRepository", e.message.toString())
                throw RuntimeException(e.message.toString())
            }
        }
    }
}
