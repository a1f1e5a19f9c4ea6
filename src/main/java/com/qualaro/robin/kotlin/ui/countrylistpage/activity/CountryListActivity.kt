package com.qualaro.robin.kotlin.ui.countrylistpage.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.SessionHolder

/** Country/language switch screen; starts from the current language. */
class CountryListActivity : AppCompatActivity() {

    private var currentLanguage: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentLanguage = intent.extras?.get(SessionHolder.OnboardingKeys.countryListKey)
    }
}
