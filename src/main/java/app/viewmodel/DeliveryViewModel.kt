/*
 * Wraps cart repository calls for custom delivery, private delivery slots, routing,
 * custom-delivery checkout and stacked discount validation, each behind a connectivity check.
 * Every public method first asks networkMonitor whether the device is connected. If it is, the
 * method subscribes to the repository call with two small wrapper objects, one per outcome, that
 * pass the result to the caller's lambdas or ResultCallback. If it is not, the method calls the
 * error path directly with a Throwable, so callers get failures through one handler whether the
 * request failed or never started. No state is kept between calls.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.cart2.StackDiscountRequest
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import app.repository.CartRepository
import app.discount.StackDiscountResponse
import com.qualaro.robin.kotlin.networkMonitor
import okhttp3.ResponseBody
import app.delivery.DeliverySlotsResponse

/**
 * Holds only the repository, so the requests are independent of each other and may be made in any
 * order or repeated.
 */
class DeliveryViewModel(
    private val repository: CartRepository,
) : ViewModel() {
    /**
     * Success hands back the raw ResponseBody, so the caller does any parsing.
     */
    fun requestCustomDelivery(
        customDeliveryRequest: CustomDeliveryRequest,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        if (networkMonitor.isConnected()) {
            // The error handler is passed first, the success handler second.
            repository
                .getCustomDelivery(customDeliveryRequest)
                .subscribe(CustomDeliveryErrorCallback(onErrorReturn), CustomDeliverySuccessCallback(onGetCustomDeliverySuccess))
        } else {
            // Offline and repository failures both reach onErrorReturn as a Throwable; only the
            // message text tells an offline failure apart.
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun requestPrivateDelivery(
        appId: String,
        serviceOption: String,
        onPrivateDeliverySuccess: (DeliverySlotsResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        // The fully qualified reference resolves to the same networkMonitor as the import used by
        // the other methods.
        if (com.qualaro.robin.kotlin.networkMonitor.isConnected()) {
            repository
                .getPrivateDeliverySlots(appId, serviceOption)
                .subscribe(PrivateDeliveryErrorCallback(onErrorReturn), PrivateDeliverySuccessCallback(onPrivateDeliverySuccess))
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Unlike the other requests, both outcomes go to one ResultCallback: the ResponseBody on
     * success goes to onSuccess, and repository failures and the offline case go to onError.
     */
    fun requestRoute(
        appId: String,
        routeProductRequest: RouteProductRequest,
        routeResponse: ResultCallback,
    ) {
        if (com.qualaro.robin.kotlin.networkMonitor.isConnected()) {
            repository.getRouteProduct(appId, routeProductRequest).subscribe(RouteErrorCallback(routeResponse), RouteSuccessCallback(routeResponse))
        } else {
            // The offline case uses the same onError entry point as a failed request.
            routeResponse.onError(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Same pattern as requestCustomDelivery, but it calls the checkout endpoint with the checkout
     * data.
     */
    fun checkoutCustomDelivery(
        customDeliveryCheckoutData: CustomDeliveryCheckoutData,
        onGetCustomDeliverySuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        if (networkMonitor.isConnected()) {
            repository
                .getCustomDeliveryCheckout(customDeliveryCheckoutData)
                .subscribe(CheckoutErrorCallback(onErrorReturn), CheckoutSuccessCallback(onGetCustomDeliverySuccess))
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Calls validateStackDiscountCoupon2 with the app id; the success value already arrives typed
     * as StackDiscountResponse.
     */
    fun requestStackDiscount(
        appid: String,
        stackDiscountRequest: StackDiscountRequest,
        onStackDiscountSuccess: (StackDiscountResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        if (networkMonitor.isConnected()) {
            repository
                .validateStackDiscountCoupon2(appid, stackDiscountRequest)
                .subscribe(StackDiscountErrorCallback(onErrorReturn), StackDiscountSuccessCallback(onStackDiscountSuccess))
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
    /**
     * The success wrappers below pass their argument on unchanged to the held callback, with no
     * filtering or transformation.
     */
    private class CustomDeliverySuccessCallback(
        private val callback: (ResponseBody) -> Unit,
    ) : (ResponseBody) -> Unit {
        override fun invoke(it: ResponseBody) {
            callback(it)
        }
    }
    private class PrivateDeliverySuccessCallback(
        private val callback: (DeliverySlotsResponse) -> Unit,
    ) : (DeliverySlotsResponse) -> Unit {
        override fun invoke(it: DeliverySlotsResponse) {
            callback(it)
        }
    }

    private class CheckoutSuccessCallback(
        private val callback: (ResponseBody) -> Unit,
    ) : (ResponseBody) -> Unit {
        override fun invoke(it: ResponseBody) {
            callback(it)
        }
    }

    /**
     * Adapts the ResultCallback to the function type that subscribe takes by calling its
     * onSuccess.
     */
    private class RouteSuccessCallback(
        private val routeResponse: ResultCallback,
    ) : (ResponseBody) -> Unit {
        override fun invoke(it: ResponseBody) {
            routeResponse.onSuccess(it)
        }
    }
    private class StackDiscountSuccessCallback(
        private val callback: (StackDiscountResponse) -> Unit,
    ) : (StackDiscountResponse) -> Unit {
        override fun invoke(it: StackDiscountResponse) {
            callback(it)
        }
    }

    /**
     * The error wrappers pass the Throwable on unchanged, so callers see the repository's own
     * exception.
     */
    private class CustomDeliveryErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    private class CheckoutErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    private class PrivateDeliveryErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    /**
     * Sends failures to the same ResultCallback that RouteSuccessCallback uses, through onError.
     */
    private class RouteErrorCallback(
        private val routeResponse: ResultCallback,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            routeResponse.onError(it)
        }
    }

    private class StackDiscountErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }
}
