/*
 * Drives store-side screens: product search, app configuration fetch and push notification sending
 * through ClientRepository2, plus Intercom registration, analytics logging of client details and
 * notification form validation. The three network methods share one pattern. Each checks
 * networkMonitor, then subscribes to the repository with an error wrapper and a success wrapper
 * that pass results to the caller's lambdas, or calls the error lambda at once when offline.
 * Search is the only path that keeps state: its success wrapper is an inner class, so it can store
 * the returned LiveData in searchResults. The other methods run synchronously and work on views,
 * Toast or the Intercom client directly.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.cart.PreferenceStore
import app.model.PushNotification
import app.repository.ClientRepository2
import app.analytics.Analytics2
import com.google.android.material.textfield.TextInputEditText
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import com.qualaro.robin.kotlin.networkMonitor
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import java.util.Locale
import okhttp3.ResponseBody

class StoreViewModel(
    private val repository: ClientRepository2,
) : ViewModel() {
    /**
     * Null until the first successful search, and each later success replaces it. Only
     * SearchSuccessCallback writes it.
     */
    private var searchResults: LiveData<List<ClientInfo>>? = null

    fun searchProducts(
        query: String,
        successBlock: (LiveData<List<ClientInfo>>) -> Unit,
        errorBlock: (Throwable) -> Unit,
    ) {
        if (networkMonitor.isConnected()) {
            // apply returns the repository's result, which is discarded; the block exists only to
            // subscribe.
            repository.searchProducts(query).apply {
                subscribe(SearchErrorCallback(errorBlock), SearchSuccessCallback(successBlock))
            }
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * The query is passed to getAppConfig, and the raw ResponseBody goes to successBlock without
     * being parsed.
     */
    fun requestStoreData(
        query: String,
        successBlock: (ResponseBody) -> Unit,
        errorBlock: (Throwable) -> Unit,
    ) {
        if (networkMonitor.isConnected()) {
            repository.getAppConfig(query).subscribe(FetchErrorCallback(errorBlock), FetchSuccessCallback(successBlock))
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun sendPushNotification(
        pushNotification: PushNotification,
        pushNotificationSuccess: (PushNotificationResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        if (com.qualaro.robin.kotlin.networkMonitor.isConnected()) {
            repository.sendPushNotification(pushNotification).subscribe(PushErrorCallback(onErrorReturn), PushSuccessCallback(pushNotificationSuccess))
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    private class PushSuccessCallback(
        private val callback: (PushNotificationResponse) -> Unit,
    ) : (PushNotificationResponse) -> Unit {
        override fun invoke(it: PushNotificationResponse) {
            callback(it)
        }
    }

    // Keeps the latest search result before handing it to the caller.
    private inner class SearchSuccessCallback(
        private val successBlock: (LiveData<List<ClientInfo>>) -> Unit,
    ) : (LiveData<List<ClientInfo>>) -> Unit {
        /**
         * Stores the result before calling successBlock, so searchResults already holds this
         * result while the caller's code runs.
         */
        override fun invoke(it: LiveData<List<ClientInfo>>) {
            searchResults = it
            successBlock(it)
        }
    }

    private class SearchErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    private class FetchSuccessCallback(
        private val callback: (ResponseBody) -> Unit,
    ) : (ResponseBody) -> Unit {
        override fun invoke(it: ResponseBody) {
            callback(it)
        }
    }

    private class PushErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    private class FetchErrorCallback(
        private val onErrorReturn: (Throwable) -> Unit,
    ) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            onErrorReturn(it)
        }
    }

    /**
     * Does nothing when the developer_mode_enabled preference is true. Otherwise, for the matching
     * platform it registers the email as an identified user, logs a preview event, shows the
     * launcher and calls handlePushMessage. For any other platform it hides the launcher.
     * Exceptions are logged through networkMonitor.logError and printed, never rethrown.
     */
    @SuppressLint("DefaultLocale")
    fun registerIntercomUser(
        platform: String,
        email: String,
    ) {
        try {
            if (!PreferenceStore.getBoolean("developer_mode_enabled")) {
                // Lowercasing both sides with Locale.ROOT lets an all-caps or mixed-case platform
                // value match, whatever the device locale.
                if (platform.lowercase(Locale.ROOT) == "Shopify".lowercase(Locale.ROOT)) {
                    val registration = Registration.create().withEmail(email)
                    Intercom.client().registerIdentifiedUser(registration)
                    // The event log has its own try, so if it fails the launcher is still shown
                    // and push handling still runs.
                    try {
                        Intercom.client().logEvent(
                            "Preview Seen",
                            hashMapOf(
                                "os" to "android",
                                "platform" to AppConfig.STORE_PLATFORM,
                                "appid" to AppConfig.APP_ID,
                            ),
                        )
                    } catch (e: Exception) {
                        networkMonitor.logError(e, true)
                        e.printStackTrace()
                    }
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
                    Intercom.client().handlePushMessage()
                } else {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
                }
            }
        } catch (e: Exception) {
            // Catches failures from the preference read and from the Intercom registration and
            // visibility calls, so callers never see an exception.
            networkMonitor.logError(e, true)
            e.printStackTrace()
        }
    }

    /**
     * Copies ten client fields into Analytics2 under fixed keys; the Play Store entry comes from
     * client.links.android.
     */
    fun logClientDetails(client: ClientInfo) {
        Analytics2.put("APP ID", client.appid)
        Analytics2.put("APP NAME", client.name)
        Analytics2.put("CODE", client.code)
        Analytics2.put("CUSTOMER NAME", client.customer_name)
        Analytics2.put("DESC", client.desc)
        Analytics2.put("EMAIL", client.email)
        Analytics2.put("LOGO", client.logo)
        Analytics2.put("APCP_ID", client.platform)
        Analytics2.put("WEBSITE", client.website)
        Analytics2.put("PLAY STORE LINK", client.links.android)
    }

    /**
     * Checks the title, then the message, then the platform choice, and stops at the first
     * failure, so only one field shows an error at a time. Example: with both title and message
     * empty, only the title gets focus and an error, and false is returned. A title of spaces only
     * is not empty and passes.
     */
    fun validateNotificationForm(
        etTitle: TextInputEditText,
        etMessage: TextInputEditText,
        isAndroid: Boolean,
        isIos: Boolean,
        context: Context,
    ): Boolean {
        when {
            etTitle.text
                .toString()
                .isEmpty() -> {
                etTitle.requestFocus()
                etTitle.error = context.getString(R.string.error_enter_title)
                return false
            }
            etMessage.text
                .toString()
                .isEmpty() -> {
                etMessage.requestFocus()
                etMessage.error = context.getString(R.string.error_enter_message)
                return false
            }
            else -> {
                when {
                    // Either platform flag is enough. If both are false, a Toast appears and the
                    // form is rejected.
                    isAndroid || isIos -> {
                        return true
                    }
                    else -> {
                        Toast.makeText(context, "Please select which platform to send notification?", Toast.LENGTH_LONG).show()
                        return false
                    }
                }
            }
        }
    }

    companion object
}
