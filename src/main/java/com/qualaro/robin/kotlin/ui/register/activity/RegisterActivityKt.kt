/*
 * Registers a new account from the form fields, with an optional phone number and country dial
 * code. When settings require a phone, country codes are fetched to fill the spinner. register
 * checks the inputs in order, then calls either the Shopify registration or the generic API,
 * depending on AppConfig.STORE_PLATFORM. Both paths end in onRegistered, which stores the
 * credentials and closes the screen.
 */
package com.qualaro.robin.kotlin.ui.register.activity

import analytics2.AnalyticsTracker
import analytics2.AppUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.cart.PreferenceStore
import app.model.RegisterRequestBody
import app.response.CountryCodeResponse
import app.viewmodel.RegisterViewModel
import app.viewmodels.RegisterViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt
import dialogs.AlertHelper

class RegisterActivityKt : AppCompatActivity() {

    private var guestCheckout: Boolean = false
    private var source: String? = null
    private lateinit var viewModel: RegisterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guestCheckout = intent.getBooleanExtra("guestcheckout", false)
        source = intent.getStringExtra("source")
        setContentView(R.layout.activity_register)
        AppUtils.setupToolbar(this, getString(R.string.create_account_text))
        viewModel = ViewModelProvider(this, RegisterViewModelFactory(this)).get(RegisterViewModel::class.java)
        if (AppSettings.needPhoneNumberForRegistration) {
            findViewById<View>(R.id.register_phone_layout).visibility = View.VISIBLE
            viewModel.fetchCountryCodes({ codes ->
                findViewById<Spinner>(R.id.register_dial_code).adapter = ArrayAdapter(this, R.layout.custom_simple_spinner_item, codes.countryCodes)
            }, { it.printStackTrace() })
        }
        findViewById<View>(R.id.register_button).setOnClickListener { register() }
    }

    /**
     * Returns the trimmed text of the EditText with the given id.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun register() {
        val firstName = text(R.id.register_first_name)
        val lastName = text(R.id.register_last_name)
        val email = text(R.id.register_email)
        val password = text(R.id.register_password)
        // selectedItem is null when the spinner has no adapter yet, for example when the codes
        // haven't loaded, so the cast is nullable.
        val dialCode = findViewById<Spinner>(R.id.register_dial_code).selectedItem as CountryCodeResponse.CountryCode?
        val phone = if (text(R.id.register_phone).isEmpty()) "" else dialCode?.dialCode.orEmpty() + text(R.id.register_phone)
        // Only the first failing check shows a message. The last name is never checked, and the
        // phone is required only when needPhoneNumberForRegistration is set.
        when {
            firstName.isEmpty() -> showMessage(getString(R.string.enter_first_name_message))
            !AppUtils.isValidEmail(email) -> showMessage(getString(R.string.enter_valid_email_message))
            password.isEmpty() -> showMessage(getString(R.string.enter_password_message))
            AppSettings.needPhoneNumberForRegistration && phone.isEmpty() -> showMessage(getString(R.string.enter_phone_message))
            // The Shopify callbacks are wrapped in runOnUiThread. The other path converts its
            // response with LoginActivityKt.platformSession before onRegistered.
            AppConfig.STORE_PLATFORM == "Shopify" -> viewModel.registerShopifyUser(firstName, lastName, email, password, phone,
                { runOnUiThread { onRegistered(it, password) } }, { runOnUiThread { showMessage(it.message.orEmpty()) } })
            else -> viewModel.registerUser(RegisterRequestBody(email, password, AppConfig.APP_ID, firstName, lastName, phone),
                { onRegistered(LoginActivityKt.platformSession(it), password) }, { showMessage(it.message.orEmpty()) })
        }
    }

    /**
     * Saves email, user id and password to PreferenceStore, starts the account and reward-points
     * loads, and tracks the sign-up. When opened from the account screen it opens
     * MyAccountActivityKt, and in every case it closes this screen.
     */
    private fun onRegistered(user: UserSession, password: String) {
        PreferenceStore.put("USER EMAIL", user.email)
        PreferenceStore.put("USER ID", user.id)
        PreferenceStore.put("USER PASSWORD", password)
        viewModel.prefetchAccount()
        viewModel.loadRewardPoints()
        AnalyticsTracker.trackRegister(user)
        if (source == "account") startActivity(Intent(this, MyAccountActivityKt::class.java).putExtra("source", source))
        finish()
    }

    private fun showMessage(message: String) {
        AlertHelper().show(this, getString(R.string.title_message_text), message)
    }
}
