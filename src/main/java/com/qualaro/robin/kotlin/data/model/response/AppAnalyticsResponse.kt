package com.qualaro.robin.kotlin.data.model.response

/** The merchant's app statistics. */
class AppAnalyticsResponse
