package com.qualaro.robin.kotlin.data.model.response

/** A merchant event-analytics row: event key and its value. */
data class EventAnalyticsItem(val key: String? = null, val value: String? = null)
