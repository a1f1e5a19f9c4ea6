package app.model2

/** A reward history row as the rewards screen shows it (from RewardMapper). */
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
