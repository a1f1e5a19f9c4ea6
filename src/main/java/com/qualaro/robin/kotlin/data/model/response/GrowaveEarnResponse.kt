/*
 * Wraps a nullable list of EarnReward entries under rewards.
 */
package com.qualaro.robin.kotlin.data.model.response

class GrowaveEarnResponse(val rewards: List<EarnReward>? = null)
