/*
 * Shows a list of products from a replayed video as cards with a title, an image, a selling price,
 * a struck-through retail price with a discount, localized play and buy labels, and a wishlist
 * heart. onBindViewHolder does the work for each card: it sets labels and colors, stores a new
 * DatabaseHelper in wishlistStore, prices the card from its first variant, wires the heart, and
 * then hands the product to the data binding. Each heart tap copies the tapped product into the
 * one shared selectedProduct through fillCartItem, and the wishlist and analytics calls read that
 * object. The cartHold flag lives in the companion object, so every adapter instance shares it.
 */
package app.replay.product

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.cart.limits.GrowaveWishlist
import app.databinding.ReplayProductCardBinding
import app.dialog.LiveVideoUtils
import app.livevideo.ProductsItem
import app.livevideo.VariantsItem
import app.strings.ButtonStrings
import app.strings.ReservationStrings
import app.viewmodel.ZenbefenAnalyticsViewModel
import app.viewmodel.ReplayViewModel
import analytics2.AppUtils
import analytics2.EventTracker
import analytics2.LanguageManager
import analytics2.PriceFormatter
import com.airbnb.lottie.LottieAnimationView
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.errorLogger
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * isCartHoldEnabled picks the reserve label over the buy label, campaignId is sent with wishlist
 * analytics, and onBuyButtonClick receives the adapter position of the tapped card.
 */
class ReplayProductAdapter(
    private val products: List<ProductsItem?>,
    private val replayLiveVideoViewModel: ReplayViewModel,
    private val mContext: Context,
    private val zenbefenAnalyticsViewModel: ZenbefenAnalyticsViewModel,
    private val campaignId: String,
    private val isCartHoldEnabled: Boolean,
    private val onBuyButtonClick: (Int) -> Unit
) : RecyclerView.Adapter<ReplayProductAdapter.ViewHolder>() {

    /**
     * Each bind replaces this with a new helper, and the heart listener reads the field at click
     * time, so a tap uses the helper from the most recent bind of any card.
     */
    var wishlistStore: DatabaseHelper? = null
        private set
    /**
     * A single instance serves every card and is overwritten on each heart tap; the remote
     * wishlist callbacks read its fields when they run, not when the tap happened.
     */
    val selectedProduct = Product2()

    /**
     * Uses only the first variant's prices. A missing compareAtPrice becomes 0, and a null price
     * throws, which the catch below logs, leaving the views as they were.
     */
    private fun bindPrice(firstVariant: VariantsItem, holder: ViewHolder, item: ProductsItem) {
        try {
            val retailPrice = firstVariant.compareAtPrice?.toFloat() ?: 0f
            val sellingPrice = firstVariant.price!!.toFloat()

            // The retail price and discount show only when compareAtPrice is above price, e.g. 40
            // vs 50 shows both, while 50 vs 50, 0 vs 40 or 30 vs 40 hides them.
            if (retailPrice == sellingPrice || retailPrice == 0f || retailPrice < sellingPrice) {
                holder.retailPriceView.visibility = View.GONE
                holder.discountView.visibility = View.GONE
            } else {
                val df = DecimalFormat("#")
                df.roundingMode = RoundingMode.CEILING

                holder.retailPriceView.visibility = View.VISIBLE
                holder.discountView.visibility = View.VISIBLE

                holder.retailPriceView.text = PriceFormatter.formatPrice(retailPrice)
                holder.sellingPriceView.text = PriceFormatter.formatPrice(sellingPrice)

                // Discount is a percentage of the retail price: retail 50 and selling 40 give (50
                // - 40) / 50 * 100 = 20.
                val discount = (retailPrice - sellingPrice) / retailPrice * 100
                if (discount > 0) {
                    holder.discountView.text = PriceFormatter.formatDiscount(discount)
                } else {
                    holder.retailPriceView.visibility = View.GONE
                    holder.discountView.visibility = View.GONE
                }
            }

            // Runs on every path that does not throw and replaces any selling-price text set above
            // with text built from the whole item.
            holder.sellingPriceView.text = LiveVideoUtils.buildPriceRangeText(item)

        } catch (e: Exception) {
            errorLogger.logException(e, true)
        }
    }



    /**
     * The loop breaks after its first pass, so only the first variant is copied. With an empty
     * variant list nothing is written and the object keeps the previous tap's values. A null
     * variant, price or image throws midway, leaving a partial copy that is still returned.
     */
    private fun fillCartItem(position: Int): Product2 {
        try {
            for (varItem in products[position]!!.variants!!) {
                selectedProduct.name = products[position]!!.title
                selectedProduct.optionString = varItem!!.id
                selectedProduct.optionTitle = varItem.title
                selectedProduct.sku = varItem.sku
                selectedProduct.availableQuantity = varItem.inventoryQuantity
                selectedProduct.quantity = 1
                selectedProduct.barcode = varItem.barcode
                selectedProduct.retailPrice = varItem.compareAtPrice?.toFloat() ?: 0f
                selectedProduct.sellingPrice = varItem.price!!.toFloat()
                selectedProduct.productID = products[position]!!.id.toString()

                selectedProduct.imageUrl = products[position]!!.image!!.src!!
                selectedProduct.vendor = products[position]!!.vendor
                selectedProduct.handle = products[position]!!.handle
                break
            }
        } catch (e: java.lang.Exception) {
            errorLogger.logException(e, true)
        }
        return selectedProduct
    }

    /**
     * On bind, the heart plays only if the local database already holds the product id. On tap,
     * the choice between removing and adding depends on the local favorite state at that moment.
     */
    private fun setupClickListener(productItem: ProductsItem, holder: ViewHolder, position: Int) {
        try {
            if (CartDatabase.isFavorite(productItem.id.toString(), wishlistStore))
                holder.wishlistAnimation.playAnimation()

            holder.wishlistAnimation.setOnClickListener {
                fillCartItem(position)
                if (CartDatabase.isFavorite(productItem.id.toString(), wishlistStore)) {
                    // With the remote wishlist on and a user signed in, the local database, heart
                    // and toast change only in the success callback, and failure changes nothing.
                    // Otherwise the local database is updated at once.
                    if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                        GrowaveWishlist.removeFromWishlist(selectedProduct.productID, null, object : GrowaveWishlist.WishlistCallback{
                            override fun success() {
                                CartDatabase.removeFromFavorites(
                                    selectedProduct,
                                    wishlistStore,
                                    mContext
                                )
                                // Playback is stopped and the animation resource is set again when
                                // the item leaves the favorites.
                                holder.wishlistAnimation.cancelAnimation()
                                holder.wishlistAnimation.setAnimation(R.raw.zenbefen_heart_animation_favourites)
                                Toast.makeText(
                                    mContext,
                                    LanguageManager.translateOrDefault("wishlist_page_item_removed_text", mContext.getString(R.string.zenbefen_label_item_removed_wishlist)),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            override fun failure() {}
                        })

                    }else{
                        CartDatabase.removeFromFavorites(selectedProduct, wishlistStore, mContext)
                        holder.wishlistAnimation.cancelAnimation()
                        holder.wishlistAnimation.setAnimation(R.raw.zenbefen_heart_animation_favourites)
                            Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_removed_text", mContext.getString(R.string.zenbefen_label_item_removed_wishlist)), Toast.LENGTH_SHORT).show()
                    }
                    // Runs as soon as the remote request is sent, before its callback, so the
                    // removal is tracked whatever the remote outcome.
                    EventTracker.removeWishlistTracking(selectedProduct, mContext)
                    val wishlistEvent = JSONObject()
                    try{
                        wishlistEvent.put("Name",selectedProduct.name)
                        wishlistEvent.put("App Name",AppConfig.APP_NAME)
                        wishlistEvent.put("price",selectedProduct.sellingPrice)
                    }catch (e:Exception){
                        errorLogger.logException(e,true)
                    }
                } else {
                    // This mirrors the removal branch: the remote add goes first when enabled, and
                    // the local insert happens only on success.
                    if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                        GrowaveWishlist.addToWishlist(
                            productItem.id.toString(),
                            null,
                            object : GrowaveWishlist.WishlistCallback {
                                override fun success() {
                                    CartDatabase.addToFavorites(selectedProduct, wishlistStore, mContext)
                                    holder.wishlistAnimation.playAnimation()
                                    Toast.makeText(
                                        mContext,
                                        LanguageManager.translateOrDefault(
                                            "wishlist_page_item_added_text",
                                            mContext.getString(R.string.zenbefen_label_item_added_wishlist)
                                        ),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    // Adding to the wishlist is reported through sendAddToCart
                                    // with this adapter's campaignId and the current session id.
                                    AnalyticsTracker.sendAddToCart(
                                        zenbefenAnalyticsViewModel,
                                        selectedProduct,
                                        campaignId,
                                        AnalyticsTracker.getSessionId()
                                    )
                                }

                                override fun failure() {}
                            })
                    } else {
                        CartDatabase.addToFavorites(selectedProduct, wishlistStore, mContext)
                        holder.wishlistAnimation.playAnimation()
                        Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_added_text", mContext.getString(R.string.zenbefen_label_item_added_wishlist)), Toast.LENGTH_SHORT).show()
                        AnalyticsTracker.sendAddToCart(
                            zenbefenAnalyticsViewModel,
                            selectedProduct,
                            campaignId,
                            AnalyticsTracker.getSessionId()
                        )
                    }
                    // Like the removal tracking, this runs without waiting for the remote
                    // callback.
                    EventTracker.trackProductAddedToWishlist(selectedProduct, mContext)
                    val wishlistEvent = JSONObject()
                    try{
                        wishlistEvent.put("Name",selectedProduct.name)
                        wishlistEvent.put("App Name",AppConfig.APP_NAME)
                        wishlistEvent.put("productId",selectedProduct.productID)
                        wishlistEvent.put("quantity",selectedProduct.quantity)
                        wishlistEvent.put("price",selectedProduct.sellingPrice)
                    }catch (e:Exception){
                        errorLogger.logException(e,true)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            errorLogger.logException(e, true)
        }
    }

    /**
     * Steps run in order inside one try, so any exception skips the rest of that card's setup and
     * is only logged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            val buttonPlay = holder.playButton
            val playButtonText = LanguageManager.translateOrDefault(ButtonStrings.playKey(),mContext.getString(R.string.zenbefen_lable_play))
            buttonPlay.setText(playButtonText)

            val buyButtonText = if (isCartHoldEnabled) {
                LanguageManager.translateOrDefault(
                    ReservationStrings.reserveKey(),
                    mContext.getString(R.string.zenbefen_btn_reservation_reserve)
                )
            } else {
                LanguageManager.translateOrDefault(
                    ButtonStrings.buyKey(),
                    mContext.getString(R.string.zenbefen_label_buy)
                )
            }

            holder.buyButton.setText(buyButtonText)

            holder.buyButton.setTextColor(
                if (AppUtils.isDarkColor(Color.parseColor(AppConfig.ACCENT_COLOR))) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            )

            holder.nameView.text = products[position]!!.title

            // The image loads only when both the image and its src are present; otherwise the view
            // keeps whatever it showed before.
            products[position]!!.image?.src?.let { imageUrl ->
                holder.imageView.loadImage(imageUrl)
            }
            // Strike
            holder.retailPriceView.paintFlags = holder.retailPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Must be set before setupClickListener, because its favorite check reads
            // wishlistStore during binding.
            val dataBase = DatabaseHelper(mContext)
            this.wishlistStore = dataBase
            // An empty variant list skips price binding, while a null list or null first variant
            // throws.
            val variantGroup = if (products[position]!!.variants!!.isNotEmpty()) {
                products[position]!!.variants!![0]!!
            } else {
                null
            }
            if (variantGroup != null) {
                bindPrice(variantGroup, holder, products[position]!!)
            }

            setupClickListener(products[position]!!, holder, position)
            holder.buyButton.setBackgroundColor(Color.parseColor(AppConfig.ACCENT_COLOR))

            // Runs last; executePendingBindings applies the layout's binding expressions now
            // rather than on the next frame.
            holder.bind(products[position]!!, position)

        } catch (e: Exception) {
            e.printStackTrace()
            errorLogger.logException(e, true)
        }
    }

    /**
     * Sets the shared companion flag to true for every adapter instance before passing the
     * position to the constructor's callback.
     */
    fun onBuyClicked(position: Int) {
        cartHold = true
        onBuyButtonClick(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ReplayProductCardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.zenbefen_rewynd_video_product_item,
            parent,
            false
        )
        // The layout's binding variable is this adapter, which gives the layout access to its
        // public members such as onBuyClicked and publishStartTime.
        binding.viewModel = this
        return ViewHolder(binding)
    }

    override fun getItemCount() = products.size

    /**
     * Each position becomes its own view type, so a holder is only reused for the same position,
     * and onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Caches the card's views from the generated binding so binding code reaches them directly.
     */
    class ViewHolder(private val container: ReplayProductCardBinding) :
        RecyclerView.ViewHolder(container.root) {

        val nameView: CustomTextView = container.tvReplayProductName
        val imageView: QualaroImageView = container.imgReplayProduct
        val sellingPriceView: CustomTextView = container.tvReplaySellingPrice
        val retailPriceView: CustomTextView = container.tvReplayLiveRetailPrice
        val discountView: CustomTextView = container.tvReplayDiscount
        val buyButton: CustomMaterialButton = container.btnReplayBuy
        val playButton: CustomMaterialButton = container.btnReplayPlay
        val wishlistAnimation: LottieAnimationView = container.lottieButtonReplayProductWishlist

        fun bind(obj: ProductsItem, adapterPosition: Int) {
            container.item = obj
            // This writes the position into the ProductsItem itself, so the shared list item
            // carries its current position.
            container.item?.adapterPosition = adapterPosition
            container.executePendingBindings()
        }
    }

    /**
     * Posts the product's start time to the view model's liveData; observers of that value receive
     * it.
     */
    fun publishStartTime(productItem: ProductsItem) {
        replayLiveVideoViewModel.liveData.value = productItem.productStartTime
    }

    companion object {
        /**
         * Process-wide and shared by all instances; onBuyClicked sets it to true, and setCartHold
         * is the only way shown to clear it.
         */
        private var cartHold : Boolean = false

        fun setCartHold(holdFlag: Boolean){
            cartHold = holdFlag
        }

        fun isCartHold() : Boolean{
            return cartHold
        }
    }
}
