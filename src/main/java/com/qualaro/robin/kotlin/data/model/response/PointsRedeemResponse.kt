package com.qualaro.robin.kotlin.data.model.response

/** The Growave redeem rules or a redeem result. */
class PointsRedeemResponse
