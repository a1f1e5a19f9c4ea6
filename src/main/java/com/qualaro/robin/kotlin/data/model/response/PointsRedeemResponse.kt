package com.qualaro.robin.kotlin.data.model.response

/** The Growave rewards to redeem with the customer's points, or a redeem result: its discount code and the points left. */
class PointsRedeemResponse(val rewards: List<RedeemReward>? = null, val points: Int = 0, val discountCode: String? = null)
