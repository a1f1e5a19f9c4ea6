/*
 * Request body with only an optional vote type, null by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class VoteAnswerRequestBody(
    @SerializedName("voteType")
    val voteType: String? = null,

    )
