/*
 * Creates ProductReviewViewModel instances that all share the ProductReviewRepository this factory
 * gets once from the Context and a Retrofit ProductReviewApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.ProductReviewRepository
import app.viewmodel.ProductReviewViewModel
import com.qualaro.robin.kotlin.data.network.ProductReviewApi

class ProductReviewViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val productReviewApi by lazy<ProductReviewApi> {
        (ApiClient.buildRetrofit().create(ProductReviewApi::class.java))
    }
    /**
     * The constructor's Context is used only here, and this reference is passed unchanged to every
     * ViewModel.
     */
    private val repository: ProductReviewRepository = ProductReviewRepository.getOrCreate(context, productReviewApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a fresh ProductReviewViewModel and does not check modelClass.
        return ProductReviewViewModel(repository) as T
    }
}
