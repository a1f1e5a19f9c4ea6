/*
 * Gson model grouping three optional bot settings, each a BotsData read from its own JSON key.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

data class Bots(

    @SerializedName("hello_bots")
    val helloBots: BotsData? = null,

    @SerializedName("add_to_cart_bots")
    val addToCartBots: BotsData? = null,

    @SerializedName("wishlist_bot")
    val wishlistBot: BotsData? = null
)
