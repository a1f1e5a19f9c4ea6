package com.qualaro.robin.kotlin.data.model.response

/** A product's questions and answers. */
class ProductResponse(val questions: ArrayList<Question>? = null)
