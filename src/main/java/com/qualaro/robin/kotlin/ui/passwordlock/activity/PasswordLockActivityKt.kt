/*
 * Guards a locked route behind a password. The intent supplies the accepted passwords as
 * comma-separated key_values, the locked path, and where to go after unlocking: a product id or a
 * deep-link URI. A correct entry appends a record to RouteLockManager's stored keys, opens the
 * destination and closes the screen. A wrong entry only shows an alert.
 */
package com.qualaro.robin.kotlin.ui.passwordlock.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.lock.RouteLockManager
import app.strings.PasswordLockStrings
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import dialogs.AlertHelper
import java.net.URI

class PasswordLockActivityKt : AppCompatActivity() {

    private var source: String? = null
    private var uri: String? = null
    private var path: String? = null
    private var lockTitle: String? = null
    private var keyValues: String? = null
    private var productId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        uri = intent.getStringExtra("uri")
        path = intent.getStringExtra("path")
        lockTitle = intent.getStringExtra("title")
        keyValues = intent.getStringExtra("key_values")
        productId = intent.getStringExtra("productID")
        setContentView(R.layout.activity_password_lock)
        val title = LanguageManager.translateOrDefault(PasswordLockStrings.passwordLockPageTitle, getString(R.string.password_lock_title))
        AppUtils.setupToolbar(this, title)
        // A non-empty title from the intent replaces the translated page title in the heading, but
        // not in the toolbar.
        findViewById<TextView>(R.id.lock_title).text = if (lockTitle.isNullOrEmpty()) title else lockTitle
        findViewById<EditText>(R.id.lock_password).hint =
            LanguageManager.translateOrDefault(PasswordLockStrings.passwordLockPageHintEnterPassword, getString(R.string.password_lock_hint))
        findViewById<View>(R.id.lock_button).setOnClickListener { unlock(findViewById<EditText>(R.id.lock_password).text.toString().trim()) }
    }

    private fun unlock(password: String) {
        // For example, key_values "abc, xyz" splits and trims to ["abc", "xyz"], so entering "xyz"
        // passes. Empty input is rejected first. That also covers null key_values, which becomes
        // [""].
        if (password.isEmpty() || !keyValues.orEmpty().split(",").map { it.trim() }.contains(password)) {
            AlertHelper().show(this, "", LanguageManager.translateOrDefault(PasswordLockStrings.passwordLockPageAlertInvalidPassword, getString(R.string.password_lock_invalid_message)))
            return
        }
        // A null result from loadLockKeys starts a new list. The record joins the whole key_values
        // string, not just the matched password, with the path. For example: "abc, xyz" +
        // separator + path.
        val keys = RouteLockManager.loadLockKeys(this) ?: ArrayList()
        keys.add(keyValues + AppSettings.lockedRouteSeparator + path)
        RouteLockManager.saveLockKeys(this, keys)
        // A product id takes precedence over the URI. If neither is set, the screen just closes
        // after saving the key. URI throws on malformed input.
        if (!productId.isNullOrEmpty()) {
            NavigationHelper.openProductDetails(this, productId, source, "")
        } else if (!uri.isNullOrEmpty()) {
            NavigationHelper.handleDeepLink(URI(uri), this, this, source.orEmpty(), lockTitle.orEmpty())
        }
        finish()
    }
}
