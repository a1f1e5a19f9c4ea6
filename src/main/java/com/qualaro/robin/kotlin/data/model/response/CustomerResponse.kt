package com.qualaro.robin.kotlin.data.model.response

/** A customer's store credits. */
class CustomerResponse
