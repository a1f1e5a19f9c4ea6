package com.qualaro.robin.kotlin.data.model.response

/** The notification inbox. */
class NotificationResponse(val data: List<NotificationItem>? = null)
