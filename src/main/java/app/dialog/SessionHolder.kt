/*
 * Keeps shared session state, fixed key strings, collection type names and a changeable timeout.
 */
package app.dialog

class SessionHolder {

    companion object {
        /**
         * These start null and are global to the process, read and written without
         * synchronization.
         */
        var storeCode: String? = null
        var customerToken: String? = null
        var deviceId: String? = null

        fun fontPath(): String = "fonts/regular.ttf"
    }

    // Enum for collection types
    enum class CollectionType(val type: String) {
        COLLECTIONS("collections"),
        PRODUCTS("products"),
        REWARD("reward")
    }

    // Onboarding keys
    object OnboardingKeys {
        val fromOnBoardingKey = "fromOnBoarding"
        val countryListKey = "country_list"
    }

    // Referral keys
    object ReferralKeys {
        val birthdayGiftKey = "birthday_gift"
        val referralTitle = "Refer a Friend"
    }

    // Timeout configuration
    object TimeoutConfig {
        /**
         * In milliseconds, defaulting to 3000; it is a var, so callers can change it.
         */
        var timeoutMillis: Long = 3000L
    }
}
