/*
 * Shows a live video's products as cards with a title, a rounded image, prices, a discount label,
 * a buy button and an animated wishlist heart. For each row, onBindViewHolder takes the
 * ProductsItem at that position and prices it from its first variant. It also reads the row's
 * wishlist state from CartDatabase, using the databaseHelper that the bind itself creates. A buy
 * tap sets the companion flag and calls onBuyButtonClick with false. A wishlist tap first fills
 * the shared selectedProduct, then adds or removes the product through GrowaveWishlist or directly
 * in the local database.
 */
package app.livevideo.product

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.LiveVideoAnalytics
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.cart.limits.GrowaveWishlist
import app.livevideo.LiveVideoResponse
import app.livevideo.ProductsItem
import app.livevideo.VariantsItem
import app.styleables.ViewIds
import app.viewmodel.ZenbefenAnalyticsViewModel
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.errorReporter
import analytics2.AppUtils
import analytics2.EventTracker
import analytics2.LanguageManager
import analytics2.PriceFormatter
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The caller's onBuyButtonClick gets (false, position) from a buy tap and (true, position) from a
 * wishlist add done only in the local database.
 */
class LiveProductAdapter(
    private val products: List<ProductsItem>,
    val mContext: Context,
    private val currentProductIndex: Int,
    private val isOfflineProduct: Boolean,
    private val zenbefenAnalyticsViewModel: ZenbefenAnalyticsViewModel,
    private val liveVideoResponse: LiveVideoResponse,
    private val campaignId: String,
    private val onBuyButtonClick: (Boolean, Int) -> Unit
) : RecyclerView.Adapter<LiveProductAdapter.ProductViewHolder>() {

    /**
     * This stays null until the first bind, and each bind replaces it. Wishlist checks and
     * database writes in the click handlers depend on a row having been bound first.
     */
    var databaseHelper: DatabaseHelper? = null
        private set
    /**
     * A single Product2 instance is rewritten on every wishlist tap. Wishlist callbacks read it
     * when they run, so they see whatever the most recent tap wrote.
     */
    val selectedProduct: Product2 = Product2()

    /**
     * Offline lists show every product. Live lists show only the products up to
     * currentProductIndex. For example, with 5 products and index 2 the count is 3, and with index
     * 7 it is capped at 5.
     */
    override fun getItemCount(): Int {
        return if (isOfflineProduct) products.size else {
            if (currentProductIndex < products.size) currentProductIndex + 1 else products.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.zenbefen_live_video_product_item, parent, false)
        return ProductViewHolder(v)
    }

    /**
     * The whole bind runs in one try block, so a failure, such as null variants hitting !!, is
     * reported and the rest of that row stays unbound.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        try {
            holder.titleView.text = products[position].title

            products[position].image?.src?.let {
                holder.productImage.loadImage(it,
                    RequestOptions.bitmapTransform(RoundedCorners(20))
                )
            }
            // Strike-through is applied on every bind, even when bindPrice later hides this view.
            holder.compareAtPriceView.paintFlags = holder.compareAtPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            databaseHelper = DatabaseHelper(mContext)

            // The price comes only from the first variant. With an empty list, bindPrice is
            // skipped and the price views are not updated.
            val variantItem = products[position].variants!!
            if (variantItem.isNotEmpty()) {
                bindPrice(variantItem[0]!!, holder)
            }

            // The listener captures the position as it was at bind time.
            holder.buyButton.setOnClickListener { onBuyClick(position) }

            // Offline rows only recolour the text to white. Live rows get the accent background,
            // with buy text in white or black depending on how dark the accent is.
            if (isOfflineProduct) {
                holder.sellingPriceView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                holder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else {
                applyAccentBackground(holder.addCartLayout)
                val isDark = AppUtils.isDarkColor(Color.parseColor(AppConfig.ACCENT_COLOR))
                holder.buyButton.setTextColor(if (isDark) Color.WHITE else Color.BLACK)
            }

            // The reservation label appears only when both the global setting and this video's
            // response enable reservations; every other case shows the buy label.
            if (AppSettings.common_reservation_enable) {
                if (liveVideoResponse.data?.reservationEnable == true) {
                    holder.buyButton.text = mContext.resources.getString(R.string.zenbefen_btn_reservation_reserve)
                } else {
                    holder.buyButton.text = mContext.resources.getString(R.string.zenbefen_label_buy)
                }
            } else {
                holder.buyButton.text = mContext.resources.getString(R.string.zenbefen_label_buy)
            }

            bindWishlistButton(products[position], holder, position)
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
    }

    private fun bindPrice(variant: VariantsItem, holder: ProductViewHolder) {
        try {
            // A missing compare-at price becomes 0, which the next check treats as "no markdown".
            val compareAt = if (variant.compareAtPrice != null) variant.compareAtPrice!!.toFloat() else 0F
            val selling = variant.price!!.toFloat()

            // The old price and discount are hidden unless compare-at is nonzero and strictly
            // above the selling price.
            if (compareAt == selling || compareAt == 0F || compareAt < selling) {
                holder.compareAtPriceView.visibility = View.GONE
                holder.discountView.visibility = View.GONE
            } else {
                val df = DecimalFormat("#")
                df.roundingMode = RoundingMode.CEILING

                holder.compareAtPriceView.visibility = View.VISIBLE
                holder.discountView.visibility = View.VISIBLE
                
                holder.compareAtPriceView.text = PriceFormatter.formatPrice(compareAt)
                holder.sellingPriceView.text = PriceFormatter.formatPrice(selling)
                
                // For example, compare-at 50 and selling 40 give (10 / 50) * 100 = 20, which is
                // then passed to formatDiscount.
                val discount = ((compareAt - selling) / compareAt) * 100
                if (discount > 0) {
                    holder.discountView.text = PriceFormatter.formatDiscount(discount)
                } else {
                    holder.compareAtPriceView.visibility = View.GONE
                    holder.discountView.visibility = View.GONE
                }
            }

            // The selling price is written in every branch, so rows without a markdown still show
            // it.
            holder.sellingPriceView.text = PriceFormatter.formatPrice(selling)
            // The variant list is always hidden on these cards.
            holder.variantRecycler.visibility = View.GONE
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
    }

    private fun bindWishlistButton(productItem: ProductsItem?, holder: ProductViewHolder, position: Int) {
        try {
            // The heart state is looked up by product id in the local favourites on each bind.
            if (CartDatabase.isFavorite(productItem!!.id.toString(), databaseHelper)) {
                holder.wishlistAnimation.playAnimation()
            } else {
                holder.wishlistAnimation.cancelAnimation()
                // Resetting progress to 0 shows the empty heart, so a reused holder does not keep
                // a filled heart from another product.
                holder.wishlistAnimation.progress = 0f
            }

            holder.wishlistAnimation.setOnClickListener { onWishlistClick(position, productItem, holder, it) }
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
    }

    private fun onBuyClick(position: Int) {
        // Remembers whether the buy action came from the live (not offline) product list
        isBuyFromLiveVideo = !isOfflineProduct
        // false tells the callback that this came from the buy button, not from a wishlist add.
        onBuyButtonClick.invoke(false, position)
    }

    /**
     * The favourite state is checked again at tap time rather than reused from the bind, so each
     * tap toggles against the current database.
     */
    private fun onWishlistClick(position: Int, productItem: ProductsItem, holder: ProductViewHolder, v: View) {
        populateSelectedProduct(position)

        if (CartDatabase.isFavorite(productItem.id.toString(), databaseHelper)) {
            // The remote wishlist is used only when wishlists are enabled and a user is signed in.
            // In that case the local database, the animation and the toast change only in
            // success(), and failure() leaves everything as it was.
            if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                GrowaveWishlist.removeFromWishlist(selectedProduct.productID, null, object : GrowaveWishlist.WishlistCallback {
                    override fun success() {
                        CartDatabase.removeFromFavorites(selectedProduct, databaseHelper, mContext)
                        holder.wishlistAnimation.cancelAnimation()
                        // Setting the animation again reloads the heart asset, which returns the
                        // view to its unplayed state.
                        holder.wishlistAnimation.setAnimation(R.raw.zenbefen_heart_animation_favourites)
                        Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_removed_text", mContext.getString(R.string.zenbefen_label_item_removed_wishlist)), Toast.LENGTH_SHORT).show()
                    }

                    override fun failure() {}
                })
            } else {
                CartDatabase.removeFromFavorites(selectedProduct, databaseHelper, mContext)
                holder.wishlistAnimation.cancelAnimation()
                holder.wishlistAnimation.setAnimation(R.raw.zenbefen_heart_animation_favourites)
                Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_removed_text", mContext.getString(R.string.zenbefen_label_item_removed_wishlist)), Toast.LENGTH_SHORT).show()
            }
            
            // Removal tracking runs right away, without waiting for the remote call to return.
            EventTracker.removeWishlistTracking(selectedProduct, mContext)

            val params = JSONObject()
            try {
                params.put("Name", selectedProduct.name)
                params.put("App Name", AppConfig.APP_NAME)
                params.put("price", selectedProduct.sellingPrice)
            } catch (e: Exception) {
                errorReporter.report(e, true)
            }
        } else {
            if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                // The product id sent here is the same value populateSelectedProduct stored in
                // selectedProduct.productID.
                GrowaveWishlist.addToWishlist(productItem.id.toString(), null, object : GrowaveWishlist.WishlistCallback {
                    override fun success() {
                        CartDatabase.addToFavorites(selectedProduct, databaseHelper, mContext)
                        holder.wishlistAnimation.playAnimation()
                        Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_added_text", mContext.getString(R.string.zenbefen_label_item_added_wishlist)), Toast.LENGTH_SHORT).show()
                        LiveVideoAnalytics.logProductEvent(zenbefenAnalyticsViewModel, liveVideoResponse, selectedProduct, campaignId, LiveVideoAnalytics.wishlistEventType())
                    }

                    override fun failure() {}
                })
            } else {
                CartDatabase.addToFavorites(selectedProduct, databaseHelper, mContext)
                holder.wishlistAnimation.playAnimation()
                // Only this local path notifies the caller with true. The signed-in success path
                // does not call onBuyButtonClick.
                onBuyButtonClick.invoke(true, position)
                Toast.makeText(mContext, LanguageManager.translateOrDefault("wishlist_page_item_added_text", mContext.getString(R.string.zenbefen_label_item_added_wishlist)), Toast.LENGTH_SHORT).show()
                LiveVideoAnalytics.logProductEvent(zenbefenAnalyticsViewModel, liveVideoResponse, selectedProduct, campaignId, LiveVideoAnalytics.wishlistEventType())
            }
            
            // Add tracking also runs right away, even before the remote add succeeds.
            EventTracker.trackProductAddedToWishlist(selectedProduct, mContext)

            val params = JSONObject()
            try {
                params.put("Name", selectedProduct.name)
                params.put("App Name", AppConfig.APP_NAME)
                params.put("productId", selectedProduct.productID)
                params.put("quantity", selectedProduct.quantity)
                params.put("price", selectedProduct.sellingPrice)
            } catch (e: Exception) {
                errorReporter.report(e, true)
            }
        }
    }

    /**
     * Only the first variant is copied, because of the break. If the list is empty,
     * selectedProduct keeps the previous tap's values. If a !! fails partway, the fields set
     * before it are kept and the later ones stay stale. The error is reported and the same
     * instance is still returned.
     */
    private fun populateSelectedProduct(position: Int): Product2 {
        try {
            val variantItem = products[position].variants!!
            for (variant in variantItem) {
                selectedProduct.name = products[position].title
                selectedProduct.optionString = variant!!.id
                selectedProduct.optionTitle = variant.title
                selectedProduct.sku = variant.sku
                selectedProduct.availableQuantity = variant.inventoryQuantity
                selectedProduct.quantity = 1
                selectedProduct.barcode = variant.barcode
                // A missing compare-at price is stored as 0 rather than null.
                selectedProduct.retailPrice = variant.compareAtPrice?.toFloat() ?: 0F
                selectedProduct.sellingPrice = variant.price!!.toFloat()
                selectedProduct.productID = products[position].id.toString()
                selectedProduct.imageUrl = products[position].image!!.src!!
                selectedProduct.vendor = products[position].vendor
                selectedProduct.handle = products[position].handle
                break
            }
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
        return selectedProduct
    }

    /**
     * Color.parseColor throws on a malformed ACCENT_COLOR. That error is caught and reported, and
     * the view keeps its existing background.
     */
    private fun applyAccentBackground(view: View?) {
        try {
            val gv = GradientDrawable()
            gv.cornerRadius = 10f
            gv.setColor(Color.parseColor(AppConfig.ACCENT_COLOR))
            view?.setBackground(gv)
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
    }

    /**
     * Views are looked up once, when the holder is created, so binding only assigns values to
     * fields it already holds.
     */
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: CustomTextView
        var productImage: QualaroImageView
        var variantRecycler: RecyclerView
        var sellingPriceView: CustomTextView
        var compareAtPriceView: CustomTextView
        var discountView: CustomTextView
        var buyButton: CustomTextView
        var addCartLayout: LinearLayoutCompat
        var wishlistAnimation: LottieAnimationView

        init {
            titleView = itemView.findViewById(ViewIds.productTitle)
            productImage = itemView.findViewById(ViewIds.productImage)
            variantRecycler = itemView.findViewById(ViewIds.variantList)
            sellingPriceView = itemView.findViewById(ViewIds.sellingPrice)
            compareAtPriceView = itemView.findViewById(ViewIds.compareAtPrice)
            discountView = itemView.findViewById(ViewIds.discountText)
            buyButton = itemView.findViewById(ViewIds.tvAddCartOrBuyNow)
            addCartLayout = itemView.findViewById(ViewIds.llAddCartOrBuyNow)
            wishlistAnimation = itemView.findViewById(ViewIds.lottieButtonMultiProductWishlist)
        }
    }

    companion object {
        /**
         * This flag lives on the companion object, so every adapter instance shares it. Each buy
         * tap overwrites it: true from the live list, false from the offline list.
         */
        var isBuyFromLiveVideo = false
    }
}
