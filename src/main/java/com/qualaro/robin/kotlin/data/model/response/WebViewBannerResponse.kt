package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

/** Gson model of a product's {"webviews": ...} banner block. */
class WebViewBannerResponse {
    @SerializedName("webviews")
    var webviews: CartWebViewBannerResponse? = null
}
