package com.qualaro.robin.kotlin.data.model.response

/** A page of product reviews. */
class ReviewListResponse(val reviews: List<ReviewResponse2>? = null)
