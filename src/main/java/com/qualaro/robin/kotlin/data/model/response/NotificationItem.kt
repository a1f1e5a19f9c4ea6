/*
 * Holds one notification's title, message, image URL, type and value, each of them optional.
 */
package com.qualaro.robin.kotlin.data.model.response

data class NotificationItem(
    val title: String? = null,
    val message: String? = null,
    val imageurl: String? = null,
    val type: String? = null,
    val value: String? = null
)
