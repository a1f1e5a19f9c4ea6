/*
 * Pairs a coupon string with its description, and both are nullable and empty by default.
 */
package app.model3

data class CouponDetails(
    var coupon: String? = "",
    var description: String? = "",
)
