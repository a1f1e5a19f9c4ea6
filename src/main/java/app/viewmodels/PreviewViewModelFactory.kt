/*
 * Supplies ClientViewModel instances that share one PreviewRepository, aliased here as
 * ClientRepository. The repository combines a Retrofit PreviewApi with the DAO from RobinDatabase,
 * and both are resolved from the Context when the factory is constructed.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.PreviewRepository as ClientRepository
import app.viewmodel.ClientViewModel
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import com.qualaro.robin.kotlin.data.network.PreviewApi

class PreviewViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val previewApi by lazy<PreviewApi> {
        ApiClient.buildRetrofit().create(PreviewApi::class.java)
    }

    /**
     * Besides the network service, this repository receives the DAO from RobinDatabase.getInstance
     * called with the same Context, so building the factory also touches the database instance.
     */
    private val repository: ClientRepository =
        ClientRepository.getOrCreate(context, previewApi, RobinDatabase.getInstance(context).dao())

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ClientViewModel(repository) as T
    }
}
