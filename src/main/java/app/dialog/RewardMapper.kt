/*
 * Converts RewardHistory entries into RewardTransactionHistory records whose filled fields depend
 * on which reward flag in AppSettings is on. The flits flag is checked first and fills the
 * customer, credit, timestamp and comment fields; otherwise the rewardify flag fills code, amount
 * and shopify id. Fields belonging to the other branch stay null.
 */
package app.dialog

import app.model2.RewardTransactionHistory
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.model.response.RewardHistory

class RewardMapper {
    companion object {
        fun mapRewardHistory(rewardHistoryList: List<RewardHistory>): List<RewardTransactionHistory> {
            val rewardTransactionHistoryList = mutableListOf<RewardTransactionHistory>()
            // flitsEnabled wins when both flags are set; with neither set, the result is empty
            // whatever the input.
            if (AppSettings.flitsEnabled) {
                rewardHistoryList.forEach { rewardTransaction ->
                    rewardTransactionHistoryList.add(
                        RewardTransactionHistory(
                            customerId = rewardTransaction.customerId,
                            credits = rewardTransaction.credits.toString(),
                            createdAt = rewardTransaction.createdAt,
                            updatedAt = rewardTransaction.updatedAt,
                            deletedAt = rewardTransaction.deletedAt,
                            comment = rewardTransaction.comment,
                            rewardCode = null,
                            amount = null,
                            shopifyRewardId = null
                        )
                    )
                }
            } else if (AppSettings.rewardifyFlagEnabled) {
                rewardHistoryList.forEach { rewardTransaction ->
                    rewardTransactionHistoryList.add(
                        RewardTransactionHistory(
                            customerId = null,
                            credits = null,
                            createdAt = null,
                            updatedAt = null,
                            deletedAt = null,
                            comment = null,
                            rewardCode = rewardTransaction.code,
                            amount = rewardTransaction.amount,
                            shopifyRewardId = rewardTransaction.shopifyId
                        )
                    )
                }
            }
            // When a flag is set, the output keeps the input's order and length.
            return rewardTransactionHistoryList
        }
    }
}
