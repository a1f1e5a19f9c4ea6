package com.qualaro.robin.kotlin.data.model.response

/** One notification of the inbox with the link it opens. */
data class NotificationItem(
    val title: String? = null,
    val message: String? = null,
    val imageurl: String? = null,
    val type: String? = null,
    val value: String? = null
)
