package com.qualaro.robin.kotlin.data.model.response

/** A customer's Growave loyalty points. */
class DalsaNexResponse(val points: Int = 0)
