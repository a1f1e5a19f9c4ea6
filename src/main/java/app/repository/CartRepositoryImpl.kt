/*
 * Implements the cart operations over CartApi by returning one ApiCall per request, each built
 * with Dispatchers.Default and Dispatchers.Main. The methods themselves only build the ApiCall;
 * the api is called inside its suspend execute, which awaits the result and returns it. Because of
 * that, arguments and global values such as the current language are read when execute runs. Slot
 * validation goes through an inner class that picks the delivery or pickup endpoint.
 */
package app.repository

import app.cart2.StackDiscountRequest
import app.delivery.DeliverySlotsResponse
import app.dialog.ApiCall
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import analytics2.LanguageManager
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.network.CartApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import okhttp3.ResponseBody

class CartRepositoryImpl(private val cartApi: CartApi) : CartRepository {

    override fun validateStackDiscountCoupon2(appid: String, stackDiscountRequest: StackDiscountRequest): ApiCall<StackDiscountResponse> {
        return object : ApiCall<StackDiscountResponse>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): StackDiscountResponse {
                return cartApi.validateStackDiscountCoupon(appid, stackDiscountRequest).await()
            }
        }
    }

    /**
     * Returns a new DeliverySlotValidation, so the endpoint is chosen from the checkout data when
     * execute runs.
     */
    override fun getCustomDeliveryCheckout(customDeliveryCheckoutData: CustomDeliveryCheckoutData): ApiCall<ResponseBody> {
        return DeliverySlotValidation(customDeliveryCheckoutData, dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main)
    }

    // Validates the chosen slot against the delivery endpoint or, for any other service option, the pickup endpoint.
    inner class DeliverySlotValidation(private val customDeliveryCheckoutData: CustomDeliveryCheckoutData, dispatcher: CoroutineDispatcher, resultDispatcher: MainCoroutineDispatcher)
        : ApiCall<ResponseBody>(dispatcher, resultDispatcher) {

        /**
         * The comparison is exact and case-sensitive, so "Delivery" and "pickup" both take the
         * pickup branch. Only that branch sends pickuptime, and both branches use AppConfig.APP_ID
         * rather than a caller-supplied id.
         */
        override suspend fun execute(): ResponseBody {
            return when {
                customDeliveryCheckoutData.serviceOption == "delivery" -> {
                    cartApi.validateDeliverySlotsAsync(AppConfig.APP_ID, customDeliveryCheckoutData.serviceOption, customDeliveryCheckoutData.date).await()
                }
                else -> {
                    cartApi.validatePickupSlotsAsync(AppConfig.APP_ID, customDeliveryCheckoutData.serviceOption, customDeliveryCheckoutData.date, customDeliveryCheckoutData.pickuptime).await()
                }
            }
        }
    }

    override fun getPrivateDeliverySlots(appId: String, serviceOption: String): ApiCall<DeliverySlotsResponse> {
        return object : ApiCall<DeliverySlotsResponse>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): DeliverySlotsResponse {
                // The language comes from LanguageManager at execute time and is sent with the
                // caller's appId and service option.
                val response = cartApi.getPrivateDelivertSlotsAsync(appId, serviceOption, LanguageManager.getLanguage2()).await()
                return response
            }
        }
    }

    override fun getCustomDelivery(customDeliveryRequest: CustomDeliveryRequest): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // Only methodName from the request is sent, paired with AppConfig.APP_ID.
                return cartApi.getCustomDeliveryAsync(AppConfig.APP_ID, customDeliveryRequest.methodName).await()
            }
        }
    }

    override fun getRouteProduct(appId: String, routeProductRequest: RouteProductRequest): ApiCall<ResponseBody> {
        return object : ApiCall<ResponseBody>(dispatcher = Dispatchers.Default, resultDispatcher = Dispatchers.Main) {
            override suspend fun execute(): ResponseBody {
                // The whole request object is passed through, together with the caller's appId.
                return cartApi.getRouteProductAsync(appId, routeProductRequest).await()
            }
        }
    }
}
