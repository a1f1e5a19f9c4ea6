package com.qualaro.robin.kotlin.data.model.response

/** The platform's plain status answer. */
class ApiResponse
