/*
 * Handles the result of a checkoutCreate mutation. Each result is first passed to
 * CheckoutService.trackCheckoutEvent, with the provider type chosen by the zenbefen flag. A clean
 * response fills AppSettings.currentOrder from the created checkout, saves its id and URL, and
 * reports success. User errors go to CheckoutService.handleCheckoutCreateError, and response-level
 * errors are mapped to short failure keys. A transport Failure goes to
 * CheckoutService.handleGraphError.
 */
package app.checkout2

import app.json.ResultCallback
import app.prefs.PreferenceStore
import app.status.ProviderType
import app.status.RequestStatus
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.errorLogger

class CheckoutCreateCallback internal constructor(
    private val zenbefen: Boolean,
    private val order: Order,
    private val callback: ResultCallback<Order>
) : (GraphCallResult<Storefront.Mutation>) -> Unit {

    private fun reportFailure(e: Exception) {
        errorLogger.logException(e, true)
        e.printStackTrace()
        callback.onFailure("generic")
    }

    /**
     * Logs the error's text as a new Throwable. Only if that logging itself throws does it fall
     * back to reportFailure, which calls the callback.
     */
    private fun reportNestedFailure(error: Exception) {
        try {
            errorLogger.logError(Throwable(error.toString()), true)
        } catch (e: Exception) {
            reportFailure(e)
        }
    }

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {

        // This runs before the result type is checked, so the event is recorded for Success and
        // Failure alike.
        if (zenbefen) {
            CheckoutService
                .trackCheckoutEvent(result, order, false, ProviderType.ZENBEFEN, RequestStatus.INITIATED)
        } else {
            CheckoutService
                .trackCheckoutEvent(result, order, false, ProviderType.DEFAULT, RequestStatus.INITIATED)
        }

        if (result is GraphCallResult.Success) {

            try {
                // When the response carries errors, this block is skipped without returning, so
                // control falls through to the response-error handling further down.
                if (!result.response.hasErrors) {
                    if (result.response.data!!.checkoutCreate.checkoutUserErrors?.isEmpty() != false) {
                        val checkout = result.response.data!!.checkoutCreate.checkout
                        AppSettings.currentOrder.checkoutID = checkout.id.toString()
                        AppSettings.currentOrder.shopifyCheckoutURL = checkout.webUrl
                        AppSettings.currentOrder.totalPrice = checkout.totalPriceV2.amount.toFloat()
                        AppSettings.currentOrder.tax = checkout.totalTaxV2.amount.toFloat()
                        AppSettings.currentOrder.inclusiveTax = checkout.taxesIncluded
                        // Custom attributes come from the order passed in rather than from the
                        // response. calculateCartTotal runs only after the total and tax fields
                        // are set.
                        AppSettings.currentOrder.customAttributes = order.customAttributes
                        AppSettings.currentOrder.calculateCartTotal()

                        if (checkout.note != null && checkout.note != "null") {
                            AppSettings.currentOrder.note = checkout.note
                        }
                        try {
                            PreferenceStore.putString("CHECKOUT_ID", checkout.id.toString())
                            PreferenceStore.putString("CHECKOUT_URL", checkout.webUrl.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback.onSuccess(AppSettings.currentOrder)
                        return
                    } else {

                        errorLogger.logError(Throwable(result.response.data.toString()), true)
                        println("response----" + result.response.data!!.checkoutCreate.checkoutUserErrors)

                        // Hands the user-error list to CheckoutService together with the callback,
                        // and that service then reports the failure.
                        if (result.response.data!!.checkoutCreate.checkoutUserErrors.isNotEmpty()) {

                            CheckoutService
                                .handleCheckoutCreateError(callback, result)
                            return
                        }

                        callback.onFailure("generic")
                        return
                    }
                }
            } catch (e: Exception) {
                reportFailure(e)
                return
            }

            try {

                // Logs the full error list, but only the first error's message decides the failure
                // key. For example, "Timeout" gives "Connection lost", while any message not
                // matched below gives "generic".
                errorLogger.logError(Throwable(result.response.errors.toString()), true)

                if (result.response.errors.isNotEmpty()) {
                    try {

                        // Timeouts and rate limiting are both shown as a lost connection
                        if ((result.response.errors[0]).message() == "Timeout") {
                            callback.onFailure("Connection lost")
                            return
                        }

                        else if ((result.response.errors[0]).message() == "Too many requests. Please try again in a few seconds") {
                            callback.onFailure("Connection lost")
                            return
                        }

                        else {
                            callback.onFailure("generic")
                            return
                        }
                    } catch (error: Exception) {
                        reportNestedFailure(error)
                    }
                }
            } catch (error: Exception) {
                reportNestedFailure(error)
            }
        }

        else if (result is GraphCallResult.Failure) {

            // A transport-level Failure is translated by CheckoutService.handleGraphError. If that
            // call throws, the caller still receives "generic".
            try {
                CheckoutService
                    .handleGraphError(result.error, callback)
            }
            catch (e: Exception) {
                callback.onFailure("generic")
            }
        }
    }
}
