package utm

/** Growlytics app_launch request: the event and its time (epoch seconds). */
data class GrowlyticsRequest(var event: GrowlyticsEvent, var timestamp: Int)
