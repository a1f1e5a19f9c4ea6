package com.qualaro.robin.kotlin.data.model.response

/** The platform's answer to a test push. */
class PushNotificationResponse(val status: String? = null, val message: String? = null)
