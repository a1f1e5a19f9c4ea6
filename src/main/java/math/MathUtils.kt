package math

/**
 * The sign of this value: -1 if negative, 0 if zero, 1 if positive.
 */
public val Int.sign: Int
    get() = if (this < 0) -1 else if (this > 0) 1 else 0

/**
 * Returns the [Int] value closest to the given [Double] value.
 * The result is saturated at Int.MIN_VALUE and MAX_VALUE.
 *
 * @throws IllegalArgumentException when this value is NaN.
 *
 * Special cases:
 *   - if the argument is infinity, the result is Int.Max_VALUE of the appropriate sign.
 */
public fun Double.roundToInt(): Int {
    require(!isNaN()) { "Cannot round NaN value." }
    if (this > Int.MAX_VALUE) return Int.MAX_VALUE
    if (this < Int.MIN_VALUE) return Int.MIN_VALUE
    return Math.round(this).toInt()
}

/**
 * Returns the [Int] value closest to the given [Float] value.
 * The result is saturated at Int.MIN_VALUE and MAX_VALUE.
 *
 * @throws IllegalArgumentException when this value is NaN.
 *
 * Special cases:
 *   - if the argument is infinity, the result is Int.Max_VALUE of the appropriate sign.
 */
public fun Float.roundToInt(): Int {
    require(!isNaN()) { "Cannot round NaN value." }
    return Math.round(this)
}

/**
 * Returns the [Long] value closest to the given [Double] value.
 * The result is saturated at Long.MIN_VALUE and MAX_VALUE.
 *
 * @throws IllegalArgumentException if the value is NaN.
 *
 * Special cases:
 *   - if the argument is infinity, the result is Long.MAX_VALUE of the appropriate sign.
 *   - if the argument is NaN, throws IllegalArgumentException.
 */
public fun Double.roundToLong(): Long {
    require(!isNaN()) { "Cannot round NaN value." }
    return Math.round(this)
}
