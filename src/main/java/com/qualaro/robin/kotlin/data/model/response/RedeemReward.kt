/*
 * Describes one redeemable reward: title, discount code, type, amount and image. Its points
 * default to zero and its rule id is optional.
 */
package com.qualaro.robin.kotlin.data.model.response

data class RedeemReward(
    val title: String? = null,
    val discountCode: String? = null,
    val type: String? = null,
    val rewardAmount: String? = null,
    val image: String? = null,
    val points: Int = 0,
    val ruleId: Int? = null
)
