/*
 * Handles sign-in three ways: email and password, a reset-password request, and a one-time code
 * sent to a phone or an email. Password login goes through UserViewModel, either by
 * loginWithShopify or by loginQualaro, whose raw reply platformSession turns into a UserSession.
 * The code path asks LoginViewModel to send and then verify; the verified reply leads either to a
 * multipass login or to a password login using credentials from the reply. Every success ends in
 * onSignedIn.
 */
package com.qualaro.robin.kotlin.ui.login.activity

import analytics2.AnalyticsTracker
import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.account.ShopifyAccountApi
import app.cart.PreferenceStore
import app.dialog.DialogHelper
import app.model.LoginRequestBody
import app.otp.request.LoginWithEmailRequest
import app.otp.request.LoginWithPhoneRequest
import app.otp.request.OtpVerifyRequest
import app.strings.AddressKeys
import app.viewmodel.LoginViewModel
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.UserViewModel
import app.viewmodels.LoginViewModelFactory
import app.viewmodels.OtpLoginViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt
import dialogs.AlertHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException
import java.net.URI

class LoginActivityKt : AppCompatActivity() {

    private var source: String? = null
    private var productHandle: String? = null
    private lateinit var userViewModel: UserViewModel
    private lateinit var otpViewModel: LoginViewModel
    private lateinit var emailView: EditText
    private lateinit var passwordView: EditText
    private lateinit var otpIdentityView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        productHandle = intent.getStringExtra("product_handle")
        setContentView(R.layout.activity_login)
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(AddressKeys.loginKey(), getString(R.string.header_login_text)))
        userViewModel = ViewModelProvider(this, LoginViewModelFactory(this)).get(UserViewModel::class.java)
        otpViewModel = ViewModelProvider(this, OtpLoginViewModelFactory(this)).get(LoginViewModel::class.java)
        emailView = findViewById(R.id.login_email)
        passwordView = findViewById(R.id.login_password)
        otpIdentityView = findViewById(R.id.otp_identity)
        // Prefills both fields from the stored values when DialogHelper reports saved credentials;
        // onSignedIn writes those same keys.
        if (DialogHelper.hasSavedCredentials()) {
            emailView.setText(PreferenceStore.getString("USER EMAIL"))
            passwordView.setText(PreferenceStore.getString("USER PASSWORD"))
        }
        findViewById<View>(R.id.login_button).setOnClickListener { login() }
        findViewById<View>(R.id.forgot_password_button).setOnClickListener { resetPassword() }
        findViewById<View>(R.id.create_account_button).setOnClickListener {
            NavigationHelper.openRegistration(this, false, false, source)
            finish()
        }
        // The code-login block is hidden unless otpLoginEnabled is set, although its button
        // listeners are always attached.
        findViewById<View>(R.id.otp_layout).visibility = if (AppSettings.otpLoginEnabled) View.VISIBLE else View.GONE
        findViewById<View>(R.id.otp_send_button).setOnClickListener { sendCode() }
        findViewById<View>(R.id.otp_verify_button).setOnClickListener { verifyCode() }
    }

    private fun login() {
        val email = emailView.text.toString().trim()
        val password = passwordView.text.toString()
        // The checks run in order: a bad email is reported before an empty password, and no
        // request is sent unless both pass. The password is not trimmed, so spaces count.
        when {
            !AppUtils.isValidEmail(email) -> showMessage(getString(R.string.enter_valid_email_message))
            password.isEmpty() -> showMessage(getString(R.string.enter_password_message))
            // loginWithShopify callbacks are wrapped in runOnUiThread, while the loginQualaro
            // callbacks below call onSignedIn and showMessage directly.
            AppConfig.STORE_PLATFORM == "Shopify" ->
                userViewModel.loginWithShopify(email, password, { runOnUiThread { onSignedIn(it, password) } },
                    { runOnUiThread { showMessage(getString(R.string.invalid_login_message)) } })
            else -> userViewModel.loginQualaro(LoginRequestBody(email, password, AppConfig.APP_ID),
                { onSignedIn(platformSession(it), password) }, { showMessage(getString(R.string.invalid_login_message)) })
        }
    }

    private fun resetPassword() {
        val email = emailView.text.toString().trim()
        if (!AppUtils.isValidEmail(email)) {
            showMessage(getString(R.string.enter_valid_email_message))
            return
        }
        // The failure callback receives a string; the value "generic" maps to the generic error
        // text, and any other value is shown as given.
        ViewModelProvider(this).get(PasswordResetViewModel::class.java).resetPassword(email,
            { runOnUiThread { showMessage(getString(R.string.password_reset_sent_message)) } },
            { runOnUiThread { showMessage(if (it == "generic") getString(R.string.generic_error_message) else it) } })
    }

    private fun sendCode() {
        // One field takes either kind of contact: text containing @ is treated as an email, and
        // anything else as a phone number.
        val to = otpIdentityView.text.toString().trim()
        val onSent: (app.otp.response.OtpPhoneResponse) -> Unit = { showMessage(it.message.orEmpty()) }
        if (to.contains("@")) otpViewModel.loginWithEmail(LoginWithEmailRequest(to, AppConfig.APP_ID), onSent) { showOtpError(it) }
        else otpViewModel.loginWithPhone(LoginWithPhoneRequest(to, AppConfig.APP_ID), onSent) { showOtpError(it) }
    }

    private fun verifyCode() {
        val to = otpIdentityView.text.toString().trim()
        val code = findViewById<EditText>(R.id.otp_code).text.toString().trim()
        // The identity goes in exactly one of the first two slots, a phone in the first and an
        // email in the second, with the other slot left null.
        val request = if (to.contains("@")) OtpVerifyRequest(null, to, code, AppConfig.APP_ID) else OtpVerifyRequest(to, null, code, AppConfig.APP_ID)
        otpViewModel.verifyOtp(request, { reply ->
            if (!reply.token.isNullOrEmpty()) {
                PreferenceStore.put("MULTI PASS ENABLE", true)
                PreferenceStore.put("MULTI_PASS_ACCESS_TOKEN", reply.token)
                ShopifyAccountApi.loginWithMultipass(reply.token, { runOnUiThread { onSignedIn(it, null) } }, { runOnUiThread { showMessage(it.message.orEmpty()) } })
            } else {
                userViewModel.loginWithShopify(reply.email.orEmpty(), reply.password.orEmpty(),
                    { runOnUiThread { onSignedIn(it, reply.password) } }, { runOnUiThread { showMessage(it.message.orEmpty()) } })
            }
        }) { showOtpError(it) }
    }

    private fun showOtpError(error: Throwable) {
        // Parses the HTTP error body when the error is an HttpException; any other error, or a
        // body with no message, falls back to the Throwable's message.
        val reply = AppUtils.parseOtpErrorResponse((error as? HttpException)?.response()?.errorBody()?.string())
        showMessage(if (reply?.message.isNullOrEmpty()) error.message.orEmpty() else LanguageManager.translateOrDefault(reply.translationKey, reply.message))
    }

    /**
     * Stores the email and id, and the password only when one is given, then refreshes user data
     * and reward points and tracks the login. For routing, source "account" opens
     * MyAccountActivityKt; otherwise a non-empty product handle opens that product's deep link,
     * and otherwise nothing opens. The activity finishes in every case.
     */
    private fun onSignedIn(user: UserSession, password: String?) {
        PreferenceStore.put("USER EMAIL", user.email)
        PreferenceStore.put("USER ID", user.id)
        if (password != null) PreferenceStore.put("USER PASSWORD", password)
        userViewModel.fetchUserData()
        userViewModel.refreshRewardPoints()
        AnalyticsTracker.trackLogin(this, user)
        if (source == "account") {
            startActivity(Intent(this, MyAccountActivityKt::class.java).putExtra("source", source))
        } else if (!productHandle.isNullOrEmpty()) {
            // For the handle blue-mug the link becomes STORE_URL followed by /products/blue-mug.
            NavigationHelper.handleDeepLink(URI(AppConfig.STORE_URL + "/products/" + productHandle), this, this, "Login", "")
        }
        finish()
    }

    private fun showMessage(message: String) {
        AlertHelper().show(this, getString(R.string.title_message_text), message)
    }

    companion object {
        /** The signed-in session from the platform's login or registration reply ({"customer": {id, email, first_name, last_name, phone}}). */
        fun platformSession(body: ResponseBody): UserSession {
            // getJSONObject and getString throw when customer, id or email is missing; the other
            // fields use optString, which gives an empty string for a missing key.
            val customer = JSONObject(body.string()).getJSONObject("customer")
            val user = UserSession()
            user.id = DialogHelper.DialogUtils.encodeCustomerId(customer.getString("id"))
            user.email = customer.getString("email")
            user.firstName = customer.optString("first_name")
            user.lastName = customer.optString("last_name")
            user.phoneNumber = customer.optString("phone")
            // The name falls back to the email when both name parts are empty. The initial takes
            // the first letter of each part, so Ann and Bo give AB, and with no name parts it uses
            // the first character of the name, which is then the email.
            user.name = (user.firstName + " " + user.lastName).trim().ifEmpty { user.email }
            user.initial = (user.firstName.take(1) + user.lastName.take(1)).ifEmpty { user.name.take(1) }
            UserSession.setCurrentUser(user)
            return user
        }
    }
}
