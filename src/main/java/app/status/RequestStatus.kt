/*
 * Four request stages, INITIATED through FAILURE; ordinals follow declaration order.
 */
package app.status

enum class RequestStatus {
    INITIATED,
    PROCESSING,
    COMPLETED,
    FAILURE
}
