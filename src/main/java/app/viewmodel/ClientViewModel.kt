/*
 * Looks up clients and drives a developer-mode switch for a screen. Each loader calls one
 * repository method and passes the result's fold its error handler first and its success handler
 * second. The network loaders check connectivity first and, when offline, report a "NO INTERNET
 * CONNECTION" throwable without calling the repository. Developer mode is a small state machine
 * held in two fields: toggleDeveloperMode moves it one step per tap, and the two setters overwrite
 * it directly.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import analytics.Analytics
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.connectivity
import com.qualaro.robin.kotlin.data.model.response.ClientInfo
import preferences.PreferenceStore
import app.repository.PreviewRepository as ClientRepository

class ClientViewModel(private val repository: ClientRepository) : ViewModel() {

    /**
     * Null until searchClients first succeeds, then holds the LiveData from the latest successful
     * search.
     */
    private var clientsLiveData: LiveData<List<ClientInfo>>? = null
    private var developerModeEnabled = false
    /**
     * toggleDeveloperMode keeps this between 0 and 5, but setDeveloperTapCount can store any
     * value.
     */
    private var developerTapCount = 0

    // An empty client list means the given credentials were not accepted.
    fun loadClientsWithValidation(
            appId: String,
            successBlock: (LiveData<List<ClientInfo>>) -> Unit,
            errorBlock: (Throwable) -> Unit,
            inValidCredentials: String
    ) {
        if (connectivity.isConnected()) {
            repository.getQrCodeApp(appId)
                    .fold(
                            { errorBlock.invoke(it) },
                            {
                                // Reads the LiveData's current value at once, so the list must
                                // already be filled when fold calls back; an empty list is
                                // reported with inValidCredentials as the message.
                                if (it.value!!.isEmpty()) errorBlock.invoke(Throwable(inValidCredentials))
                                else successBlock.invoke(it)
                            })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    /**
     * Forwards the LiveData unchecked, including an empty list.
     */
    fun loadClients(
            appId: String,
            successBlock: (LiveData<List<ClientInfo>>) -> Unit,
            errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.getQrCodeApp(appId)
                    .fold({ errorBlock.invoke(it) }, { successBlock.invoke(it) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    fun searchClients(
            query: String,
            successBlock: (LiveData<List<ClientInfo>>) -> Unit,
            errorBlock: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            // On success the LiveData is stored in clientsLiveData before successBlock runs.
            repository.clientList(query)
                    .fold(
                            { errorBlock.invoke(it) },
                            { clientsLiveData = it;successBlock.invoke(it) })
        } else errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }

    fun logClientDetails(client: ClientInfo) {
        Analytics.setProperty("APP ID", client.appid)
        Analytics.setProperty("APP NAME", client.name)
        Analytics.setProperty("CODE", client.code)
        Analytics.setProperty("CUSTOMER NAME", client.customer_name)
        Analytics.setProperty("DESC", client.desc)
        Analytics.setProperty("EMAIL", client.email)
        Analytics.setProperty("LOGO", client.logo)
        Analytics.setProperty("APCP_ID", client.platform)
        Analytics.setProperty("WEBSITE", client.website)
        Analytics.setProperty("PLAY STORE LINK", client.links.android)
        Analytics.setProperty("ALWAYS AUTHENTICATE ADMIN LOGIN", client.always_authenticate_admin_login)
        Analytics.setProperty("HIDE PUSH NOTIFICATION TAB", client.hide_push_notification_tab)
    }

    // Taps count up while disabled and down while enabled; reaching 5 enables, reaching 0 disables.
    fun toggleDeveloperMode(onDeveloperModeEnabled: () -> Unit, onDeveloperDisabled: () -> Unit) {
        when {
            // A count above 5 matches neither branch, so further taps leave it unchanged. Example,
            // starting disabled at 0: taps give 1, 2, 3, 4, 5 and the fifth enables; later taps
            // give 4, 3, 2, 1, 0 and the fifth disables.
            !developerModeEnabled && developerTapCount <= 5 -> developerTapCount++
            developerModeEnabled && developerTapCount <= 5 -> developerTapCount--
        }

        // Only an exact 5 or 0 acts; each branch runs its callback, then records the flag in
        // Analytics, PreferenceStore and AppSettings, in that order.
        when (developerTapCount) {
            5 -> {
                developerModeEnabled = true
                onDeveloperModeEnabled()
                Analytics.setProperty("IS DEVELOPER MODE ENABLED", developerModeEnabled)
                PreferenceStore.save("developer_mode_enabled", developerModeEnabled)
                AppSettings.developerModeEnabled = developerModeEnabled
            }
            0 -> {
                developerModeEnabled = false
                onDeveloperDisabled()
                Analytics.setProperty("IS DEVELOPER MODE ENABLED", developerModeEnabled)
                PreferenceStore.save("developer_mode_enabled", developerModeEnabled)
                AppSettings.developerModeEnabled = developerModeEnabled
            }
        }
    }

    /**
     * Overwrites the count without running callbacks or saving anything.
     */
    fun setDeveloperTapCount(value: Int) {
        developerTapCount = value
    }

    /**
     * Changes the flag in memory only; PreferenceStore and AppSettings keep the old value until a
     * tap next reaches 5 or 0.
     */
    fun setDeveloperMode(value: Boolean) {
        developerModeEnabled = value
    }

    fun loadAllClients(
            successBlock: (List<ClientInfo>) -> Unit,
            errorBlock: (Throwable) -> Unit
    ) {
        // Skips the connectivity check and gives successBlock a plain list instead of LiveData.
        repository.getAllClients()
                .fold({ errorBlock.invoke(it) }, { successBlock.invoke(it) })
    }

    fun deleteClient(client: ClientInfo, block: () -> Unit) {
        // block runs only through onSuccess; no failure handler is passed.
        repository.insertClient(client).subscribeResult(onSuccess = { block.invoke() })
    }

    companion object
}
