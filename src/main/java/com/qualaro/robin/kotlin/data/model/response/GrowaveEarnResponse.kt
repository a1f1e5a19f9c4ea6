package com.qualaro.robin.kotlin.data.model.response

/** The Growave ways to earn points. */
class GrowaveEarnResponse(val rewards: List<EarnReward>? = null)
