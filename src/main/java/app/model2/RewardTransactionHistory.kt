/*
 * Immutable record of one reward transaction; every field, including amounts and timestamps, is a
 * nullable string.
 */
package app.model2

data class RewardTransactionHistory(
    val customerId: String?,
    val credits: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val comment: String?,
    val rewardCode: String?,
    val amount: String?,
    val shopifyRewardId: String?,
)
