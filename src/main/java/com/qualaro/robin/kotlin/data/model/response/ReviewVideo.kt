/*
 * Holds an optional video source and thumbnail for a review.
 */
package com.qualaro.robin.kotlin.data.model.response

data class ReviewVideo(val src: String? = null, val thumbnail: String? = null)
