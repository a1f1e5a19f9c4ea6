/*
 * Checks connectivity, then hands an address id to ShopifyAccountApi.deleteAddress and passes the
 * returned string to onSuccessString or any failure to onErrorReturn.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

import app.account.ShopifyAccountApi
import app.repository.MyAddressRepository

import com.qualaro.robin.kotlin.networkUtil

class AddressViewModel(private val repository: MyAddressRepository) : ViewModel() {

    fun getAddressById(
        addressId: String,
        onSuccessString: (String) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            ShopifyAccountApi.deleteAddress(
                addressId,
                { addressDet ->
                    onSuccessString(addressDet)
                },
                { error ->
                    onErrorReturn(error)
                }
            )
        } else {
            // Offline callers get an error through the same callback and no request is made.
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
