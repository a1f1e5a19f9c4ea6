/*
 * Creates OrderViewModel instances backed by a MyAccountRepository. The repository is fetched once
 * per factory from the Context and a MyAccountApi made by the shared Retrofit builder.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.MyAccountRepository
import app.viewmodel.OrderViewModel
import com.qualaro.robin.kotlin.data.network.MyAccountApi

class MyAccountViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {

    private val myAccountApi by lazy<MyAccountApi> {
        (ApiClient.buildRetrofit().create(MyAccountApi::class.java))
    }

    /**
     * The Context is used only in this initializer and is not kept as a field, and every ViewModel
     * from this factory receives this same repository.
     */
    private val repository: MyAccountRepository = MyAccountRepository.getOrCreate(context, myAccountApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OrderViewModel(repository) as T
    }
}
