package app.model

import com.google.gson.annotations.SerializedName

/**
 * RewardsRetriveStoreCredits
 */
data class RewardsRetriveStoreCredits (

        @SerializedName("discount_id")
        val discountID: String

)
