/*
 * Produces OrderViewModel2 instances, aliased here as MyOrdersViewModel. Each one is backed by the
 * ReorderRepository2, aliased MyOrdersRepository, that is resolved once from the Context and a
 * Retrofit MyOrdersApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.ReorderRepository2 as MyOrdersRepository
import app.viewmodel.OrderViewModel2 as MyOrdersViewModel
import com.qualaro.robin.kotlin.data.network.MyOrdersApi

class MyOrdersViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val myOrdersApi by lazy<MyOrdersApi> {
        (ApiClient.buildRetrofit().create(MyOrdersApi::class.java))
    }
    /**
     * Through the import alias this is ReorderRepository2, paired here with a MyOrdersApi service.
     */
    private val repository: MyOrdersRepository = MyOrdersRepository.getOrCreate(context, myOrdersApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new ViewModel is built on each call, whatever modelClass names.
        return MyOrdersViewModel(repository) as T
    }
}
