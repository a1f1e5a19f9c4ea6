package com.qualaro.robin.kotlin.data.model.response

/** One product review in full (the review list's rows are the same review, their long texts cut). */
typealias ReviewResponse = ReviewResponse2
