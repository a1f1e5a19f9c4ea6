/*
 * Turns the result of a Storefront checkoutLineItemsReplace mutation for one order into either a
 * success or a short failure message on a ResultCallback. Every result is first passed to
 * CheckoutService.trackCheckoutEvent with status INITIATED. On a clean success, the returned
 * checkout's id, web URL and total price are copied onto the current order in AppSettings. The id
 * and URL are then saved to PreferenceStore before onSuccess receives that order. User errors,
 * GraphQL errors and call failures each map to a failure string.
 */
package app.checkout2

import app.json.ResultCallback
import app.status.ProviderType
import app.status.RequestStatus
import app.storage.PreferenceStore
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CheckoutUserError
import com.shopify.graphql.support.Error
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.robin.kotlin.crashLogger

/**
 * Implementing the function type lets an instance be invoked like a lambda with the call result.
 */
class ZenbefenCheckoutCallback2(
    private val order: Order,
    private val callback: ResultCallback<Order>
) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        CheckoutService.trackCheckoutEvent(
            result, order, true, ProviderType.ZENBEFEN, RequestStatus.INITIATED
        )
        if (result is GraphCallResult.Success) {
            try {
                if (!result.response.hasErrors) {
                    // A null or empty userErrors list counts as success. If data is null, data!!
                    // throws, and the outer catch reports that as a failure.
                    if (result.response.data!!.checkoutLineItemsReplace.userErrors.isNullOrEmpty()) {
                        val checkout = result.response.data!!.checkoutLineItemsReplace.checkout
                        AppSettings.getZenbefenCurrentOrder().zenbefenCheckoutID =
                            checkout.id.toString()
                        AppSettings.getZenbefenCurrentOrder().zenbefenShopifyCheckoutURL =
                            checkout.webUrl
                        AppSettings.getZenbefenCurrentOrder().totalPrice =
                            checkout.totalPriceV2.getAmount().toFloat()

                        // Save errors are only printed, so a failed save still reaches onSuccess
                        // with the updated order.
                        try {
                            PreferenceStore.saveString("ZENBEFEN_CHECKOUT_ID", checkout.id.toString())
                            PreferenceStore.saveString("ZENBEFEN_CHECKOUT_URL", checkout.webUrl.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        callback.onSuccess(AppSettings.getZenbefenCurrentOrder())
                    } else {
                        val mutationResult = result.response.data as Storefront.Mutation?
                        if (mutationResult != null) {
                            // Only the first user error is inspected, and that index exists
                            // because the empty case went to the success branch. Either the
                            // message "Checkout does not exist" or the code INVALID gives the same
                            // failure text.
                            if ((mutationResult.checkoutLineItemsReplace.userErrors[0] as CheckoutUserError).message.equals("Checkout does not exist") || (mutationResult.checkoutLineItemsReplace.userErrors[0] as CheckoutUserError).code.toString() == "INVALID") {
                                callback.onFailure("Checkout does not exist")
                            } else {
                                crashLogger.logError(Throwable(mutationResult.toString()), true)
                                callback.onFailure("Error while updating the checkout, Please try again.")
                            }
                        }
                    }
                } else {
                    try {
                        crashLogger.logError(
                            Throwable(result.response.errors.toString()),
                            true,
                        )
                        // With an empty error list the errors are still logged, but the method
                        // returns without calling the callback.
                        if (result.response.errors.isEmpty()) return

                        // The message "Timeout" and the rate-limit message below both end as
                        // "Connection lost". A message containing "Checkout is already completed"
                        // is passed on, and anything else becomes "generic".
                        val isTooManyRequest =
                            (result.response.errors.get(0) as Error).message() == "Timeout"
                        if (isTooManyRequest) {
                            callback.onFailure("Connection lost")
                        } else {
                            if ((result.response.errors.get(0) as Error).message() == "Too many requests. Please try again in a few seconds") {
                                callback.onFailure("Connection lost")
                            } else if (
                                (result.response.errors.get(0) as Error).message()
                                    .contains("Checkout is already completed")
                            ) {
                                callback.onFailure("Checkout is already completed")
                            } else {
                                callback.onFailure("generic")
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions while reading the errors are only logged, so the callback is
                        // not called in that case.
                        crashLogger.logError(Throwable(e.toString()), true)
                    }
                }
            } catch (e: Exception) {
                // Any other exception in the success branch ends in this single failure message.
                crashLogger.recordException(e, true)
                e.printStackTrace()
                callback.onFailure("Error while updating Checkout with Address & Email")
            }
        } else if (result is GraphCallResult.Failure) {
            try {
                // Failed calls are handed to handleGraphErrorAlt with the same callback. If that
                // throws, the callback receives "generic" instead.
                CheckoutService.handleGraphErrorAlt(result.error, callback)

            } catch (e: Exception) {
                callback.onFailure("generic")
            }
        }
    }
}
