package com.qualaro.robin.kotlin.data.model.response

/** A customer's Growave loyalty tier and points. */
class DalsaNexResponse
