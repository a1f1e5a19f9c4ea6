/*
 * Reads the JSON webviews field into an optional CartWebViewBannerResponse, which has no fields.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

class WebViewBannerResponse {
    @SerializedName("webviews")
    var webviews: CartWebViewBannerResponse? = null
}
