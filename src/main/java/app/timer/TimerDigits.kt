/*
 * Holds one timer snapshot: two display characters per unit, the sub-minute remainder in
 * milliseconds, and the direction and end flags.
 */
package app.timer

data class TimerDigits(
    val DayPrefix: String,
    val DaySuffix: String,
    val HourPrefix: String,
    val HourSuffix: String,
    val MinutePrefix: String,
    val MinuteSuffix: String,
    val SecondPrefix: String,
    val SecondSuffix: String,
    val totalDifference: Long,
    val isCountingDown: Boolean,
    val isLiveEnd: Boolean,
    var isDayEnabled: Boolean
)
