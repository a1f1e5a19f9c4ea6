/*
 * Wraps leaflet register and update calls on LeafletRepository behind a connectivity check. Each
 * ApiResponse goes to the success callback and any Throwable to the error callback. Both methods
 * share this shape and keep no state between calls.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

import app.model.LeafletRegisterRequestBody
import app.model.LeafletUpdateRequestBody
import app.repository.LeafletRepository

import com.qualaro.robin.kotlin.data.model.response.ApiResponse
import com.qualaro.robin.kotlin.networkUtil

class LeafletViewModel(private val repository: LeafletRepository) : ViewModel() {

    fun registerLeaflet(
        leafletRegisterRequestBody: LeafletRegisterRequestBody,
        OnUpdateSuccess: (ApiResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            // The repository's subscribe takes the failure handler first and the result handler
            // second, so onErrorReturn is listed before OnUpdateSuccess.
            repository.registerPriceTesting(leafletRegisterRequestBody)
                .subscribe(
                    { onErrorReturn(it) },
                    { OnUpdateSuccess(it) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun updateLeaflet(
        header: String,
        url:String,
        leafletUpdateResponseBody: LeafletUpdateRequestBody,
        OnUpdateSuccess: (ApiResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            // header and url are passed on untouched, with no check on them here.
            repository.updatePriceTesting(header,url,leafletUpdateResponseBody)
                .subscribe(
                    { onErrorReturn(it) },
                    { OnUpdateSuccess(it) }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
