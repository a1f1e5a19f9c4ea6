/*
 * Gson model that reads onboarding_config and, nested in it, the supported_languages list, which
 * starts as an empty list rather than null.
 */
package onboarding

import com.google.gson.annotations.SerializedName

class OnboardingModel {
    @SerializedName("onboarding_config")
    var onboardingConfig: OnboardingConfig? = null

    class OnboardingConfig {
        @SerializedName("supported_languages")
        var supportedLanguages: List<SupportedLanguage> = ArrayList()
    }
}
