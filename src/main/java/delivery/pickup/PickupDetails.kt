/*
 * Holds a pickup date window and its timeslots; Gson reads the two dates from the JSON keys
 * max_date and min_date.
 */
package delivery.pickup

import com.google.gson.annotations.SerializedName

data class PickupDetails(
    @SerializedName(value = "max_date")
    val cutoff_max_date: String,
    @SerializedName(value = "min_date")
    val cutoff_min_date: String,
    val pickup_timeslots: List<PickupTimeslot>
)
