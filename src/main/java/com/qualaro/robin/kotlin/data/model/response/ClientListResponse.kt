package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** The preview-app clients found by a search or an app id. */
data class ClientListResponse(
    @SerializedName("apps") val apps: List<ClientInfo> = emptyList(),
)
