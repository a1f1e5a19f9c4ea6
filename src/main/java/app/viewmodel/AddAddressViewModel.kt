/*
 * ViewModel for an add or edit address screen. It holds the form in LiveData, loads the country
 * list and localized field hints, and on save checks the form against the address page config. It
 * then creates or updates the address through AddressGateway and patches the current user's
 * default address and address list in memory. Control flows onSaveClick → network check →
 * validateInput → coroutine → createAddress or updateAddress → gateway callback → loading cleared
 * and navigation. loadCountries sets multiCountry, which turns off the postal-code length check,
 * and editMode picks update over create.
 */
package app.viewmodel

import dialogs.AlertHelper
import analytics2.AppUtils
import analytics2.LanguageManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout2.AddressGateway
import app.dialog.DialogHelper
import app.json.ResultCallback
import app.repository.AddAddressRepository
import app.strings.TranslationKeys
import com.makebeautyinternational.R
import com.qualaro.model.Address
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.OrderSummaryActivity
import app.address.CountriesResponse
import app.address.AddressResponse as AddressRecord
import kotlinx.coroutines.launch

/**
 * Implements RetryListener only so it can be passed to the no-internet dialog; every context
 * handed to its methods is cast to Activity for dialogs, so a non-Activity context throws
 * ClassCastException.
 */
class AddAddressViewModel(
    private val repository: AddAddressRepository,          // injected
) : ViewModel(), AppUtils.RetryListener {

    // ── UI state ──────────────────────────────────────────────────────────────
    val typeface: Typeface = AppConfig.TYPEFACE_DEFAULT
    /**
     * Parsed once when the view model is built; Color.parseColor throws IllegalArgumentException
     * if the configured string is not a valid color.
     */
    val buttonColor   = Color.parseColor(AppConfig.BUY_BUTTON_COLOR)
    /**
     * Starts with an empty AddressRecord, so validation sees empty fields rather than a missing
     * form.
     */
    val addressForm: MutableLiveData<AddressRecord>? = MutableLiveData(AddressRecord())
    val countries: MutableLiveData<CountriesResponse>? = MutableLiveData<CountriesResponse>()
    private val isSaveEnabled = MutableLiveData(false)
    val loading       = MutableLiveData(false)
    val editMode      = MutableLiveData(false)

    /**
     * Matched by substring: "order_summary" after an update and "cart" or "order_summary" in
     * navigateAfterSave.
     */
    var source           = ""
    var firstNameHint    = ""
        private set
    var lastNameHint     = ""
        private set
    var address1Hint     = ""
        private set
    var address2Hint     = ""
        private set
    var cityHint         = ""
        private set
    var stateHint        = ""
        private set
    var zipcodeHint      = ""
        private set
    var phoneHint        = ""
        private set
    /**
     * Stays false until loadCountries sees more than one country, and nothing shown here sets it
     * back to false.
     */
    var multiCountry: Boolean? = false

    // ── Validation ────────────────────────────────────────────────────────────
    private fun validateInput(context: Context) {
        // The first failing branch wins, so at most one message is shown per save. The first name
        // is always required, whatever the config says. Example: lastName "required", first name
        // "Ann" and last name "" shows only the last-name message and saves nothing.
        val c = AppSettings.addressPageConfig
        val f = addressForm?.value
        when {
            f?.firstName.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_first_name_message))

            c.lastName == "required" && f?.lastName.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_last_name_message))

            c.address1 == "required" && f?.address1.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_address_message))

            // A required but empty second address line reuses the first line's message.
            c.address2 == "required" && f?.address2.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_address_message))

            c.city == "required" && f?.city.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_city_message))

            c.state == "required" && f?.state.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_state_message))

            c.phoneNumber == "required" && f?.phoneNumber.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_phone_message))

            c.zipcode == "required" && f?.postalCode.isNullOrEmpty() ->
                showMessage(context, context.resources.getString(R.string.enter_zipcode_message))

            // Runs only when the earlier empty check passed. Example: pincodeDigitCount 6,
            // multiCountry false, postal code "1234" gives length 4, which is not 6, so the
            // zipcode message appears. A null multiCountry is not equal to false, so the length
            // check is skipped.
            c.zipcode == "required" &&
                    multiCountry == false &&
                    f?.postalCode?.length != c.pincodeDigitCount ->
                showMessage(context, context.resources.getString(R.string.enter_zipcode_message))

            else -> {
                viewModelScope.launch {
                    loading.value = true
                    // A null conversion result runs neither gateway call; otherwise editMode
                    // chooses update or create.
                    DialogHelper.DialogUtils.fromAddressRecord(addressForm?.value)?.let { address ->
                        if (editMode.value == true) updateAddress(context, address)
                        else                        createAddress(context, address)
                    }
                }
            }
        }
    }

    // ── Load countries ────────────────────────────────────────────────────────
    fun loadCountries() {
        // Both callbacks passed to execute clear loading again.
        setLoading(true)
        repository.getCountries()
            .execute(
                { setLoading(false) },
                { result ->
                    setLoading(false)
                    countries?.value = result
                    // A null country list makes the !! throw, and the catch leaves multiCountry
                    // unchanged. Example: 3 countries set it to true; 1 country leaves it as it
                    // was.
                    try { if (result.countries?.size!! > 1) multiCountry = true }
                    catch (e: Exception) { e.printStackTrace() }
                }
            )
    }

    // ── Hints ─────────────────────────────────────────────────────────────────
    fun loadHints(context: Context) {
        // Each hint uses the translation for its key, or the bundled string resource as the
        // default; the hints stay empty strings until this runs.
        firstNameHint = LanguageManager.translateOrDefault(TranslationKeys.firstNameKey(), context.getResources().getString(R.string.firstname_hint))
        lastNameHint  = LanguageManager.translateOrDefault(TranslationKeys.lastNameKey(),  context.getResources().getString(R.string.lastname_hint))
        address1Hint  = LanguageManager.translateOrDefault(TranslationKeys.address1Key(),  context.getResources().getString(R.string.address1_hint))
        address2Hint  = LanguageManager.translateOrDefault(TranslationKeys.address2Key(),  context.getResources().getString(R.string.address2_hint))
        cityHint      = LanguageManager.translateOrDefault(TranslationKeys.cityKey(),      context.getResources().getString(R.string.city_hint))
        stateHint     = LanguageManager.translateOrDefault(TranslationKeys.stateKey(),     context.getResources().getString(R.string.state_hint))
        zipcodeHint   = LanguageManager.translateOrDefault(TranslationKeys.zipcodeKey(),   context.getResources().getString(R.string.zipcode_hint))
        phoneHint     = LanguageManager.translateOrDefault(TranslationKeys.phoneKey(),     context.getResources().getString(R.string.phonenumber_hint))
    }

    // ── Save click ────────────────────────────────────────────────────────────
    fun onSaveClick(context: Context) {
        // When offline, the no-internet dialog gets this view model as retry listener and an empty
        // message.
        if (AppUtils.isNetworkAvailable(context))
            validateInput(context)
        else
            AppUtils.showNoInternetDialog(context as Activity, this, "")
    }

    // No action on retry.
    override fun onRetry(message: String?) {}

    // ── CRUD ──────────────────────────────────────────────────────────────────
    private fun updateAddress(context: Context, address: Address) {
        AddressGateway.updateAddress(address, object : ResultCallback<Address> {
            override fun onSuccess(result: Address) {
                // The default address is replaced only when the decoded IDs are equal.
                if (UserSession.getCurrentUser().defaultAddress != null) {
                    val defaultAddr = DialogHelper.DialogUtils.decodeAddressId(
                        UserSession.getCurrentUser().defaultAddress.addressID)
                    if (defaultAddr == DialogHelper.DialogUtils.decodeAddressId(result.addressID))
                        UserSession.getCurrentUser().defaultAddress = result
                }

                // Matches with contains on the decoded IDs, not equality, and replaces the first
                // match at the same index so the list order is kept.
                for (i in UserSession.getCurrentUser().addressList.indices) {
                    if (DialogHelper.DialogUtils.decodeAddressId(
                            UserSession.getCurrentUser().addressList[i].addressID)
                        .contains(DialogHelper.DialogUtils.decodeAddressId(result.addressID))
                    ) {
                        UserSession.getCurrentUser().addressList.removeAt(i)
                        UserSession.getCurrentUser().addressList.add(i, result)
                        break
                    }
                }
                // The session is changed directly in the callback; only the loading flag and
                // navigation run inside viewModelScope, which uses the main dispatcher.
                viewModelScope.launch {
                    loading.value = false
                    // After an edit from the order summary, the order summary is reopened with the
                    // new address; any other source just closes the screen.
                    if (source.contains("order_summary")) navigateAfterSave(context, result, source)
                    else                                  (context as Activity).finish()
                }
            }

            override fun onFailure(message: String) {
                viewModelScope.launch {
                    loading.value = false
                    showMessage(context, message)
                }
            }
        })
    }

    fun createAddress(context: Context, address: Address) {
        AddressGateway.createAddress(address, object : ResultCallback<Address> {
            override fun onSuccess(result: Address) {
                // Makes sure a session user exists before it is touched. The first created address
                // becomes the default when none is set, and each new address is appended to the
                // list.
                if (UserSession.getCurrentUser() == null) UserSession.initCurrentUser()
                if (UserSession.getCurrentUser().defaultAddress == null)
                    UserSession.getCurrentUser().defaultAddress = result
                UserSession.getCurrentUser().addressList.add(result)
                viewModelScope.launch {
                    loading.value = false
                    AddressSavedNavigation(this@AddAddressViewModel, context, result).invoke()
                }
            }

            override fun onFailure(message: String) {
                viewModelScope.launch {
                    loading.value = false
                    // The gateway's "generic" message is swapped for the localized create error;
                    // any other message is shown as it is.
                    val msg = if (message == "generic")
                        context.resources.getString(R.string.generic_create_address_error_message)
                    else message
                    showMessage(context, msg)
                }
            }
        })
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    fun setLoading(value: Boolean) { loading.value = value }

    /**
     * Title comes from resources, body is the given text.
     */
    private fun showMessage(context: Context, message: String) {
        AlertHelper().show(context as Activity,
            context.getResources().getString(R.string.title_message_text), message)
    }

    /**
     * The OK listener is attached after the dialog is shown.
     */
    fun showAlert(context: Context, title: String, message: String, onOkayClick: () -> Unit) {
        val helper = AlertHelper()
        helper.show(context as Activity, title, message)
        helper.setOkListener { onOkayClick() }
    }

    fun navigateAfterSave(context: Context, address: Address, source: String) {
        val intent = Intent(context, OrderSummaryActivity::class.java)
        // "cart" is tested first, so a source containing both words takes the cart branch and
        // sends no address_changed extra.
        if (source.contains("cart")) {
            AppSettings.getCurrentOrder().setShippingAddress(address)
        } else if (source.contains("order_summary")) {
            try {
                // With store-address mode on and store pickup chosen, only the phone is copied
                // onto the order's existing shipping address; otherwise the whole address replaces
                // it. Exceptions are printed and the navigation still goes ahead.
                if (AppConfig.SHOULD_USE_STORE_ADDRESS && AppSettings.getCurrentOrder().storePickup)
                    AppSettings.getCurrentOrder().getShippingAddress().setPhone(address.phone)
                else
                    AppSettings.getCurrentOrder().setShippingAddress(address)
            } catch (e: Exception) { e.printStackTrace() }
            intent.putExtra("address_changed", true)
        }
        // OrderSummaryActivity is started for every source, including one matching neither branch.
        context.startActivity(intent)
    }
}
