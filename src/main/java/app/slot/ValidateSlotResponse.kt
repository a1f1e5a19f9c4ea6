/*
 * Immutable pair of message and status strings with data-class equality.
 */
package app.slot

data class ValidateSlotResponse(
    val message: String,
    val status: String
)
