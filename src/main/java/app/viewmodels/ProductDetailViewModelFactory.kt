/*
 * Builds ReviewViewModel instances on top of a ProductDetailRepository, which is obtained once
 * from the Context and a Retrofit ProductDetailApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.ProductDetailRepository
import app.viewmodel.ReviewViewModel
import com.qualaro.robin.kotlin.data.network.ProductDetailApi

class ProductDetailViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val productDetailApi by lazy<ProductDetailApi> {
        (ApiClient.buildRetrofit().create(ProductDetailApi::class.java))
    }
    /**
     * Evaluated during construction, after the lazy delegate above exists, so productDetailApi is
     * created immediately.
     */
    private val repository: ProductDetailRepository = ProductDetailRepository.getOrCreate(context, productDetailApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ReviewViewModel is returned whatever modelClass requests.
        return ReviewViewModel(repository) as T
    }
}
