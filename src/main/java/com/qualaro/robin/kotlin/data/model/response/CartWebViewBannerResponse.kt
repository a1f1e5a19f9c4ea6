package com.qualaro.robin.kotlin.data.model.response

/** Gson model of the value of "webviews" (web view banners of the cart or product page). */
class CartWebViewBannerResponse
