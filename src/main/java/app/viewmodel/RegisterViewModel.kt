/*
 * Sends account registration, Shopify account tagging, reward-point and phone country-code
 * requests, and only when a network is available. When offline, the methods that take callbacks
 * call the error callback with a Throwable carrying NO_INTERNET_CONNECTION, while prefetchAccount
 * and loadRewardPoints do nothing. Most requests go through RegisterRepository, but Shopify signup
 * calls ShopifyAccountApi directly. loadRewardPoints parses the balance and stores it on the
 * current UserSession user.
 */
package app.viewmodel

import app.response.CountryCodeResponse
import androidx.lifecycle.ViewModel
import app.account.ShopifyAccountApi
import app.model.RegisterRequestBody
import app.repository.RegisterRepository
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.networkHelper
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Message of the Throwable passed to error callbacks when no network is available;
 * ProductReviewViewModel in this package uses it the same way.
 */
internal const val NO_INTERNET_CONNECTION = "NO INTERNET CONNECTION"

/**
 * View Model for account registration
 * This View Model basically implement base View Models of android architecture components
 */
class RegisterViewModel(private val repository: RegisterRepository) : ViewModel() {

    /**
     * This method registers a user with payload
     */
    fun registerUser(
        qualaroRegisterRequestBody: RegisterRequestBody,
        onQualaroRegisterSuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {

        if (networkHelper.isNetworkAvailable()) {
            // The failure callback goes first and the success callback second, the order every
            // subscribe call here follows.
            repository.qualaroRegister(qualaroRegisterRequestBody)
                .subscribe(onErrorReturn, onQualaroRegisterSuccess)
        } else {
            onErrorReturn(Throwable(NO_INTERNET_CONNECTION))
        }

    }

    /**
     * This method register a shopify customer account with payload
     */
    fun registerShopifyUser(fName: String, lName: String, email: String, password: String, phone: String, onShopifyRegisterSuccess: (UserSession) -> Unit, onErrorReturn: (Throwable) -> Unit) {
        try {

            if (networkHelper.isNetworkAvailable()) {
                // Shopify signup skips the repository, and the lambdas forward the API's success
                // and error results to the caller's callbacks.
                ShopifyAccountApi.register(
                    fName, lName, email, password, phone,
                    { onShopifyRegisterSuccess(it) }, { onErrorReturn(it) }
                )
            } else {
                onErrorReturn(Throwable(NO_INTERNET_CONNECTION))
            }

        } catch (e: Exception) {
            // Exceptions thrown while starting the request are only printed, so neither callback
            // runs in that case.
            e.printStackTrace()
        }
    }

    /**
     * This method calls the tag shopify user API
     */
    fun prefetchAccount() {
        if (networkHelper.isNetworkAvailable()) {
            // Both callbacks are empty, so the tagging result and any error are discarded.
            repository.tagShopifyUser()
                .subscribe(
                    { },
                    { }
                )
        }
    }

    /**
     * This method load the reward point for a logged in user
     */
    fun loadRewardPoints() {

        try {
            if (networkHelper.isNetworkAvailable()) {
                repository.getStoreCredits()
                    .subscribe({ }, { it ->
                        val currentRewardPoints = JSONObject(it.string())
                            .getString("current_points")
                        // A current_points value of "120" is stored on the current user as 120.0f.
                        UserSession.getCurrentUser().currentRewardPoints =
                            currentRewardPoints.toFloat()
                    })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This method load the phone country codes from repository
     */
    fun fetchCountryCodes(
        onQualaroRegisterCountryCodeSuccess: (CountryCodeResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        try {

            if (networkHelper.isNetworkAvailable()) {
                repository.getMobileCountryCode()
                    .subscribe(onErrorReturn, onQualaroRegisterCountryCodeSuccess)
            } else {
                onErrorReturn(Throwable(NO_INTERNET_CONNECTION))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
