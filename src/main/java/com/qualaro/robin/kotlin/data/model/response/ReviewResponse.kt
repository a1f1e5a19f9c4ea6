/*
 * Lets code refer to ReviewResponse2 as ReviewResponse; both names are the same type.
 */
package com.qualaro.robin.kotlin.data.model.response

typealias ReviewResponse = ReviewResponse2
