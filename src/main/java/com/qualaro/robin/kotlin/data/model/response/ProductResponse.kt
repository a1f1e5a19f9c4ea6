/*
 * Wraps a nullable mutable list of Question entries.
 */
package com.qualaro.robin.kotlin.data.model.response

class ProductResponse(val questions: ArrayList<Question>? = null)
