/*
 * Declares the cart network operations as ApiCall results, plus a companion factory that builds
 * CartRepositoryImpl from an untyped argument array. Only the second argument is read, and it must
 * be a CartApi; any failure is logged and rethrown as a RuntimeException.
 */
package app.repository

import android.util.Log
import app.cart2.StackDiscountRequest
import app.delivery.DeliverySlotsResponse
import app.dialog.ApiCall
import app.discount.StackDiscountResponse
import app.model.CustomDeliveryCheckoutData
import app.model.CustomDeliveryRequest
import app.model.RouteProductRequest
import com.qualaro.robin.kotlin.data.network.CartApi
import lazy.LazyValue
import okhttp3.ResponseBody

interface CartRepository {

    fun validateStackDiscountCoupon2(appid: String, stackDiscountRequest: StackDiscountRequest): ApiCall<StackDiscountResponse>

    fun getCustomDeliveryCheckout(customDeliveryCheckoutData: CustomDeliveryCheckoutData): ApiCall<ResponseBody>

    fun getPrivateDeliverySlots(appId: String, serviceOption: String): ApiCall<DeliverySlotsResponse>

    fun getCustomDelivery(customDeliveryRequest: CustomDeliveryRequest): ApiCall<ResponseBody>

    fun getRouteProduct(appId: String, routeProductRequest: RouteProductRequest): ApiCall<ResponseBody>

    companion object CartRepositoryFactory : LazyValue<CartRepository>() {
        override fun create(args: Array<out Any?>): CartRepository {
            return try {
                // An array with fewer than two elements throws ArrayIndexOutOfBoundsException
                // here, which the catch converts the same way as a wrong type.
                val cartApi = if (args[1] is CartApi) args[1] as CartApi
                else throw IllegalArgumentException("args[1] must be a CartRepository")
                CartRepositoryImpl(cartApi)
            } catch (e: Exception) {
                Log.e("CartRepository", e.message.toString())
                // A null message becomes the text "null", because toString on a null String
                // returns that.
                throw RuntimeException(e.message.toString())
            }
        }
    }

}
