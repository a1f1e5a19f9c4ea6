/*
 * Describes one pickup time, its number of slots and an integer data_time.
 */
package delivery.pickup

data class PickupTimeslot(
    val pickup_slots: Int,
    val pickup_time: String,
    val data_time: Int
)
