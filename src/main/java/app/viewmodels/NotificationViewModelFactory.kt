/*
 * Builds AnalyticsViewModel instances around a NotificationRepository. The factory obtains that
 * repository once at construction from the Context and a NotificationApi made by the common
 * Retrofit builder.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.NotificationRepository
import app.viewmodel.AnalyticsViewModel
import com.qualaro.robin.kotlin.data.network.NotificationApi

class NotificationViewModelFactory(context: Context) : ViewModelProvider.NewInstanceFactory() {

    private val notificationApi by lazy<NotificationApi> {
        ApiClient.buildRetrofit().create(NotificationApi::class.java)
    }

    /**
     * Reading notificationApi here forces the lazy block to run in the constructor, so any
     * exception from Retrofit setup is thrown when the factory is created.
     */
    private val repository: NotificationRepository = NotificationRepository.getOrCreate(context, notificationApi)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The result is always an AnalyticsViewModel, whatever modelClass asks for.
        return AnalyticsViewModel(repository) as T
    }
}
