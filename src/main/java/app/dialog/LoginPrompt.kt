/*
 * Shows a two-button dialog with the error_1002_msg text. The login button is labelled with the
 * translated login key, falling back to the local header_login_text string, and the cancel button
 * runs onCancel. Pressing login opens LoginActivityKt with an empty source extra.
 */
package app.dialog

import analytics2.LanguageManager
import android.app.Activity
import android.content.Intent
import app.strings.AddressKeys
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt

fun DialogHelper.DialogUtils.showLoginDialog(activity: Activity, onCancel: () -> Unit) {
    showTwoButtonDialog(activity, activity, activity.getString(R.string.error_1002_msg),
        LanguageManager.translateOrDefault(AddressKeys.loginKey(), activity.getString(R.string.header_login_text)),
        activity.getString(R.string.cancel_button_title), onCancel) {
        activity.startActivity(Intent(activity, LoginActivityKt::class.java).putExtra("source", ""))
    }
}
