/*
 * Wraps a nullable list of NotificationItem entries under data.
 */
package com.qualaro.robin.kotlin.data.model.response

class NotificationResponse(val data: List<NotificationItem>? = null)
