/*
 * Handles the result of a checkout-creation mutation, recording a tracking event first and then
 * acting on the outcome. On a clean success it copies the checkout id, web URL, total, tax,
 * inclusive-tax flag and note onto the shared current order from AppSettings. It then recalculates
 * the cart total, stores the id and URL in Analytics2 and passes that order to the callback.
 * Field-level user errors go to CheckoutService.handleCheckoutCreateError, top-level GraphQL
 * errors map to "Connection lost" or "generic", and transport failures go to
 * CheckoutService.handleGraphError. The isZenbefen flag only selects the ProviderType used for
 * tracking.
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
 * Used as a plain function on the mutation result; the constructor order supplies tracking data
 * and custom attributes, but the order handed to onSuccess is the global current order.
 */
class CheckoutCallback internal constructor(private val isZenbefen: Boolean, private val order: Order, private val callback: ResultCallback<Order>) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        val service = CheckoutService
        // Tracking runs before the result is inspected, so successes and failures are both
        // recorded.
        if (isZenbefen) {
            service.trackCheckoutEvent(result, order, false, ProviderType.ZENBEFEN, RequestStatus.INITIATED)
        } else {
            service.trackCheckoutEvent(result, order, false, ProviderType.DEFAULT, RequestStatus.INITIATED)
        }
        when (result) {
            is GraphCallResult.Success -> try {
                // hasErrors covers top-level GraphQL errors only; checkoutUserErrors are
                // validation errors carried inside data and are checked separately below.
                if (!result.response.hasErrors) {
                    val checkoutData = result.response.data!!
                    val checkoutUserErrors = checkoutData.checkoutCreate.checkoutUserErrors
                    if (checkoutUserErrors == null || checkoutUserErrors.isEmpty()) {
                        val mutation = result.response.data!!
                        val checkout1 = mutation.checkoutCreate.checkout
                        // These writes change the order shared through AppSettings, so later
                        // readers of the current order see this checkout.
                        AppSettings.getCurrentOrder().checkoutID = checkout1.id.toString()
                        AppSettings.getCurrentOrder().shopifyCheckoutURL = checkout1.webUrl
                        AppSettings.getCurrentOrder().totalPrice = checkout1.totalPriceV2.amount.toFloat()
                        AppSettings.getCurrentOrder().tax = checkout1.totalTaxV2.amount.toFloat()
                        AppSettings.getCurrentOrder().inclusiveTax = checkout1.taxesIncluded
                        AppSettings.getCurrentOrder().customAttributes = order.customAttributes
                        // Runs after totalPrice and tax are set so the cart total is computed from
                        // the values just returned by the server.
                        AppSettings.getCurrentOrder().calculateCartTotal()
                        // The note is copied only when present and not the literal text "null";
                        // otherwise the order keeps its previous note.
                        if (checkout1.note != null && checkout1.note != "null") AppSettings.getCurrentOrder().note = checkout1.note
                        // Analytics errors are printed and swallowed so they cannot stop
                        // onSuccess.
                        try {
                            Analytics2.putString("CHECKOUT_ID", checkout1.id.toString())
                            Analytics2.putString("CHECKOUT_URL", checkout1.webUrl.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback.onSuccess(AppSettings.getCurrentOrder())
                    } else {
                        // The whole response data is reported as text before the error is routed.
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
                        // Only the first error decides the message, and matches are exact string
                        // comparisons, so any other wording gives "generic".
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
                // Any exception while reading the response, including a missing data object, is
                // reported and turned into a "generic" failure.
                errorReporter.reportException(e, true)
                e.printStackTrace()
                callback.onFailure("generic")
            }
            is GraphCallResult.Failure -> try {
                // If the failure handler itself throws, the caller still receives "generic".
                service.handleGraphError(result.error, callback)
            } catch (e: Exception) {
                callback.onFailure("generic")
            }
        }
    }
}
