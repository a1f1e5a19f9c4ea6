/*
 * Holds one reward-history entry, mapping snake_case JSON keys such as customer_id and shopify_id
 * onto camelCase properties. credits is numeric while amount stays a string, and every field may
 * be null.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

data class RewardHistory(
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("credits") val credits: Double? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("deleted_at") val deletedAt: String? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("shopify_id") val shopifyId: String? = null,
)
