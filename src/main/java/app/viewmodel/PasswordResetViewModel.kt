/*
 * Resets a password through ShopifyAccountApi only when the device is connected, passing the
 * outcome to the caller's success or failure callback.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.account.ShopifyAccountApi
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.Storefront
import com.qualaro.robin.kotlin.connectivity

class PasswordResetViewModel :ViewModel(){
    fun resetPassword(
        email: String,
        onResetPasswordCallSuccess: (response :GraphResponse<Storefront.Mutation>) -> Unit,
        onResetPasswordCallFailure: (throwable: String) -> Unit
    ) {
        if (connectivity.isConnected()) {
            ShopifyAccountApi.resetPassword(
                email,
                { onResetPasswordCallSuccess(it) }
            ) { onResetPasswordCallFailure(it) }
        } else {
            // Failure is reported as text, so the Throwable becomes "java.lang.Throwable: NO
            // INTERNET CONNECTION".
            onResetPasswordCallFailure(Throwable("NO INTERNET CONNECTION").toString())
        }
    }

}
