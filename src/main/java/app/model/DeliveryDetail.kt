/*
 * A date and time slot pair whose isSelected flag starts false and can be changed later.
 */
package app.model

data class DeliveryDetail(val date: String, val time_slot: String, var isSelected: Boolean = false)
