/*
 * Groups eleven mutable, nullable string color settings into one data class, and each starts as an
 * empty string unless a value is passed.
 */
package app.model3

data class AppColors(
    var accent: String? = "",
    var badge: String? = "",
    var badge_text: String? = "",
    var buy_button: String? = "",
    var option_value: String? = "",
    var primary: String? = "",
    var primary_dark: String? = "",
    var share_button: String? = "",
    var sub_collection: String? = "",
    var toolbar: String? = "",
    var toolbar_content: String? = "",
)
