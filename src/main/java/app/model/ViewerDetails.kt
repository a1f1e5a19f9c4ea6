/*
 * Holds viewer identity and device details, all as required non-null strings.
 */
package app.model

data class ViewerDetails(
    val name: String,
    val email: String,
    val qualaro_version: String,
    val device_os: String,
    val device_model: String,
    val device_os_version: String
)
