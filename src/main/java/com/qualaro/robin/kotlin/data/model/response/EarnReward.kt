/*
 * Holds one earn-reward entry: its rule type, texts, referral values, points, completion count and
 * image. It also carries an optional nested ShareUrl with a type, value and name.
 */
package com.qualaro.robin.kotlin.data.model.response

data class EarnReward(
    val ruleType: String? = null,
    val title: String = "",
    val description: String = "",
    val referalLink: String = "",
    val senderVal: String = "",
    val receiverVal: String = "",
    val points: String? = null,
    val completed: Int? = null,
    val imageUrl: String? = null,
    val shareUrl: ShareUrl? = null
) {
    data class ShareUrl(val type: String? = null, val value: String? = null, val name: String? = null)
}
