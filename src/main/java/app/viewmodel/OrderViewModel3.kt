/*
 * Wraps two repository calls, posting a JSON body to a URL and reordering by order id, behind a
 * connectivity check; offline, each sends the error callback a Throwable with a fixed message and
 * skips the repository.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import com.qualaro.robin.kotlin.connectivity
import okhttp3.ResponseBody
import org.json.JSONObject
import app.repository.ReorderRepository

class OrderViewModel3(private val repository: ReorderRepository) : ViewModel() {

    fun postRequest(
        url: String, obj: JSONObject,
        onAvailSuccess: (responseBody: ResponseBody) -> Unit,
        onErrorReturn: (throwable: Throwable) -> Unit) {
        // The check runs once per call, and offline callers get the error callback synchronously,
        // before any request is built.
        if (connectivity.isConnected()) {
            repository.postReorder(url, obj)
                .subscribe({ onErrorReturn(it) },
                    { onAvailSuccess(it) })

        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun reOrder(orderId: String,
                onReOrderSuccess: (responseBody: ResponseBody) -> Unit,
                onErrorReturn: (throwable: Throwable) -> Unit) {
        // This uses the same offline guard as postRequest, so both methods fail the same way
        // without a network.
        if (connectivity.isConnected()) {
            repository.reorderOrder(orderId)
                .subscribe({ onErrorReturn(it) },
                    { onReOrderSuccess(it) })

        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
