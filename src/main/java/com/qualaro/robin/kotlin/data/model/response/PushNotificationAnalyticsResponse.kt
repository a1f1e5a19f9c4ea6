package com.qualaro.robin.kotlin.data.model.response

/** The merchant's push-notification statistics. */
class PushNotificationAnalyticsResponse
