/*
 * Finishes account creation by logging the new customer in with the same password when the create
 * mutation reports no user errors, handing the login's result to onSuccess or onError. Returned
 * user errors, transport failures and exceptions while reading the response all end in onError.
 */
package app.account

import com.makebeautyinternational.R
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.appInstance

class CreateAccountHandler(
        private val password: String,
        private val onSuccess: (UserSession) -> Unit,
        private val onError: (Throwable) -> Unit) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(input: GraphCallResult<Storefront.Mutation>) {
        if (input is GraphCallResult.Success) {
            try {
                // A null error list and an empty one both count as a clean creation.
                if (input.response.data!!.customerCreate.customerUserErrors == null || input.response.data!!.customerCreate.customerUserErrors.isEmpty()) {
                    // The login gets this handler's own callbacks, so the session reaches the
                    // caller from the login call and not from here.
                    ShopifyAccountApi.login(input.response.data!!.customerCreate.customer.email, password, onSuccess, onError)
                } else {
                    // Only the first user error's message is reported, even when several are
                    // returned.
                    onError(Throwable(input.response.data!!.customerCreate.customerUserErrors[0].message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while reading the response replaces its detail with the localized
                // generic message.
                onError(Throwable(appInstance.appContext().resources.getString(R.string.generic_error_message)))
            }
        } else if (input is GraphCallResult.Failure) {
            onError(Throwable(appInstance.appContext().resources.getString(R.string.generic_error_message)))
        }
    }
}
