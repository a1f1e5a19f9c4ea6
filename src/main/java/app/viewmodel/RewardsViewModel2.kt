/*
 * Wraps RewardRepository store-credit calls for the UI. Each method checks connectivity first,
 * then subscribes to the repository call and hands its results to the caller's two lambdas. When
 * offline, the repository is never called and the error lambda gets a Throwable reading "NO
 * INTERNET CONNECTION".
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.RewardsRetrieveStoreCredits
import app.repository.RewardRepository
import com.qualaro.robin.kotlin.connectivity
import com.qualaro.robin.kotlin.data.model.response.CustomerResponse
import okhttp3.ResponseBody

/**
 * The repository comes in through the constructor, so creating this ViewModel needs a factory that
 * supplies it.
 */
class RewardsViewModel2(private val repository: RewardRepository) : ViewModel() {

    /**
     * Loads the customer record for the app and customer ids through getStoreCredits2; no
     * scheduler is set here, so the lambdas run wherever the repository's stream emits.
     */
    fun fetchCustomer(
        appId: String,
        customerID: String,
        onSuccessResponce: (CustomerResponse) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.getStoreCredits2(
                appId,
                customerID
            )
                .subscribe(
                    {
                            onErrorReturn(it)
                    },
                    {
                        onSuccessResponce(it)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Sends the store-credit request described by rewardsRetriveStoreCredits for this customer;
     * the reply is passed on unparsed as a ResponseBody.
     */
    fun retrieveStoreCredits(
        appId: String,
        customerID: String,
        rewardsRetriveStoreCredits: RewardsRetrieveStoreCredits,
        onSuccessResponce: (ResponseBody) -> Unit,
        onErrorReturn: (Throwable) -> Unit
    ) {
        if (connectivity.isConnected()) {
            repository.retriveStoreCredit(
                appId,
                customerID,
                rewardsRetriveStoreCredits
            ).subscribe(
                    {
                            onErrorReturn(it)
                    },
                    {
                        onSuccessResponce(it)
                    }
                )
        } else {
            onErrorReturn(Throwable("NO INTERNET CONNECTION"))
        }
    }

}
