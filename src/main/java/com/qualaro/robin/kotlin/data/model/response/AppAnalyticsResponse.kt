/*
 * Wraps nullable lists of event analytics entries and product analytics.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.qualaro.model.ProductAnalytics

class AppAnalyticsResponse(val events: List<EventAnalyticsItem>? = null, val products: List<ProductAnalytics>? = null)
