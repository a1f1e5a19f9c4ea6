package com.qualaro.robin.kotlin.data.model.response

/** The merchant's push-notification statistics, one row a sent push. */
class PushNotificationAnalyticsResponse(val notifications: List<PushNotificationAnalyticsItem>? = null)
