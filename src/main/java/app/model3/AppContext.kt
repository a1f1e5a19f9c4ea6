/*
 * Bundles five required state objects with no defaults, and only the customer and the coupon list
 * accept null.
 */
package app.model3

data class AppContext(
    var customer: Customer?,
    var appConfig: AppConfig,
    var cartLineItems: CartLineItems,
    var appColors: AppColors,
    var couponCodes: List<CouponDetails>?
)
