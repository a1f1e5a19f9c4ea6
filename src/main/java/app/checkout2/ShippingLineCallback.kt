/*
 * Handles the result of a shipping-line update on the current checkout. When no user errors come
 * back, it refreshes the shared current order from AppSettings with the returned checkout id, URL,
 * total, tax and inclusive-tax flag. It then attaches the shipping rates given at construction,
 * recalculates the cart total and passes the order to the callback. User errors and exceptions
 * give "generic", while transport failures pass their own message.
 */
package app.checkout2

import app.json.ResultCallback
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.ShippingRate
import com.qualaro.robin.kotlin.errorReporter

/**
 * shippingRates come from the caller and are stored as given; rates in the response are not read.
 */
class ShippingLineCallback internal constructor(private val shippingRates: List<ShippingRate>, private val callback: ResultCallback<Order>) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> try {
                val checkoutData = result.response.data!!
                val checkoutUserErrors = checkoutData.checkoutShippingLineUpdate.checkoutUserErrors
                if (checkoutUserErrors == null || checkoutUserErrors.isEmpty()) {
                    val mutation = result.response.data!!
                    val checkout1 = mutation.checkoutShippingLineUpdate.checkout
                    AppSettings.getCurrentOrder().checkoutID = checkout1.id.toString()
                    AppSettings.getCurrentOrder().shopifyCheckoutURL = checkout1.webUrl
                    AppSettings.getCurrentOrder().totalPrice = checkout1.totalPriceV2.amount.toFloat()
                    // Replaces the order's shipping rate list before the cart total is
                    // recalculated below.
                    AppSettings.getCurrentOrder().shippingRates = shippingRates
                    AppSettings.getCurrentOrder().tax = checkout1.totalTaxV2.amount.toFloat()
                    AppSettings.getCurrentOrder().inclusiveTax = checkout1.taxesIncluded
                    AppSettings.getCurrentOrder().calculateCartTotal()
                    // The note is copied only when present and not the literal text "null".
                    if (checkout1.note != null && checkout1.note != "null") AppSettings.getCurrentOrder().note = checkout1.note
                    callback.onSuccess(AppSettings.getCurrentOrder())
                } else {
                    // The user error list is reported as text, but the caller only sees "generic".
                    errorReporter.report(Throwable(result.response.data!!.checkoutShippingLineUpdate.checkoutUserErrors.toString()), true)
                    callback.onFailure("generic")
                }
            } catch (e: Exception) {
                errorReporter.reportException(e, true)
                e.printStackTrace()
                callback.onFailure("generic")
            }
            is GraphCallResult.Failure -> {
                errorReporter.reportException(result.error, true)
                // Unlike the success path, the failure passes the error's own message rather than
                // "generic".
                callback.onFailure(result.error.message)
            }
        }
    }
}
