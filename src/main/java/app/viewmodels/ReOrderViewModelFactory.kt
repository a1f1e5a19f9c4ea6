/*
 * Produces OrderViewModel3 instances, aliased here as ReOrderViewModel. Each one is backed by the
 * ReorderRepository that this factory resolves once from the Context and a Retrofit ReOrderApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.ReorderRepository
import app.viewmodel.OrderViewModel3 as ReOrderViewModel
import com.qualaro.robin.kotlin.data.network.ReOrderApi

class ReOrderViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {

    private val reOrderApi by lazy<ReOrderApi> {
        (ApiClient.buildRetrofit().create(ReOrderApi::class.java))
    }

    /**
     * Reading reOrderApi here triggers the lazy block during construction.
     */
    private val repository: ReorderRepository = ReorderRepository.getOrCreate(context, reOrderApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every request gets a new OrderViewModel3, and the unchecked cast leaves any type
        // mismatch to the caller.
        return ReOrderViewModel(repository) as T
    }
}
