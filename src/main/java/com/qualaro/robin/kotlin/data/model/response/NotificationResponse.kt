package com.qualaro.robin.kotlin.data.model.response

/** The notification inbox. */
class NotificationResponse
