/*
 * Turns a live event's start and end timestamps, given as strings of seconds, into a TimerDigits
 * snapshot for display. calculateTimerDigits formats both timestamps and the current time with one
 * date pattern and parses them back. computeTimerDigits then picks the direction and the
 * millisecond difference, and buildTimerDigits splits that difference into days, hours, minutes
 * and seconds, with splitDigits turning each unit into two characters. Failures are logged and
 * come back as null.
 */
package app.timer

import android.annotation.SuppressLint
import com.qualaro.robin.kotlin.crashLogger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class LiveTimerCalculator  {
    /**
     * Breaks a non-negative millisecond span down one unit at a time with division and remainder.
     * Example: 93,784,000 ms gives 1 day and leaves 7,384,000, which gives 2 hours and leaves
     * 184,000, which gives 3 minutes and leaves 4,000, which gives 4 seconds; the digits read 0 1,
     * 0 2, 0 3, 0 4.
     */
    private fun buildTimerDigits(differents:Long,isCountingDown:Boolean,isLiveEnd:Boolean): TimerDigits {
        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24
        val diffDays = differents / daysInMilli
        val diffHours = (differents %  daysInMilli / hoursInMilli)
        val diffMin = (differents %  daysInMilli %  hoursInMilli / minutesInMilli)
        val diffSeconds = (differents %  daysInMilli %  hoursInMilli %  minutesInMilli / secondsInMilli)
        var isDaysAvailable = false
        if (diffDays > 0) {
            isDaysAvailable = true
        }
        val countDays = splitDigits(diffDays.toString())
        val countHours = splitDigits(diffHours.toString())
        val countMin = splitDigits(diffMin.toString())
        val countSeconds = splitDigits(diffSeconds.toString())
       // The non-null assertions hold because splitDigits returns null only for an empty string,
       // and a Long's text is never empty. totalDifference keeps only the sub-minute remainder in
       // milliseconds, 4,000 in the example above.
       return TimerDigits(
           DayPrefix = countDays!!.prefix,
           DaySuffix =  countDays.suffix,
           HourPrefix = countHours!!.prefix,
           HourSuffix =  countHours.suffix,
           MinutePrefix = countMin!!.prefix,
           MinuteSuffix =  countMin.suffix,
           SecondPrefix = countSeconds!!.prefix,
           SecondSuffix =  countSeconds.suffix,
           totalDifference = differents %  daysInMilli %  hoursInMilli %  minutesInMilli,
           isCountingDown = isCountingDown,
           isLiveEnd= isLiveEnd,
           isDayEnabled = isDaysAvailable
       )

    }
    // Timestamps are given in seconds
    @SuppressLint("SimpleDateFormat")
    private fun formatTimestamp(timeStamp: String): String {
        return try {
            val simpleDateFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
            val netDate = Date(timeStamp.toLong() * 1000)
            simpleDateFormat.format(netDate)
        } catch (e: java.lang.Exception) {
            crashLogger.logException(e, false)
            // On non-numeric input the exception text is returned in place of a date, and parsing
            // it later makes calculateTimerDigits return null.
            e.toString()
        }

    }
    // Before the live start the difference counts down to it, afterwards it counts up from it
     private fun computeTimerDigits(
        currentTimeDate: Date?,
        liveStartTimeDate: Date?,
        liveEndTimeDate: Date?
    ): TimerDigits? {
        try {
            var difference: Long = 0
            var isCountingDown = false
            var isLiveEnd = false
            // The comparison is strict, so when now equals the start the else branch runs and
            // counts down from a zero difference. A null date throws here and is caught below.
            if (currentTimeDate!!.after(liveStartTimeDate)) {
                difference = currentTimeDate.time - liveStartTimeDate!!.time
                // The live counts as ended once the end is not later than now, so an end in the
                // current second already counts as ended.
                isLiveEnd = !liveEndTimeDate!!.after(currentTimeDate)
            } else {
                isCountingDown = true
                difference = liveStartTimeDate!!.time - currentTimeDate.time
            }
          return  buildTimerDigits(difference,isCountingDown,isLiveEnd)
             } catch (e: java.lang.Exception) {
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
        return null
    }


    //function To get Digit for Timer Prefix And Suffix
    private fun splitDigits(count: String): CountDigit? {
        // Each character becomes one element, and only the first two are ever used, so 123 days
        // shows as 1 and 2. A single digit is padded, so 7 becomes prefix 0 and suffix 7.
        val countDigits: List<String> = count.chunked(1)
        try {
            if (countDigits.isNotEmpty()) {
                val countDigitsLength: Int = countDigits.size
                var prefix = ""
                var suffix = ""
                for (i in 0 until countDigitsLength) {
                    if (countDigits.size >= 2) {
                        when (i) {
                            0 -> prefix = countDigits[i]
                            1 -> suffix = countDigits[i]
                        }
                    } else if (countDigits.size == 1 && i == 0) {
                        prefix = "0"
                        suffix = countDigits[i]
                    }
                }
                return CountDigit(prefix, suffix)
            }
        } catch (e: Exception) {
            crashLogger.logException(e, false)
            e.printStackTrace()
        }
        return null
    }
    @SuppressLint("SimpleDateFormat")
    fun calculateTimerDigits(liveStartTimeStamp: String, liveEndTimeStamp: String): TimerDigits? {
        val liveStartTimeDate: String = formatTimestamp(liveStartTimeStamp)
        val liveEndTimeDate: String = formatTimestamp(liveEndTimeStamp)

        val simpleDateFormat = SimpleDateFormat("dd/M/yyyy HH:mm:ss")
        try {
            // Formatting now and parsing it back drops the milliseconds, so the current time is
            // compared at whole-second precision, like the timestamps.
            val currentTimeDate = simpleDateFormat.parse(
                SimpleDateFormat("dd/M/yyyy HH:mm:ss").format(
                    Date()
                )
            )

            val startDate = simpleDateFormat.parse(liveStartTimeDate)
            val endDate = simpleDateFormat.parse(liveEndTimeDate)
            return computeTimerDigits(currentTimeDate, startDate, endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }


}
