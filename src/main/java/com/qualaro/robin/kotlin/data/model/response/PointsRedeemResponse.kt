/*
 * Carries redeemable rewards, a points total defaulting to zero and an optional discount code.
 */
package com.qualaro.robin.kotlin.data.model.response

class PointsRedeemResponse(val rewards: List<RedeemReward>? = null, val points: Int = 0, val discountCode: String? = null)
