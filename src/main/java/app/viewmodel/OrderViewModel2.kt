/*
 * Fetches a customer's orders for an app and requests reorder data for one order, both through the
 * repository and only when a connection is reported. Order responses arrive as a raw body and are
 * parsed into Order objects here. Reorder responses are handed over unread.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.json.ProductJsonParser2
import app.repository.ReorderRepository2
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.connectivity
import okhttp3.ResponseBody
import org.json.JSONObject

class OrderViewModel2(private val repository: ReorderRepository2) : ViewModel() {

    fun fetchOrders(
        appId: String,
        customerId: String,
        onAvailSuccess: (List<Order>) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.getOrders(appId, customerId)
                .handleResult(
                    {
                        onErrorReturn(it)
                    },
                    {
                        // The whole body is read into a string, which must hold a JSON object for
                        // ProductJsonParser2 to build the order list.
                        val orders = ProductJsonParser2.parseOrders(JSONObject(it.string()))
                        onAvailSuccess.invoke(orders)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun reorder(
        orderId: String,
        onReOrderSuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.getReOrderList(orderId)
                .handleResult(
                    {
                        onErrorReturn(it)
                    },
                    {
                        // The body is passed on unread, so the callback must read it.
                        onReOrderSuccess.invoke(it)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
