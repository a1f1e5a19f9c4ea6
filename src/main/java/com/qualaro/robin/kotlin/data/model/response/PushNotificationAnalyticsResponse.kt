/*
 * Wraps a nullable list of per-notification analytics items.
 */
package com.qualaro.robin.kotlin.data.model.response

class PushNotificationAnalyticsResponse(val notifications: List<PushNotificationAnalyticsItem>? = null)
