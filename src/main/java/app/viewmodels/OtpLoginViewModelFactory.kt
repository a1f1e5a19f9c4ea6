/*
 * Creates LoginViewModel instances backed by an OtpLoginRepository, which is built once per
 * factory from the Context and an OTPLoginApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.OtpLoginRepository
import app.viewmodel.LoginViewModel
import com.qualaro.robin.kotlin.data.network.OTPLoginApi

class OtpLoginViewModelFactory(context: Context) : ViewModelProvider.NewInstanceFactory() {
    /**
     * This service comes from buildOtpLoginRetrofit rather than the buildRetrofit used by the
     * other factories, so it carries whatever configuration that builder sets.
     */
    private val otpLoginApi by lazy<OTPLoginApi> {
        (ApiClient.buildOtpLoginRetrofit().create(OTPLoginApi::class.java))
    }
    private val repository: OtpLoginRepository = OtpLoginRepository.getOrCreate(context, otpLoginApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so callers must ask only for LoginViewModel.
        return LoginViewModel(repository) as T
    }
}
