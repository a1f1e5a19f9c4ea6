package com.qualaro.robin.kotlin.data.model.response

import com.qualaro.model.ProductAnalytics

/** The merchant's app statistics: the event rows and the product rows of the analytics tabs. */
class AppAnalyticsResponse(val events: List<EventAnalyticsItem>? = null, val products: List<ProductAnalytics>? = null)
