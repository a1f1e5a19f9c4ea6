/*
 * Type with no fields, used as the webviews value of WebViewBannerResponse.
 */
package com.qualaro.robin.kotlin.data.model.response

class CartWebViewBannerResponse
