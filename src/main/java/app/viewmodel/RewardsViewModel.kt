/*
 * Exposes reward-point requests for one customer email. Each method runs the same steps: check
 * connectivity, call one repository method, and route its outcome through onResult. The first
 * lambda passed to onResult goes to errorBlock, and the second goes to the success callback. No
 * state is kept between calls, so the methods can be called in any order.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.DalsaNexRepository
import com.qualaro.robin.kotlin.data.model.response.EarnRewardsResponse
import com.qualaro.robin.kotlin.data.model.response.RedeemRewardsResponse
import com.qualaro.robin.kotlin.data.model.response.CustomerRewardsResponse
import com.qualaro.robin.kotlin.networkHelper

class RewardsViewModel(private val repository: DalsaNexRepository) : ViewModel() {

    fun fetchPoints(
        email: String,
        successBlock: (EarnRewardsResponse) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // Offline, errorBlock gets a Throwable with the message below, and earnDalsaNex is not
        // called.
        if (networkHelper.isNetworkAvailable()) {
            repository.earnDalsaNex(email)
                .onResult(
                    {
                        errorBlock(it)
                    },
                    {
                        successBlock(it)
                    }
                )
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchTier(
        email: String,
        successBlock: (CustomerRewardsResponse) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // Reads through getDalsaNex; the result has the same CustomerRewardsResponse type that
        // fetchBirthdayRewards returns.
        if (networkHelper.isNetworkAvailable()) {
            repository.getDalsaNex(email)
                .onResult(
                    {
                        errorBlock(it)
                    },
                    {
                        successBlock(it)
                    }
                )
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchHistory(
        page: Int,
        email: String,
        successBlock: (RedeemRewardsResponse) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // The page number is passed to loadRedeemRewards unchanged; this method does not check its
        // range.
        if (networkHelper.isNetworkAvailable()) {
            repository.loadRedeemRewards(page, email)
                .onResult(
                    {
                        errorBlock(it)
                    },
                    {
                        successBlock(it)
                    }
                )
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }


    fun redeemPoints(
        email: String,
        ruleType: String,
        onRedeemEarnPointsSuccess: (RedeemRewardsResponse) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // ruleType is passed with the email to getRedeemEarnPoints, and the RedeemRewardsResponse
        // goes to onRedeemEarnPointsSuccess rather than a successBlock.
        if (networkHelper.isNetworkAvailable()) {
            repository.getRedeemEarnPoints(email, ruleType)
                .onResult (
                    {
                        errorBlock(it)
                    },
                    {
                        onRedeemEarnPointsSuccess(it)
                    }
                )
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchBirthdayRewards(
        email: String,
        birthdate: String,
        successBlock: (CustomerRewardsResponse) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // Sends the birthdate string to updateBirthday as given, with no format check here.
        if (networkHelper.isNetworkAvailable()) {
            repository.updateBirthday(email, birthdate)
                .onResult(
                    {
                        errorBlock(it)
                    },
                    {
                        successBlock(it)
                    }
                )
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }
}
