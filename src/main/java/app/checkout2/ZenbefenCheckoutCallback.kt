/*
 * Handles a discount-code-apply result for the separate Zenbefen order. The returned checkout's
 * id, URL, total, tax and tax flag are written to AppSettings.zenbefenCurrentOrder rather than
 * currentOrder, saved under their own preference keys, and then that order is passed to the
 * callback. User errors and thrown exceptions report an empty failure key, and a transport Failure
 * forwards its message.
 */
package app.checkout2

import app.json.ResultCallback
import app.prefs.PreferenceStore
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorLogger

class ZenbefenCheckoutCallback internal constructor(
    private val callback: ResultCallback<Order>
) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        if (result is GraphCallResult.Success) {
            try {
                // A null user-error list and an empty one both count as success.
                if (result.response.data!!.checkoutDiscountCodeApplyV2.checkoutUserErrors?.isEmpty() != false) {
                    val checkout = result.response.data!!.checkoutDiscountCodeApplyV2.checkout
                    // The id goes to zenbefenCheckoutID, and the checkout note is not copied onto
                    // this order.
                    AppSettings.zenbefenCurrentOrder.zenbefenCheckoutID = checkout.id.toString()
                    AppSettings.zenbefenCurrentOrder.shopifyCheckoutURL = checkout.webUrl
                    AppSettings.zenbefenCurrentOrder.totalPrice = checkout.totalPriceV2.amount.toFloat()
                    AppSettings.zenbefenCurrentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                    AppSettings.zenbefenCurrentOrder.inclusiveTax = checkout.taxesIncluded

                    // Separate keys keep these values apart from CHECKOUT_ID and CHECKOUT_URL. A
                    // store exception is only printed, and success is still reported.
                    try {
                        PreferenceStore.putString(
                            "ZENBEFEN_CHECKOUT_ID", checkout.id.toString()
                        )
                        PreferenceStore.putString(
                            "ZENBEFEN_CHECKOUT_URL", checkout.webUrl.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    callback.onSuccess(AppSettings.zenbefenCurrentOrder)
                } else {
                    errorLogger.logError(Throwable(result.response.data.toString()), true)
                    callback.onFailure("")
                }
            } catch (e: Exception) {
                errorLogger.logException(e, true)
                e.printStackTrace()
                callback.onFailure("")
            }
        } else if (result is GraphCallResult.Failure) {
            callback.onFailure(result.error.message)
        }
    }
}
