/*
 * Holds one coupon's code and its description, both empty by default.
 */
package app.coupon

data class Coupon(
    var couponCode: String = "",
    var couponDescription: String = ""
)
