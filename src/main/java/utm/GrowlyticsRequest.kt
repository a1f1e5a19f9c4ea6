/*
 * Pairs a GrowlyticsEvent with an integer timestamp.
 */
package utm

data class GrowlyticsRequest(var event: GrowlyticsEvent, var timestamp: Int)
