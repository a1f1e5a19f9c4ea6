/*
 * Maps the JSON apps array to ClientInfo entries, defaulting to an empty list when constructed
 * without it.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

data class ClientListResponse(
    @SerializedName("apps") val apps: List<ClientInfo> = emptyList(),
)
