package app.dialog

import java.time.Duration
import java.util.Date

class CountdownCalculator {
    private var lastRemainingMillis: Long = 0

    private fun toDate(timestamp: Long?): Date? =
        timestamp?.let { Date(it * 1000) }

    private fun resolveTargetSeconds(start: String?, end: String?): Long? {
        return when {
            start.isNullOrEmpty() && !end.isNullOrEmpty() ->
                end.toLong()

            end.isNullOrEmpty() && !start.isNullOrEmpty() ->
                start.toLong()

            !start.isNullOrEmpty() -> {
                val startSeconds = start.toLong()
                end?.let { maxOf(startSeconds, it.toLong()) }
            }

            else -> null
        }
    }

    private fun millisUntil(target: Long): Long {
        val now = Date(System.currentTimeMillis()).toInstant()
        val targetInstant = toDate(target)?.toInstant()
        return Duration.between(now, targetInstant).toMillis()
    }

    fun isInFuture(timestamp: Long): Boolean =
        toDate(timestamp)?.after(Date(System.currentTimeMillis())) == true


    private fun millisSince(target: Long): Long {
        val pastInstant = toDate(target)
            ?.toInstant()
            ?.let { maxOf(Date(System.currentTimeMillis()).toInstant(), it) }
        val passed = toDate(target)
            ?.toInstant()
            ?.let { minOf(Date(System.currentTimeMillis()).toInstant(), it) }
        return Duration.between(passed, pastInstant).toMillis()
    }

    /**
     * Calculates the remaining time in milliseconds until the widget's target time (epoch seconds).
     * If only one of the two times is set, that one is the target; otherwise the later of the two.
     * Stores the result in [lastRemainingMillis] unless the start time has already passed.
     */
    fun calculateDuration(widgetStarttime: String?, widgetEndTime: String?): Long {
        val target = CountdownCalculator().resolveTargetSeconds(widgetStarttime, widgetEndTime)

        val remaining = when {
            target == null -> 0L

            target == (widgetStarttime?.toLongOrNull() ?: 0L) ->
                if (Date(System.currentTimeMillis()).after(toDate(target))) return 0L
                else CountdownCalculator().millisSince(target)

            else -> CountdownCalculator().millisUntil(target)
        }

        lastRemainingMillis = remaining
        return remaining
    }


}
