/*
 * Lets the user pick a supported language from the onboarding config and then opens home. The
 * current choice comes from an intent extra and is shown checked in a single-choice list. A tap
 * saves the country and language codes, applies the language, records onboarding analytics, opens
 * home and closes this screen.
 */
package com.qualaro.robin.kotlin.ui.countrylistpage.activity

import analytics2.AnalyticsTracker
import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import app.cart.PreferenceStore
import app.dialog.SessionHolder
import app.strings.CountryListStrings
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import onboarding.SupportedLanguage

class CountryListActivity : AppCompatActivity() {

    private var currentLanguage: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentLanguage = intent.extras?.get(SessionHolder.OnboardingKeys.countryListKey)
        setContentView(R.layout.activity_country_list)
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(CountryListStrings.countryListPageTitle, getString(R.string.country_list_page_title)))
        val countries = AppSettings.onboardingPageModel.onboardingConfig?.supportedLanguages.orEmpty()
        val list = findViewById<ListView>(R.id.country_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, countries.map { it.title })
        // Matches entries by languageCode; when the extra is missing or nothing matches,
        // indexOfFirst gives -1.
        list.setItemChecked(countries.indexOfFirst { it.languageCode == (currentLanguage as? SupportedLanguage)?.languageCode }, true)
        list.setOnItemClickListener { _, _, position, _ ->
            PreferenceStore.put("ONBOARDING_PAGE_SELECTED_COUNTRY_CODE", countries[position].countryCode)
            PreferenceStore.putString("selected_language", countries[position].languageCode)
            LanguageManager.applySavedLanguage(this)
            AnalyticsTracker.trackCleverTapOnboarding(this)
            NavigationHelper.openHome(this, false)
            finish()
        }
    }
}
