/*
 * Handles the result of applying a discount code. The code is accepted only when the new checkout
 * total is below preDiscountPrice, or not above it for the configured zero-discount coupon. On
 * acceptance, the checkout's id, URL, total, tax, tax flag and note are written to
 * AppSettings.currentOrder, which is then passed to the callback. A total that fails the
 * comparison gives a readable failure message. User errors and thrown exceptions give an empty
 * failure key, and a transport Failure passes its message on.
 */
package app.checkout2

import app.json.ResultCallback
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorLogger

class DiscountCodeCallback internal constructor(
    private val code: String,
    private val preDiscountPrice: Float?,
    private val callback: ResultCallback<Order>
) : (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        if (result is GraphCallResult.Success) {
            try {
                if (result.response.data!!.checkoutDiscountCodeApplyV2.checkoutUserErrors?.isEmpty() != false) {
                    val checkout = result.response.data!!.checkoutDiscountCodeApplyV2.checkout
                    val total: Float
                    val total1: Float
                    // The zero-discount coupon is accepted even when the total does not drop
                    if (AppConfig.ZERO_DISCOUNT_COUPON && AppConfig.ZERO_DISCOUNT_COUPON_CODE.equals(code, ignoreCase = true)) {
                        total = checkout.totalPriceV2.amount.toFloat()
                        // preDiscountPrice must be non-null here. A null throws, is caught below
                        // and is reported as an empty failure key.
                        total1 = preDiscountPrice!!
                        // Equal totals pass on this branch: with 40.00 before and 40.00 after,
                        // 40.00 <= 40.00 succeeds.
                        if (total <= total1) {
                            AppSettings.currentOrder.checkoutID = checkout.id.toString()
                            AppSettings.currentOrder.shopifyCheckoutURL = checkout.webUrl
                            AppSettings.currentOrder.totalPrice =
                                checkout.totalPriceV2.amount.toFloat()
                            AppSettings.currentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                            AppSettings.currentOrder.inclusiveTax = checkout.taxesIncluded
                            if (checkout.note != null && checkout.note != "null") {
                                AppSettings.currentOrder.note = checkout.note
                            }
                            callback.onSuccess(AppSettings.currentOrder)
                        } else {
                            callback.onFailure("Your cart does not meet the requirements for the Discount code")
                        }
                    } else {
                        total = checkout.totalPriceV2.amount.toFloat()
                        total1 = preDiscountPrice!!
                        // The comparison is strict here. A total of 40.00 before and 40.00 after
                        // fails with the requirements message, while 40.00 before and 36.00 after
                        // succeeds.
                        if (total < total1) {
                            AppSettings.currentOrder.checkoutID = checkout.id.toString()
                            AppSettings.currentOrder.shopifyCheckoutURL = checkout.webUrl
                            AppSettings.currentOrder.totalPrice =
                                checkout.totalPriceV2.amount.toFloat()
                            AppSettings.currentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                            AppSettings.currentOrder.inclusiveTax = checkout.taxesIncluded
                            if (checkout.note != null && checkout.note != "null") {
                                AppSettings.currentOrder.note = checkout.note
                            }
                            callback.onSuccess(AppSettings.currentOrder)
                        } else {
                            callback.onFailure("Your cart does not meet the requirements for the Discount code")
                        }
                    }
                } else {
                    // Rejected codes are logged with the full response data but reported to the
                    // caller with an empty failure key.
                    errorLogger.logError(Throwable(result.response.data.toString()), true)
                    callback.onFailure("")
                }
            } catch (e: Exception) {
                errorLogger.logException(e, true)
                e.printStackTrace()
                callback.onFailure("")
            }
        } else if (result is GraphCallResult.Failure) callback.onFailure(result.error.message)
    }
}
