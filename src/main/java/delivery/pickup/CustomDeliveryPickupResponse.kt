/*
 * Holds a pickup-service response: optional pickup details, location, date-time and time settings,
 * and a status.
 */
package delivery.pickup

data class CustomDeliveryPickupResponse(
    val pickup_details: PickupDetails?,
    val current_ph_date_time: String,
    val pickup_barangay: String,
    val service_cutoff_time: Int,
    val service_prep_time: Int,
    val service_start_time: Int,
    val status: String
) {
    /**
     * No-argument constructor filling each field with null, an empty string or zero.
     */
    constructor() : this(
        pickup_details = null,
        current_ph_date_time = "",
        pickup_barangay = "",
        service_cutoff_time = 0,
        service_prep_time = 0,
        service_start_time = 0,
        status = ""
    )
}
