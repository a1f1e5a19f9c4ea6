package app.model

/** A private-delivery date with its time slot, and whether the user picked it. */
data class DeliveryDetail(val date: String, val time_slot: String, var isSelected: Boolean = false)
