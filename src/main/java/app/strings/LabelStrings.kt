/*
 * Returns fixed key strings for the day, hour, minute and second labels, one function per unit,
 * each returning its private constant.
 */
package app.strings

object LabelStrings {

    private val DAYS_LABEL: String = "days_label"
    private val HRS_LABEL: String = "hrs_label"
    private val MIN_LABEL: String = "min_label"
    private val SECONDS_LABEL: String = "seconds_label"

    fun daysKey(): String = DAYS_LABEL
    fun hoursKey(): String = HRS_LABEL
    fun minutesKey(): String = MIN_LABEL
    fun secondsKey(): String = SECONDS_LABEL
}
