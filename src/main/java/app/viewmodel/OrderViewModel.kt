/*
 * Requests orders from MyAccountRepository when online and parses the raw response body as JSON
 * into Order objects with ProductJsonParser2. The list or an error is then delivered through
 * callbacks.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

import app.json.ProductJsonParser2
import app.repository.MyAccountRepository

import com.qualaro.model.Order
import com.qualaro.robin.kotlin.networkUtil

import org.json.JSONObject

class OrderViewModel (private val repository: MyAccountRepository) : ViewModel() {

    fun getOrders(
        onGetOrderSuccess: (List<Order>) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {
            if (networkUtil.isOnline()) {
                // The first handler takes the failure and the second the body. The body is read
                // whole with string() and must be a JSON object, or JSONObject throws.
                repository.getOrders()
                    .subscribe({
                        onErrorReturn(it)
                    }, { response ->
                        val jsonObject = JSONObject(response.string())

                        // Parse the orders from the JSON response
                        val orders = ProductJsonParser2.parseOrders(jsonObject)

                        // Invoke the onGetOrderSuccess callback with the parsed order list
                        onGetOrderSuccess(orders)
                    })
            } else {
                onErrorReturn(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (e: Exception) {
            // Exceptions caught here are only logged, and neither callback is invoked for them.
            networkUtil.logException(e, true)
        }
    }
}
