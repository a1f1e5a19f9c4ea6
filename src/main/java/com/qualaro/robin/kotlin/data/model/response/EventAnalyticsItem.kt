/*
 * Holds one analytics event as an optional key and value pair.
 */
package com.qualaro.robin.kotlin.data.model.response

data class EventAnalyticsItem(val key: String? = null, val value: String? = null)
