/*
 * Routes login, country list and reward-point requests either to LoginRepository or to
 * ShopifyAccountApi, each guarded by networkUtil.isOnline(). Methods that take callbacks pass
 * failures, including the offline case, to onErrorReturn. refreshRewardPoints and fetchUserData
 * take no callbacks and do nothing offline. The only shared state touched is the current
 * UserSession, whose reward points refreshRewardPoints overwrites.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

import app.account.ShopifyAccountApi
import app.model.LoginRequestBody
import app.model.LoginWithSocial
import app.repository.LoginRepository

import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.networkUtil

import okhttp3.ResponseBody

import org.json.JSONObject

class UserViewModel(private val repository: LoginRepository) : ViewModel() {
    fun getCountryList(
        getCountryList: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            // Handlers are given failure first, as in the other repository calls here, and the raw
            // ResponseBody is handed on unparsed.
            repository.getCountryList()
                .subscribe(
                    {
                        onErrorReturn(it)
                    },
                    { response ->
                        getCountryList(response)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun refreshRewardPoints() {
        if (networkUtil.isOnline()) {
            // Failures are ignored, so the stored points keep their old value.
            repository.getStoreCredits()
                .subscribe(
                    { },
                    {it->
                        val jsonObject = JSONObject(it.string())
                        // Get the value of "current_points" and convert it to a float
                        val currentPoints = jsonObject.getString("current_points")
                        // getString throws JSONException if current_points is absent, and toFloat
                        // throws NumberFormatException if the text is not a number; for example
                        // "120.5" becomes 120.5f.
                        UserSession.getCurrentUser().currentRewardPoints=currentPoints.toFloat()
                    })
        }
    }

    fun loginWithShopify(
        email: String,
        password: String,
        onLoginWithShopifySuccess: (UserSession) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            // Unlike the social and Qualaro logins, this one goes straight to ShopifyAccountApi
            // and yields a UserSession rather than a raw body.
            ShopifyAccountApi.login(
                email, password,
                { userSession ->
                    onLoginWithShopifySuccess(userSession)
                },
                { error->
                    onErrorReturn(error)
                }
            )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun loginWithSocial(
        loginWithSocial: LoginWithSocial,
        onLoginWithSocialSuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (networkUtil.isOnline()) {
            repository.loginWithSocial(loginWithSocial)
                .subscribe(
                    { onErrorReturn(it) },
                    { response ->
                        onLoginWithSocialSuccess(response)
                    })
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchUserData() {
        if (networkUtil.isOnline()) {
            // Both handlers are empty, so the result and any failure of tagShopifyUser are
            // discarded.
            repository.tagShopifyUser()
                .subscribe(
                    { },
                    {

                    }
                )
        }
    }

    fun loginQualaro(
        qualaroLoginRequestBody: LoginRequestBody,
        onQualaroLoginSuccess: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit,
    ) {
        if (networkUtil.isOnline()) {
            repository.qualaroLogin(qualaroLoginRequestBody)
                .subscribe(
                    { onErrorReturn(it) },
                    {
                      onQualaroLoginSuccess(it)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
