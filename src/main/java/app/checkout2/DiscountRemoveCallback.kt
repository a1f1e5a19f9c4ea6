/*
 * Handles the result of a discount-code removal mutation. Without user errors, it copies the
 * returned checkout's id, web URL, total, tax, tax-inclusion flag and note into the current order
 * and hands that order to the callback. User errors are reported and surface as "invalid_coupon".
 * Exceptions thrown while reading the response are reported and pass their own message on.
 * Transport failures pass their message on without being reported.
 */
package app.checkout2

import app.json.ResultCallback
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorReporter

class DiscountRemoveCallback internal constructor(private val callback: ResultCallback<Order>) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> try {
                // A missing data payload makes !! throw, which the catch below turns into a
                // failure.
                val checkoutData = result.response.data!!
                val checkoutUserErrors = checkoutData.checkoutDiscountCodeRemove.checkoutUserErrors
                // A null error list counts as empty, so both cases take the success path.
                if (checkoutUserErrors == null || checkoutUserErrors.isEmpty()) {
                    val mutation = result.response.data!!
                    val checkout1 = mutation.checkoutDiscountCodeRemove.checkout
                    AppSettings.getCurrentOrder().checkoutID = checkout1.id.toString()
                    AppSettings.getCurrentOrder().shopifyCheckoutURL = checkout1.webUrl
                    AppSettings.getCurrentOrder().totalPrice = checkout1.totalPriceV2.amount.toFloat()
                    AppSettings.getCurrentOrder().tax = checkout1.totalTaxV2.amount.toFloat()
                    AppSettings.getCurrentOrder().inclusiveTax = checkout1.taxesIncluded
                    // The earlier note is kept when the checkout has none or holds the literal
                    // text "null".
                    if (checkout1.note != null && checkout1.note != "null") AppSettings.getCurrentOrder().note = checkout1.note
                    callback.onSuccess(AppSettings.getCurrentOrder())
                } else {
                    errorReporter.report(Throwable(result.response.data.toString()), true)
                    callback.onFailure("invalid_coupon")
                }
            } catch (e: Exception) {
                errorReporter.report(e, true)
                callback.onFailure(e.message)
            }
            is GraphCallResult.Failure -> callback.onFailure(result.error.message)
        }
    }
}
