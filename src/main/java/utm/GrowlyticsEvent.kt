/*
 * Mutable data class of device, OS, app, language and UTM details, carried inside a
 * GrowlyticsRequest.
 */
package utm

data class GrowlyticsEvent(
    var dataVersion: Int,
    var libraryVersion: String,
    var carrier: String,
    var manufacturer: String,
    var model: String,
    var deviceType: String,
    var isNew: Boolean,
    var language: String?,
    var osName: String,
    var osVersion: String,
    var platform: String,
    var utmSource: String?,
    var sdkVersion: Int,
    var utm: UtmInfo,
)
