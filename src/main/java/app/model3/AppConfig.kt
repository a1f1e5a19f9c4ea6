/*
 * Holds mutable settings where id defaults to null, the strings to empty, and the aspect ratio to
 * zero.
 */
package app.model3

data class AppConfig(
    var id: Int? = null,
    var language: String? = "",
    var region: String? = "",
    var currency: String? = "",
    var productImageAspectRatio: Float = 0f,
    var productImageAspectFill: Boolean = false
)
