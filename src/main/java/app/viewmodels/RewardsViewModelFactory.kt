/*
 * Creates RewardsViewModel2 instances, aliased here as RewardsViewModel. Each one is backed by the
 * RewardRepository that this factory resolves once from the Context and a Retrofit RewardsApi.
 */
package app.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ApiClient
import app.repository.RewardRepository
import app.viewmodel.RewardsViewModel2 as RewardsViewModel
import com.qualaro.robin.kotlin.data.network.RewardsApi

class RewardsViewModelFactory(context: Context): ViewModelProvider.NewInstanceFactory() {
    private val rewardsApi by lazy<RewardsApi> {
        (ApiClient.buildRetrofit().create(RewardsApi::class.java))
    }
    /**
     * All ViewModels from one factory share this repository reference, and the Context is not
     * stored beyond this call.
     */
    private val repository: RewardRepository = RewardRepository.getOrCreate(context, rewardsApi)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns RewardsViewModel2 regardless of the requested modelClass.
        return RewardsViewModel(repository) as T
    }
}
