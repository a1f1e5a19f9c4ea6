/*
 * Hands a ViewModelProvider AddressViewModel instances. Each one is given the MyAddressRepository
 * that this factory resolves once from the Context and a Retrofit-built MyAddressApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.MyAddressRepository
import app.viewmodel.AddressViewModel
import com.qualaro.robin.kotlin.data.network.MyAddressApi

class MyAddressViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val myAddressApi by lazy<MyAddressApi> {
        (ApiClient.buildRetrofit().create(MyAddressApi::class.java))
    }
    /**
     * This initializer reads myAddressApi, so the lazy service is created as soon as the factory
     * is, not when a ViewModel first needs it.
     */
    private val repository: MyAddressRepository = MyAddressRepository.getOrCreate(context, myAddressApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddressViewModel(repository) as T
    }
}
