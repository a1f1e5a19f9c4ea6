/*
 * Holds an immutable prefix and suffix string pair, compared by value.
 */
package app.timer

data class CountDigit(val prefix: String, val suffix: String)
