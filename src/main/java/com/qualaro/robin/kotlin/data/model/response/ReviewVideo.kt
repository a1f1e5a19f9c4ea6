package com.qualaro.robin.kotlin.data.model.response

/** A video attached to a review. */
data class ReviewVideo(val src: String? = null, val thumbnail: String? = null)
