package app.discount

/** The platform's answer to a stacked-discount coupon check. */
class StackDiscountResponse
