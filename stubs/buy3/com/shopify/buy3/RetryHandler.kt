// Stand-in of the Shopify Mobile Buy SDK's RetryHandler, written from this project's callers (Kotlin: they configure it with a receiver lambda): runs a failed call again after growing waits.
package com.shopify.buy3

import java.util.concurrent.TimeUnit

class RetryHandler<T> private constructor(private val delayMs: Long, private val multiplier: Float, private val maxAttempts: Int) {

    class Builder<T> internal constructor(private val delayMs: Long) {
        private var multiplier = 1f
        private var maxAttempts = 1

        fun exponentialBackoff(multiplier: Float) = apply { this.multiplier = multiplier }

        fun maxAttempts(maxAttempts: Int) = apply { this.maxAttempts = maxAttempts }

        fun build() = RetryHandler<T>(delayMs, multiplier, maxAttempts)
    }

    fun retry(result: GraphCallResult<T>, attempt: Int): Boolean {
        if (result !is GraphCallResult.Failure || attempt >= maxAttempts) return false
        return try {
            Thread.sleep((delayMs * Math.pow(multiplier.toDouble(), attempt - 1.0)).toLong())
            true
        } catch (e: InterruptedException) {
            false
        }
    }

    companion object {
        @JvmStatic
        fun <T> build(delay: Long, timeUnit: TimeUnit, configure: Builder<T>.() -> Unit): RetryHandler<T> =
            Builder<T>(timeUnit.toMillis(delay)).apply(configure).build()
    }
}
