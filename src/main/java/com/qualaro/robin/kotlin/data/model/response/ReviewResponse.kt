package com.qualaro.robin.kotlin.data.model.response

/** One product review. */
class ReviewResponse
