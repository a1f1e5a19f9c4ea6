/*
 * Builds RegisterViewModel instances, each wrapping the RegisterRepository that this factory
 * obtains once from the Context and a RegisterApi made by the shared Retrofit builder.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.RegisterRepository
import app.viewmodel.RegisterViewModel
import com.qualaro.robin.kotlin.data.network.RegisterApi

class RegisterViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val registerApi by lazy<RegisterApi> {
        (ApiClient.buildRetrofit().create(RegisterApi::class.java))
    }
    /**
     * This initializer runs after the lazy delegate is set up, so registerApi is built as part of
     * construction.
     */
    private val repository: RegisterRepository = RegisterRepository.getOrCreate(context, registerApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and a RegisterViewModel is always returned.
        return RegisterViewModel(repository) as T
    }
}
