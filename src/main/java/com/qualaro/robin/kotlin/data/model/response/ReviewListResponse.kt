/*
 * Wraps a nullable list of ReviewResponse2 entries under reviews.
 */
package com.qualaro.robin.kotlin.data.model.response

class ReviewListResponse(val reviews: List<ReviewResponse2>? = null)
