/*
 * Builds LiveVideoViewModel instances for a ViewModelProvider. Each one wraps the single
 * LiveVideoRepository that this factory gets once, at construction, from the Context and a
 * Retrofit LiveVideoApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.LiveVideoRepository
import app.viewmodel.LiveVideoViewModel
import com.qualaro.robin.kotlin.data.network.LiveVideoApi

class LiveVideoViewModelFactory(context: Context) : ViewModelProvider.NewInstanceFactory() {

    private val liveVideoApi by lazy<LiveVideoApi> {
        ApiClient.buildRetrofit().create(LiveVideoApi::class.java)
    }

    /**
     * Initializers run in declaration order, so reading liveVideoApi here builds the Retrofit
     * service while the factory is being constructed.
     */
    private val repository: LiveVideoRepository = LiveVideoRepository.getOrCreate(context, liveVideoApi)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiveVideoViewModel(repository) as T
    }
}
