package onboarding

import com.google.gson.annotations.SerializedName

/** Gson model of the onboarding addon config ({"onboarding_config": {"supported_languages": [...]}}). */
class OnboardingModel {
    @SerializedName("onboarding_config")
    var onboardingConfig: OnboardingConfig? = null

    class OnboardingConfig {
        @SerializedName("supported_languages")
        var supportedLanguages: List<SupportedLanguage> = ArrayList()
    }
}
