/*
 * Handles a checkout-creation result for the Zenbefen order, following the same flow as
 * CheckoutCallback but with ProviderType.ZENBEFEN tracking. On a clean success it fills the order
 * from AppSettings.getZenbefenCurrentOrder() with the checkout id, web URL, total price and the
 * constructor order's custom attributes. It then stores the id and URL under ZENBEFEN_ Analytics2
 * keys and returns that order. Tax, inclusive tax and note are not set here, and the cart total is
 * not recalculated. Errors follow the same routing: user errors go to handleCheckoutCreateError,
 * GraphQL errors map to "Connection lost" or "generic", and transport failures go to
 * handleGraphError.
 */
package app.checkout2

import app.analytics.Analytics2
import app.json.ResultCallback
import app.status.ProviderType
import app.status.RequestStatus
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorReporter

/**
 * The order argument is used for tracking and custom attributes only; the result delivered is the
 * separate Zenbefen current order.
 */
class CheckoutCreateCallback2 internal constructor(private val order: Order, private val callback: ResultCallback<Order>) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        val service = CheckoutService
        service.trackCheckoutEvent(result, order, false, ProviderType.ZENBEFEN, RequestStatus.INITIATED)
        when (result) {
            is GraphCallResult.Success -> {
                service.trackCheckoutEvent(result, order, false, ProviderType.ZENBEFEN, RequestStatus.INITIATED)
                try {
                    // Top-level GraphQL errors are checked before data is read; user errors inside
                    // data are handled in the inner branch.
                    if (!result.response.hasErrors) {
                        val checkoutData = result.response.data!!
                        val checkoutUserErrors = checkoutData.checkoutCreate.checkoutUserErrors
                        if (checkoutUserErrors == null || checkoutUserErrors.isEmpty()) {
                            val mutation = result.response.data!!
                            val checkout1 = mutation.checkoutCreate.checkout
                            // The id goes through a setter method while the URL uses property
                            // syntax; both update the shared Zenbefen order.
                            AppSettings.getZenbefenCurrentOrder().setZenbefenCheckoutID(checkout1.id.toString())
                            AppSettings.getZenbefenCurrentOrder().zenbefenShopifyCheckoutURL = checkout1.webUrl
                            // Only the total price is taken from the response; this order keeps
                            // whatever tax and note it already had.
                            AppSettings.getZenbefenCurrentOrder().totalPrice = checkout1.totalPriceV2.amount.toFloat()
                            AppSettings.getZenbefenCurrentOrder().customAttributes = order.customAttributes
                            // Analytics failures are printed and ignored so the success callback
                            // still runs.
                            try {
                                Analytics2.putString("ZENBEFEN_CHECKOUT_ID", checkout1.id.toString())
                                Analytics2.putString("ZENBEFEN_CHECKOUT_URL", checkout1.webUrl.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            callback.onSuccess(AppSettings.getZenbefenCurrentOrder())
                        } else {
                            // The response data is reported as text before the user errors are
                            // routed.
                            errorReporter.report(Throwable(result.response.data.toString()), true)
                            if (result.response.data!!.checkoutCreate.checkoutUserErrors.size > 0) {
                                service.handleCheckoutCreateError(callback, result)
                            } else {
                                callback.onFailure("generic")
                            }
                        }
                    } else {
                        try {
                            errorReporter.report(Throwable(result.response.errors.toString()), true)
                            if (result.response.errors.isEmpty()) return
                            // Only the first GraphQL error is examined, and any message other than
                            // the two exact strings gives "generic".
                            val error = result.response.errors[0]
                            // Timeouts and rate limiting are reported to the user as a lost connection
                            when {
                                error.message() == "Timeout" -> callback.onFailure("Connection lost")
                                else -> if (error.message() == "Too many requests. Please try again in a few seconds") {
                                    callback.onFailure("Connection lost")
                                } else {
                                    callback.onFailure("generic")
                                }
                            }
                        } catch (e: Exception) {
                            errorReporter.report(Throwable(e.toString()), true)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions raised while reading the response, such as a null data, become a
                    // reported "generic" failure.
                    errorReporter.reportException(e, true)
                    e.printStackTrace()
                    callback.onFailure("generic")
                }
            }
            is GraphCallResult.Failure -> try {
                // If error handling throws, the callback still gets "generic".
                service.handleGraphError(result.error, callback)
            } catch (e: Exception) {
                callback.onFailure("generic")
            }
        }
    }
}
