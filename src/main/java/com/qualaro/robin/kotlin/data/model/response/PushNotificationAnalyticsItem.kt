/*
 * Holds one push campaign's statistics. head and body keep only an English text field, and the
 * counts arrive as strings.
 */
package com.qualaro.robin.kotlin.data.model.response

data class PushNotificationAnalyticsItem(
    val head: Text = Text(),
    val body: Text = Text(),
    val total_device: String? = null,
    val total_open: String? = null,
    val ctr: String? = null,
    val campaign_name: String? = null,
    val sent_date: String? = null
) {
    data class Text(val en: String? = null)
}
