/*
 * Implements ReorderRepository2 by wrapping two MyOrdersApi requests in ApiCall objects. Each
 * request runs only when execute is called, and each awaits the response body.
 */
package app.repository

import android.content.Context
import app.dialog.ApiCall
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.MyOrdersApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

internal class ReorderRepositoryImpl(
    private val context: Context,
    private val myOrdersApi: MyOrdersApi
) : ReorderRepository2 {

    override fun getReOrderList(orderId: String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute() : ResponseBody {
                // The reorder list uses the fixed app id from AppConfig together with the order id
                // captured from the argument.
                return myOrdersApi.getReOrderListAsync(
                    AppConfig.APP_ID,
                    orderId
                ).await()
            }
        }
    }

    override fun getOrders(appId: String, customerId: String): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(Dispatchers.Default, Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // Both ids are passed exactly as given, and no session lookup happens here.
                return myOrdersApi.getOrdersAsync(appId, customerId).await()
            }
        }
    }

}
