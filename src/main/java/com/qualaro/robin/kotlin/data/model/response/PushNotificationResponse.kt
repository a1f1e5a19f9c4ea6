/*
 * Carries an optional status and message returned for a push notification request.
 */
package com.qualaro.robin.kotlin.data.model.response

class PushNotificationResponse(val status: String? = null, val message: String? = null)
