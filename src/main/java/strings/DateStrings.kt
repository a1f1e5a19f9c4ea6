/*
 * Returns two fixed key strings, one for yesterday and one for today.
 */
package strings

object DateStrings {

    private val STR_YESTERDAY: String = "str_yesterday"
    private val STR_TODAY: String = "str_today"

    fun yesterdayKey(): String = STR_YESTERDAY
    fun todayKey(): String = STR_TODAY
}
