/*
 * Gates app start-up on the store configuration: it fetches the store data, applies it, and then
 * either opens the home screen or stops on a message. The checks run in order: a config that fails
 * to apply, then an inactive store, then maintenance mode. Only when all three pass are the
 * session, language and currency data set up.
 */
package com.qualaro.robin.kotlin.ui.splash.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import analytics2.LanguageManager
import androidx.appcompat.app.AppCompatActivity
import app.cart.limits.CurrencyManager
import app.json.ResultCallback
import app.json.StoreApi
import app.json.StoreJsonParser
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import org.json.JSONObject

class SplashActivityKt : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        StoreApi.fetchStoreData(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                if (!StoreJsonParser.applyStoreConfig(result, this@SplashActivityKt)) {
                    showMessage(getString(R.string.store_config_failed))
                } else if (!AppConfig.STORE_IS_ACTIVE) {
                    showMessage(getString(R.string.store_not_active))
                } else if (AppConfig.MAINTENANCE_MODE_ON) {
                    showMessage(getString(R.string.store_maintenance))
                } else {
                    // The session, translations, language and currencies are set up before
                    // HomeActivity starts, and finish() keeps the back button from returning to
                    // the splash.
                    MyApplicationKt.setSession(MyApplicationKt.Session(AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN))
                    LanguageManager.loadTranslations()
                    LanguageManager.initLanguage(this@SplashActivityKt)
                    CurrencyManager.loadCurrencies()
                    startActivity(Intent(this@SplashActivityKt, HomeActivity::class.java))
                    finish()
                }
            }

            // A failed fetch shows the same text as a config that fails to apply.
            override fun onFailure(error: String) {
                showMessage(getString(R.string.store_config_failed))
            }
        })
    }

    /**
     * Hides the spinner and leaves the message on screen; nothing retries.
     */
    private fun showMessage(message: String) {
        findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
        findViewById<TextView>(R.id.splash_message).text = message
    }
}
