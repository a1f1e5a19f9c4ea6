/*
 * Carries one points count, defaulting to zero when constructed without it.
 */
package com.qualaro.robin.kotlin.data.model.response

class DalsaNexResponse(val points: Int = 0)
