/*
 * Supplies SplashViewModel instances built on one SplashRepository. That repository pairs a
 * Retrofit SplashApi with the DAO from RobinDatabase, and both are obtained from the Context when
 * the factory is constructed.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import com.qualaro.robin.kotlin.data.network.SplashApi

class SplashViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val splashApi by lazy<SplashApi> {
        ApiClient.buildRetrofit().create(SplashApi::class.java)
    }

    /**
     * This initializer reads splashApi, which forces the lazy service, and it also calls
     * RobinDatabase.getInstance with the same Context, so both run in the constructor.
     */
    private val repository: SplashRepository =
        SplashRepository.getOrCreate(context, splashApi, RobinDatabase.getInstance(context).dao())

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so callers must request only SplashViewModel.
        return SplashViewModel(repository) as T
    }
}
