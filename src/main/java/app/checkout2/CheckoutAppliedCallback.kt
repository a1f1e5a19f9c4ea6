/*
 * Handles the result of a discount-code-apply mutation. It copies the returned checkout's id, web
 * URL, total, tax and tax-inclusion flag into the shared AppSettings.currentOrder, saves the id
 * and URL to PreferenceStore, and then passes that same order object to the callback. Any user
 * error, thrown exception or GraphCallResult.Failure ends in callback.onFailure instead.
 */
package app.checkout2

import app.json.ResultCallback
import app.prefs.PreferenceStore
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorLogger

class CheckoutAppliedCallback internal constructor(private val callback: ResultCallback<Order>) :
    (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {

        if (result is GraphCallResult.Success) {
            try {
                // Proceeds when checkoutUserErrors is null or empty: null gives null != false,
                // which is true, and an empty list gives true != false; only a non-empty list
                // gives false.
                if (result.response.data!!.checkoutDiscountCodeApplyV2.checkoutUserErrors?.isEmpty() != false) {
                    val checkout = result.response.data!!.checkoutDiscountCodeApplyV2.checkout
                    AppSettings.currentOrder.checkoutID = checkout.id.toString()
                    AppSettings.currentOrder.shopifyCheckoutURL = checkout.webUrl
                    AppSettings.currentOrder.totalPrice = checkout.totalPriceV2.amount.toFloat()
                    AppSettings.currentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                    AppSettings.currentOrder.inclusiveTax = checkout.taxesIncluded
                    // A note arriving as the literal text "null" is skipped just like a real null,
                    // so the order keeps whatever note it already had.
                    if (checkout.note != null && checkout.note != "null") {
                        AppSettings.currentOrder.note = checkout.note
                    }

                    // Failures to persist are only printed, so the success callback below still
                    // runs if the store throws.
                    try {
                        PreferenceStore.putString("CHECKOUT_ID", checkout.id.toString())
                        PreferenceStore.putString("CHECKOUT_URL", checkout.webUrl.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    callback.onSuccess(AppSettings.currentOrder)
                } else {
                    errorLogger.logError(Throwable(result.response.data.toString()), true)
                    callback.onFailure("")
                }
            } catch (e: Exception) {
                errorLogger.logException(e, true)
                e.printStackTrace()
                callback.onFailure("")
            }
        }

        else if (result is GraphCallResult.Failure) {
            callback.onFailure(result.error.message)
        }
    }
}
