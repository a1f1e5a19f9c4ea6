/*
 * Handles the result of appending a gift card to the checkout. Success requires no user errors and
 * a positive amount used on the first applied gift card. The order total is then stored net of
 * that amount, and the card id is kept on AppSettings.currentOrder before the callback receives
 * it. User errors and thrown exceptions are both reported as "invalid_coupon".
 */
package app.checkout2

import app.json.ResultCallback
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorLogger

class GiftCardCallback internal constructor(private val callback: ResultCallback<Order>) :
    (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        if (result is GraphCallResult.Success) {
            try {
                if (result.response.data!!.checkoutGiftCardsAppend.checkoutUserErrors?.isEmpty() != false) {
                    val checkout = result.response.data!!.checkoutGiftCardsAppend.checkout
                    // Only index 0 is read. An empty appliedGiftCards list throws, and the catch
                    // below reports that as "invalid_coupon".
                    if (checkout.appliedGiftCards[0].amountUsedV2.amount.toFloat() > 0f) {
                        AppSettings.currentOrder.checkoutID = checkout.id.toString()
                        AppSettings.currentOrder.shopifyCheckoutURL = checkout.webUrl
                        // For example, a 50.00 checkout total with 20.00 used from the card stores
                        // 30.00 as the total price.
                        AppSettings.currentOrder.totalPrice = checkout.totalPriceV2.amount.toFloat() - checkout.appliedGiftCards[0].amountUsedV2.amount.toFloat()
                        AppSettings.currentOrder.appliedGiftCardID = checkout.appliedGiftCards[0].id.toString()
                        AppSettings.currentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                        AppSettings.currentOrder.inclusiveTax = checkout.taxesIncluded
                        if (checkout.note != null && checkout.note != "null") {
                            AppSettings.currentOrder.note = checkout.note
                        }
                        callback.onSuccess(AppSettings.currentOrder)
                    }
                    else {
                        // A card that covered nothing is treated as a failure, even though the
                        // mutation reported no user errors.
                        errorLogger.logError(Throwable(result.response.data.toString()), true)
                        callback.onFailure("Unfortunately, there was an issue while applying the Gift Card")
                    }
                } else {
                    errorLogger.logError(Throwable(result.response.data.toString()), true)
                    callback.onFailure("invalid_coupon")
                }
            } catch (e: Exception) {
                errorLogger.logException(e, true)
                e.printStackTrace()
                callback.onFailure("invalid_coupon")
            }
        } else if (result is GraphCallResult.Failure) {
            // Failure messages are logged and then forwarded to the callback unchanged.
            errorLogger.logError(Throwable(result.error.message.toString()), true)
            callback.onFailure(result.error.message)
        }
    }
}
