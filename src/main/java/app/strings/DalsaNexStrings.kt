/*
 * Holds sixteen key strings for a rewards page as private constants and exposes fourteen read-only
 * properties whose getters return a constant unchanged, with no backing field. Callers reach the
 * keys only through the dalsaNex-prefixed properties, while the literals keep their own prefix, so
 * a property name and its key never share text. As a Kotlin object, it is a singleton whose values
 * are built once, on first access.
 */
package app.strings

object DalsaNexStrings {

    /**
     * The literal is the key text, not the constant or property name, so editing a literal changes
     * what every caller of that property receives while the names stay the same.
     */
    private val GROWAVE_REWARDS_PAGE_BUTTON_GET_REWARDS: String = "growave_rewards_page_button_get_rewards"
    private val GROWAVE_REWARDS_PAGE_BUTTON_EARN_POINTS: String = "growave_rewards_page_button_earn_points"
    private val GROWAVE_REWARDS_PAGE_LABEL_YOUR_BALANCE: String = "growave_rewards_page_label_your_balance"
    private val GROWAVE_REWARDS_PAGE_LABEL_POINTS: String = "growave_rewards_page_label_points"
    private val GROWAVE_REWARDS_EARNPOINTS_PAGE_TITLE: String = "growave_rewards_earnpoints_page_title"
    private val GROWAVE_REWARDS_EARPOINTS_PAGE_DESCRIPTION: String = "growave_rewards_earpoints_page_description"
    private val GROWAVE_REWARDS_PAGE_LABEL_EARN_MORE: String = "growave_rewards_page_label_earn_more"
    private val GROWAVE_REWARDS_PAGE_BUTTON_EARN: String = "growave_rewards_page_button_earn"
    private val GROWAVE_REWARDS_PAGE_BUTTON_COPY: String = "growave_rewards_page_button_copy"
    private val GROWAVE_REWARDS_PAGE_LABEL_REDEEM_FOR: String = "growave_rewards_page_label_redeem_for"
    private val GROWAVE_REWARDS_PAGE_BUTTON_REDEEM: String = "growave_rewards_page_button_redeem"
    private val GROWAVE_REWARDS_PAGE_LABEL_GET_REWARD_PERCENTAGE: String = "growave_rewards_page_label_get_reward_percentage"
    private val GROWAVE_REWARDS_PAGE_LABEL_GET_REWARD_CURRENCY: String = "growave_rewards_page_label_get_reward_currency"
    private val GROWAVE_REWARDS_PAGE_LABEL_GET_FREE_SHIPPING: String = "growave_rewards_page_label_get_free_shipping"
    private val GROWAVE_REWARDS_PAGE_BUTTON_COPIED: String = "growave_rewards_page_button_copied"
    private val GROWAVE_REWARDS_PAGE_ALERT_MSG_REDEEM_REWARD: String = "growave_rewards_page_alert_msg_redeem_reward"


    /**
     * Properties are listed alphabetically rather than in constant order, and each name swaps the
     * literal's leading words for dalsaNexPage, so match a property to its key by following the
     * constant it returns.
     */
    val dalsaNexPageAlertMsgRedeemReward: String get() = GROWAVE_REWARDS_PAGE_ALERT_MSG_REDEEM_REWARD
    val dalsaNexPageButtonCopied: String get() = GROWAVE_REWARDS_PAGE_BUTTON_COPIED
    val dalsaNexPageButtonCopy: String get() = GROWAVE_REWARDS_PAGE_BUTTON_COPY
    val dalsaNexPageButtonEarn: String get() = GROWAVE_REWARDS_PAGE_BUTTON_EARN
    val dalsaNexPageButtonEarnPoints: String get() = GROWAVE_REWARDS_PAGE_BUTTON_EARN_POINTS
    val dalsaNexPageButtonGetRewards: String get() = GROWAVE_REWARDS_PAGE_BUTTON_GET_REWARDS
    val dalsaNexPageButtonRedeem: String get() = GROWAVE_REWARDS_PAGE_BUTTON_REDEEM
    val dalsaNexPageLabelEarnMore: String get() = GROWAVE_REWARDS_PAGE_LABEL_EARN_MORE
    /**
     * The three get-reward labels are distinct keys, one per wording in their names; another kind
     * would need its own constant and property.
     */
    val dalsaNexPageLabelGetFreeShipping: String get() = GROWAVE_REWARDS_PAGE_LABEL_GET_FREE_SHIPPING
    val dalsaNexPageLabelGetRewardCurrency: String get() = GROWAVE_REWARDS_PAGE_LABEL_GET_REWARD_CURRENCY
    val dalsaNexPageLabelGetRewardPercentage: String get() = GROWAVE_REWARDS_PAGE_LABEL_GET_REWARD_PERCENTAGE
    val dalsaNexPageLabelPoints: String get() = GROWAVE_REWARDS_PAGE_LABEL_POINTS
    val dalsaNexPageLabelRedeemFor: String get() = GROWAVE_REWARDS_PAGE_LABEL_REDEEM_FOR
    val dalsaNexPageLabelYourBalance: String get() = GROWAVE_REWARDS_PAGE_LABEL_YOUR_BALANCE
}
