/*
 * Gives the three reward responses alternative names; each alias is the same type as its target.
 */
package com.qualaro.robin.kotlin.data.model.response

typealias CustomerRewardsResponse = DalsaNexResponse
typealias EarnRewardsResponse = GrowaveEarnResponse
typealias RedeemRewardsResponse = PointsRedeemResponse
