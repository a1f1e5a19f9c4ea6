/*
 * Supplies UserViewModel instances to a ViewModelProvider. Each one wraps the LoginRepository that
 * this factory gets from the Context and a Retrofit LoginApi when it is constructed.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.LoginRepository
import app.viewmodel.UserViewModel
import com.qualaro.robin.kotlin.data.network.LoginApi

class LoginViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val loginApi by lazy<LoginApi> {
        (ApiClient.buildRetrofit().create(LoginApi::class.java))
    }
    private val repository: LoginRepository = LoginRepository.getOrCreate(context, loginApi)
    /**
     * modelClass is ignored and the cast is erased, so a request for another type fails only where
     * the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserViewModel(repository) as T
    }
}
