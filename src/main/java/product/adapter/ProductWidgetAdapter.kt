/*
 * Renders a list of products as cards in a RecyclerView, styling each card from a widget's add-on
 * config, global AppSettings and AppConfig values, and the cart and favorites stores. The caller
 * sets grid mode, listeners and the variant flag, then calls bindWidget, which stores the widget
 * and context, builds the placeholder, computes the image width and loads the config flags.
 * updateProducts replaces the list, and onBindViewHolder then runs the holder's bind steps in a
 * fixed order. Holder methods change Product2 objects in place (quantity, optionTitle,
 * retailPrice, isFavorite), write the adapter's selectedProductId, and call notifyDataSetChanged,
 * so one row's cart action redraws every row.
 */
package product.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.databinding.TemplateProductWidgetBinding
import app.dialog.DialogHelper
import app.styleables.ViewIds
import app.strings.TranslationKeys
import app.strings.WishlistStrings
import analytics2.AppUtils
import analytics2.EventTracker
import utils.LocaleUtils
import analytics2.PriceFormatter
import app.cart.limits.GrowaveWishlist as WishlistApi

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.makebeautyinternational.R
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.app
import com.qualaro.widget.other.FontButton
import com.qualaro.widget.other.FontTextView

import java.util.Locale

/**
 * Per-widget display flags live here and are read directly by the inner ViewHolder on every bind.
 * Changing a flag affects rows only when they are next bound.
 */
class ProductWidgetAdapter : RecyclerView.Adapter<ProductWidgetAdapter.ProductViewHolder>() {

    /**
     * Stays null until bindWidget runs. Several holder paths dereference it with !! (for example
     * the overlay image load), so bindWidget must be called before rows that reach those paths are
     * bound.
     */
    private var context: Context? = null
    /**
     * Defaults to true and is replaced by the config only when the "show_gridlines" key is
     * present. When false, applyCardBackground paints the card white.
     */
    private var showGridlines = true
    private lateinit var itemListener: OnItemClickListener
    /**
     * Invoked from the discountLayout click only when AppSettings.variantsAsPopupEnabled is set.
     * While it is null, that click does nothing.
     */
    private var popupListener: ((Product2, ProductWidgetAdapter) -> Unit)? = null
    /**
     * Created in bindWidget and passed to CartDatabase's favorite checks and updates in
     * bindWishButton.
     */
    private var wishlistStore: DatabaseHelper? = null
    /**
     * Backing list for getItemCount and onBindViewHolder. It is replaced only through
     * updateProducts, and the holder also indexes into it from click handlers.
     */
    private val products = mutableListOf<Product2>()
    private var widget: AddonWidget? = null
    /**
     * Read by applyGridBorder, which onBindViewHolder calls only in list mode.
     */
    private var borderEnabled = false
    /**
     * Height in pixels. The default 200 is used as-is; loadAddOnConfig replaces it with a dp
     * conversion of "imageHeight", and in list mode with width times the global aspect ratio.
     */
    private var imageHeight = 200
    /**
     * Zero until bindWidget computes it. loadAddOnConfig derives the list-mode image height from
     * it only when it is positive.
     */
    private var imageWidth = 0
    /**
     * Combined with AppSettings.variantsAsPopupEnabled, this decides whether a row's option title
     * is replaced by the value stored in the cart.
     */
    private var showVariants = false

    /**
     * Copied from AppSettings.plus_minus_at_top on each config load.
     */
    private var plusMinusAtTop = true
    /**
     * Copied from AppSettings on each config load. When true, onBindViewHolder shows the
     * add-to-cart button block and wires the quantity stepper.
     */
    private var addToCartEnabled = false
    /**
     * True sets the product image padding to 0; false uses 5 dp on every side.
     */
    private var removeImagePadding = true

    // Config flags
    private var showDiscount = false
    /**
     * loadAddOnConfig forces this to false when vertical price display is on, because skuText then
     * shows the struck-through retail price instead.
     */
    private var showMrp = true
    /**
     * Lines used for the product name. Any value of 1 or less gives a single line.
     */
    private var nameLines = 1
    /**
     * bindWidget reads this before it calls loadAddOnConfig, so the placeholder built there uses
     * the value already held, not the one just read from the config.
     */
    private var hidePlaceholderColor = true
    /**
     * Shows the struck-through retail price in skuText. setQuantityLayoutVisible also hides or
     * shows skuText when this is on.
     */
    private var verticalPriceDisplay = false
    /**
     * Passed to PriceFormatter for every price shown on a card.
     */
    private var decimalDisabled = false
    /**
     * Decides whether bindCartControls wires the plus/minus cart controls or hides stockLayout.
     */
    private var showPlusMinus = false
    private var showVendor = false
    /**
     * True centers every text line and the header gravity in applyTextAlignment.
     */
    private var centerContents = false
    private var showSubtitle = false
    private var showOptionTitle = false
    /**
     * Shows the discount as a badge in nameText. When hidden by setQuantityLayoutVisible, it
     * becomes INVISIBLE so it keeps its space.
     */
    private var showSecondaryDiscount = false
    /**
     * Zero makes loadProductImage request a fixed width by height; any other value is handed to
     * loadImage as the ratio instead.
     */
    private var aspectRatio = 0.0
    /**
     * Decides whether the contact-for-price widget is INVISIBLE (keeps its space) or GONE on
     * products that don't use it.
     */
    private var showContactForPrice = false
    /**
     * Product id of the last row touched by a cart action. Rows whose productID equals it are
     * drawn in the in-cart state: half-transparent quantity layout, variantLayout shown,
     * discountLayout hidden.
     */
    private var selectedProductId = ""
    /**
     * Built once in bindWidget and reused as the Glide placeholder for every row.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Must be set through setGridLayout before bindWidget and before view holders are created.
     * Both the image width and the card size are fixed from it at those times.
     */
    private var isGridLayout = false
    /**
     * Passed to bindPerUnitLabel. Null leaves the label's existing text color.
     */
    private var optionTitleColor: ColorStateList? = null
    /**
     * Passed to bindShortDescription. Null leaves the view's existing text color.
     */
    private var subtitleColor: ColorStateList? = null

    /**
     * The steps must run in this order: the database and placeholder need the context, and
     * loadAddOnConfig needs imageWidth to derive the list-mode image height.
     */
    fun bindWidget(widget: AddonWidget, context: Context) {
        this.widget = widget
        this.context = context
        wishlistStore = DatabaseHelper(context)
        // Uses hidePlaceholderColor as it stands before this widget's config is read.
        placeholderDrawable = AppUtils.getPlaceholderDrawable(context, hidePlaceholderColor)
        // Grid cards size images from the full display width, so about 3.4 cards fit across. For
        // example, 1080 px wide / 3.4 = 317.6, truncated to 317 px. List cards use the global
        // AppSettings.IMAGE_WIDTH.
        imageWidth = if (isGridLayout) {
            (Resources.getSystem().displayMetrics.widthPixels.toDouble() / 3.4).toInt()
        } else { AppSettings.IMAGE_WIDTH.toInt() }
        // Runs last because it may overwrite imageHeight from the imageWidth just computed.
        loadAddOnConfig()
    }

    /**
     * Grid cards get a fixed 150 dp width and fill the row height. List cards fill the width and
     * wrap their content. The binding is inflated without attaching, so RecyclerView adds it
     * later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = TemplateProductWidgetBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val params = binding.contentLayout.layoutParams
        params.width = if(isGridLayout)AppUtils.dpToPx(150.0) else ViewGroup.LayoutParams.MATCH_PARENT
        params.height = if (isGridLayout) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        return ProductViewHolder(binding)
    }

    /**
     * The order matters. The cart-stored option title is applied before normalizeOptionTitle, so a
     * default title coming from the cart is still cleared. Badge and image-frame visibility are
     * reset before the contact-for-price and buy-button-tag steps may hide them again on a
     * recycled view. hidePriceIfLocked runs after the price binding so a locked route wins.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]

        // Replaces the product's optionTitle with the option value saved in the cart store, if
        // that value is non-empty.
        if (AppSettings.variantsAsPopupEnabled && showVariants) holder.applyCustomOptionTitle(product)
        holder.normalizeOptionTitle(product)
        holder.bindProductName(product, nameLines)
        holder.loadProductImage(product.imageUrl, placeholderDrawable, aspectRatio, imageWidth, imageHeight)
        holder.bindOverlayImage(product, imageWidth)
        holder.bindVendorLabel(showVendor, product.vendor)
        holder.bindShortDescription(showSubtitle, product.subTitle, subtitleColor)
        holder.bindPerUnitLabel(showOptionTitle, product.optionTitle, optionTitleColor)
        holder.applyTypefaces()
        holder.applyTextAlignment(centerContents)
        holder.bindWishButton(wishlistStore, product)
        holder.applyCardBackground(showGridlines)
        // Borders apply only in list mode. Grid cards keep the background set by
        // applyCardBackground.
        if (!isGridLayout) holder.applyGridBorder(context)
        // The listener captures the position at bind time, not adapterPosition, so it reports the
        // index this row had when it was last bound.
        holder.itemView.setOnClickListener {
            if (this::itemListener.isInitialized) itemListener.onItemClick(position)
        }
        // Recycled holders may have had these hidden by a previous product, so they are shown
        // again before this product's rules apply.
        holder.itemBinding.badgeLayout.visibility = View.VISIBLE
        holder.itemBinding.imageFrame.visibility = View.VISIBLE
        holder.hideBuyButtonIfTagged(product, holder)

        // A true result means the product shows the contact widget instead of prices, so prices
        // and cart controls are skipped entirely.
        if (!holder.bindContactForPrice(product)) {
            holder.bindPrices(
                product, showMrp, verticalPriceDisplay,
                decimalDisabled, showDiscount, showSecondaryDiscount
            )

            holder.bindCartControls(showPlusMinus, context, product,
                popupListener, this
            )
            // The add-to-cart block replaces the plus/minus controls: the button, its layout and
            // the quantity card are shown, and cartControlsLayout is hidden.
            if(addToCartEnabled){
                holder.itemView.findViewById<RelativeLayout>(ViewIds.cartButtonLayout).visibility =View.VISIBLE
                holder.itemView.findViewById<FontButton>(ViewIds.cartActionButton).visibility =View.VISIBLE
                holder.itemView.findViewById<CardView>(ViewIds.quantityCard).visibility =View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(ViewIds.cartControlsLayout).visibility =View.GONE

                holder.bindQuantityControls(product, this, position, itemListener)
            }else{
                holder.itemView.findViewById<RelativeLayout>(ViewIds.cartButtonLayout).visibility =View.GONE
            }
        }
        // Runs after prices and controls so a locked route hides the header even when bindPrices
        // has just shown it.
        holder.hidePriceIfLocked()
        holder.bindReviews(product)
    }

    override fun getItemCount(): Int = products.size

    /**
     * calculateDiff runs synchronously against the current contents, so it has to finish before
     * clear() empties the list. The diff is dispatched after the contents are replaced, so
     * RecyclerView animates from the old list to the new one. productList must be a different list
     * object from products, because clear() would otherwise empty both.
     */
    fun updateProducts(productList: List<Product2>) {
        val diff = DiffUtil.calculateDiff(ProductDiffCallback(products, productList))
        products.clear()
        products.addAll(productList)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Returns without changes when there is no widget or no config, leaving the current flags.
     * Keys read with opt fall back to defaults; keys guarded by has() change a field only when
     * present. A thrown exception is logged, so fields set before the failing key keep their new
     * values and later ones keep their old ones.
     */
    fun loadAddOnConfig() {
        val config = widget?.addOnConfig ?: return
        try {
            showDiscount = config.optBoolean("showDiscount", false)
            showMrp = config.optBoolean("showMrp", true)
            // Looks up "nameLines" first, then "nameLineCount", then uses 1.
            nameLines = config.optInt("nameLines", config.optInt("nameLineCount", 1))

            // The config value is in dp. For example, 120 becomes dpToPx(120.0) pixels.
            if (config.has("imageHeight")) imageHeight = AppUtils.dpToPx(config.getInt("imageHeight").toDouble())
            if (!isGridLayout && imageWidth > 0 && AppConfig.PRODUCT_IMG_ASPECT_RATIO > 0f) imageHeight = (imageWidth * AppConfig.PRODUCT_IMG_ASPECT_RATIO).toInt()

            hidePlaceholderColor = config.optBoolean("hide_placeholder_color", true)
            verticalPriceDisplay = config.optBoolean("vertical_price_display", false)
            // The vertical layout shows the retail price in skuText, so the strike-through MRP in
            // reviewCountText is turned off.
            if (verticalPriceDisplay) showMrp = false

            // These write global AppConfig values, so they affect every screen that reads them,
            // not just this adapter.
            if (config.has("outOfStockImage")) AppConfig.OUT_OF_STOCK_IMAGE = config.getBoolean("outOfStockImage")
            if (config.has("hideOutOfStock")) AppConfig.HIDE_OUT_OF_STOCK = config.getBoolean("hideOutOfStock")
            decimalDisabled = config.optBoolean("decimal_disabled", false)
            showPlusMinus = config.optBoolean("show_plus_minus", false)
            showVendor = config.optBoolean("show_vendor", false)
            centerContents = config.optBoolean("center_contents", false)
            showSubtitle = config.optBoolean("show_subtitle", false)
            showOptionTitle = config.optBoolean("show_option_title", false)
            showSecondaryDiscount = config.optBoolean("show_secondary_discount", false)
            aspectRatio = config.optDouble("aspect_ratio", 0.0)
            showContactForPrice = config.optBoolean("show_contact_for_price", false)
            borderEnabled = config.optBoolean("border_enabled", false)

            // Global settings are copied on each config load; later changes to AppSettings reach
            // this adapter only after another load.
            plusMinusAtTop = AppSettings.plus_minus_at_top
            addToCartEnabled = AppSettings.addToCartButtonViewEnabled

            if (config.has("remove_image_padding")) removeImagePadding = config.getBoolean("remove_image_padding")
            if (config.has("show_gridlines")) showGridlines = config.getBoolean("show_gridlines")
        } catch (e: Exception) {
            app.logException(e, false)
            e.printStackTrace()
        }
    }

    /**
     * An inner class, so it reads the adapter's flags, context, products and selectedProductId
     * directly and can call notifyDataSetChanged itself.
     */
    inner class ProductViewHolder(val itemBinding: TemplateProductWidgetBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * both is true only for the discountLayout "add" tap. If the product is already in the
         * cart, that tap just marks the row selected and redraws without changing the quantity.
         * Otherwise increasing requires all options chosen; a false incrementQuantity means the
         * limit is reached and shows a toast. Decreasing goes to decrementCart.
         */
        fun updateCart(
            activity: Context?,
            product: Product2,
            increase: Boolean,
            adapter: ProductWidgetAdapter, both: Boolean
        ) {
            // Nothing happens without a context, including no toast.
            if (activity == null) return
            if (increase) {
                if (CartDatabase.isBoxProductInCart(product) && both) {
                    selectedProductId = product.productID
                    setInCartState(true)
                    adapter.notifyDataSetChanged()
                } else {
                    if (allOptionsSelected(product)) {
                        if (product.incrementQuantity()) {
                            incrementCart(activity, product)
                            selectedProductId = product.productID
                            setInCartState(true)
                            // Only the discountLayout path redraws all rows, which moves the
                            // selected state from any other row to this one.
                            if (both) adapter.notifyDataSetChanged()
                        } else {
                            toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.productQuantityLimitReached(), activity.getString(R.string.toast_product_quantity_limit_reached)))
                        }
                    }
                }
            } else {
                decrementCart(activity, product)
            }
        }

        /**
         * Requires all options chosen and a successful decrementQuantity, otherwise it returns
         * silently. Reaching 0 removes the item and its tracking; any other count saves the new
         * quantity. Both outcomes refresh the cart badge and the decrement icon.
         */
        private fun decrementCart(activity: Context?, product: Product2) {
            if (activity == null) return
            if (!allOptionsSelected(product) || !product.decrementQuantity()) return
            if (product.quantity == 0) {
                selectedProductId = product.productID
                CartDatabase.removeFromCart(product)
                itemBinding.invalidateAll()
                EventTracker.removeCartTracking(product)
                EventTracker.updateCartTags(activity)
                toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.cartProductRemoved(), activity.getString(R.string.toast_cart_product_removed)))
            } else if (product.quantity!=0){
                selectedProductId = product.productID
                CartDatabase.updateCartItem(product)
                itemBinding.invalidateAll()
                // {{quantity}} in the translated message is replaced with the new count, for
                // example "2".
                toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.cartQuantityMessage(), activity.getString(R.string.toast_cart_quantity_message)).replace("{{quantity}}", product.quantity.toString()))
            }
            // refreshActivity casts the context to Activity, so this path needs an Activity
            // context or it throws ClassCastException.
            refreshActivity(activity)
            updateQuantityIcon(activity, product)
        }

        /**
         * The caller has already raised product.quantity. An existing cart entry is updated;
         * otherwise addToCart inserts the item and the success toast shows only when that returns
         * true. Add-to-cart tracking fires in either case.
         */
        private fun incrementCart(activity: Context?, product: Product2) {
            if (activity == null) return
            if (CartDatabase.isBoxProductInCart(product)) {
                CartDatabase.updateCartItem(product)
                toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.cartQuantityMessage(), activity.getString(R.string.toast_cart_quantity_message)).replace("{{quantity}}", product.quantity.toString()))
                itemBinding.invalidateAll()
            } else if (CartDatabase.addToCart(product, app.dataStore().cartStore(), activity)) {
                toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.cartProductAdded(), activity.getString(R.string.toast_cart_product_added)))
                itemBinding.invalidateAll()
            }
            updateQuantityIcon(activity, product)
            refreshActivity(activity)
            EventTracker.trackProductAddedToCart(product)
        }

        /**
         * Skips everything when the context is null or an option is still unchosen. Otherwise it
         * deletes the cart entry, untracks it, refreshes cart tags and badge, and updates the
         * decrement icon.
         */
        private fun removeFromCart(activity: Context?, product: Product2) {
            if (activity == null || !allOptionsSelected(product)) return
            CartDatabase.removeFromCart(product)
            itemBinding.invalidateAll()
            EventTracker.removeCartTracking(product)
            EventTracker.updateCartTags(activity)
            toast(activity, LocaleUtils.fetchTranslation(TranslationKeys.cartProductRemoved(), activity.getString(R.string.toast_cart_product_removed)))
            refreshActivity(activity)
            updateQuantityIcon(activity, product)
        }

        /**
         * An empty options list counts as fully selected. An option with no chosen value and a
         * null optional flag throws a NullPointerException because of !!.
         */
        private fun allOptionsSelected(selectedProduct: Product2): Boolean =
            selectedProduct.options.all { it.selectedOptionValue != null || it.optional!! }

        /**
         * The context is cast to Activity, so callers must pass an Activity context.
         */
        private fun refreshActivity(activity: Context) {
            AppUtils.refreshCartBadge(activity, activity as Activity)
        }

        private fun toast(context: Context, msg: String) {
            DialogHelper.DialogUtils.showToast(context, msg)
        }

        /**
         * Setting itemBinding.product updates any layout expressions bound to it. The name itself
         * goes into brandText.
         */
        fun bindProductName(product: Product2, lines: Int) {
            itemBinding.product = product
            itemBinding.brandText.text = product.name
            // Any count of 1 or less, including 0 or negative values, gives one line.
            if (lines > 1) {
                itemBinding.brandText.setLines(lines)
            } else {
                itemBinding.brandText.setLines(1)
            }
        }

        fun bindPrices(product: Product2, showMrp: Boolean,
            showVerticalPrice: Boolean, isDecimalDisabled: Boolean, showDiscount: Boolean, showSecondaryDiscount: Boolean) {
            itemBinding.discountText.text = PriceFormatter.formatPriceRounded(product.sellingPrice, isDecimalDisabled)
            // This writes to the shared product, so later code and other rows see 0 instead of
            // null.
            if (product.retailPrice == null) product.retailPrice = 0f
            if (product.sellingPrice == 0f) {
                itemBinding.reviewCountText.visibility = View.GONE
                itemBinding.discountText.visibility = View.GONE
                itemBinding.descriptionText.visibility = View.GONE
                itemBinding.nameText.visibility = View.GONE
                return
            }

            itemBinding.discountText.visibility = View.VISIBLE
            // Covers the no-discount case. A retail price that was null, now 0, with a selling
            // price of 50 lands here, since 0 < 50.
            if (product.retailPrice == product.sellingPrice || product.retailPrice!! < product.sellingPrice!!) {
                itemBinding.reviewCountText.visibility = View.GONE
                itemBinding.descriptionText.visibility = View.GONE
                itemBinding.nameText.visibility = View.GONE
                itemBinding.skuText.visibility = View.GONE
                return
            }

            // A non-zero global label size is applied in sp, and only on cards that show a
            // discount.
            if (AppConfig.SELLING_PRICE_LABEL != 0) itemBinding.discountText.textSize = AppConfig.SELLING_PRICE_LABEL.toFloat()

            itemBinding.reviewCountText.apply {
                if (showMrp) {
                    visibility = View.VISIBLE
                    text = PriceFormatter.formatPriceRounded(product.retailPrice, isDecimalDisabled)
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else visibility = View.GONE
            }

            itemBinding.skuText.apply {
                if (showVerticalPrice) {
                    text = PriceFormatter.formatPriceRounded(product.retailPrice, isDecimalDisabled)
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    visibility = View.VISIBLE
                } else visibility = View.GONE
            }

            itemBinding.descriptionText.apply {
                if (showDiscount) {
                    // Example: retail 100, selling 80 gives (100 − 80) / 100 × 100 = 20 percent.
                    val percent = (product.retailPrice!! - product.sellingPrice!!) / product.retailPrice!! * 100f
                    text = PriceFormatter.formatDiscount(percent)
                    setTextColor(Color.parseColor(AppConfig.DISCOUNT_TEXT_COLOR))
                    visibility = View.VISIBLE
                } else visibility = View.GONE
            }

            itemBinding.nameText.apply {
                if (showSecondaryDiscount) {
                    try {
                        val percent = (product.retailPrice!! - product.sellingPrice!!) / product.retailPrice!! * 100f
                        // Five spaces on each side widen the badge so its background shows around
                        // the text.
                        val label = "     " + PriceFormatter.formatDiscount(percent) + "     "
                        visibility = View.VISIBLE
                        text = label
                        // Only shape, gradient and plain color backgrounds are tinted; other
                        // drawable types keep their color. A bad color string is caught and
                        // logged.
                        val bg = findViewById<FontTextView>(ViewIds.secondaryDiscountText).background
                        when (bg) {
                            is ShapeDrawable -> bg.paint.color =
                                Color.parseColor(AppConfig.DISCOUNT_TEXT_COLOR)

                            is GradientDrawable -> bg.setColor(Color.parseColor(AppConfig.DISCOUNT_TEXT_COLOR))
                            is ColorDrawable -> bg.color = Color.parseColor(AppConfig.DISCOUNT_TEXT_COLOR)
                        }
                    } catch (e: Exception) {
                        app.logException(e, false)
                        e.printStackTrace()
                    }
                } else {
                    // This branch hides the view found under ViewIds.secondaryDiscountText.
                    findViewById<FontTextView>(ViewIds.secondaryDiscountText).visibility = View.GONE
                }
            }
        }

        /**
         * In list mode, image height is a fixed pixel value or wrap_content when the height is 0
         * or less; grid mode leaves the layout height alone. With a null or empty URL nothing is
         * loaded, so the view keeps whatever drawable it already holds.
         */
        fun loadProductImage(url: String?,assets: Drawable?, imageAspectRatio: Double, desiredWidth: Int, desiredHeight: Int) {
            if (!isGridLayout) {
                if (desiredHeight > 0) {
                    itemBinding.productImage.layoutParams.height = desiredHeight
                } else itemBinding.productImage.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            if (AppConfig.PRODUCT_IMG_ASPECT_FILL) {
                itemBinding.productImage.scaleType = ImageView.ScaleType.CENTER_CROP
            } else itemBinding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER

            // 5 dp of padding, or none when removeImagePadding is set.
            var padding = AppUtils.dpToPx(5.0)
            if(removeImagePadding){
                padding = 0
            }
            itemBinding.productImage.setPadding(padding, padding, padding, padding)
            if (!url.isNullOrEmpty()) {
                // A zero ratio requests a fixed-size image of desiredWidth × desiredHeight.
                // Otherwise no size override is set and the ratio goes to loadImage.
                if (imageAspectRatio == 0.0) {
                    val options = RequestOptions().centerInside().override(desiredWidth, desiredHeight)
                        .placeholder(assets).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform()
                    itemBinding.productImage.loadImage(url, options)
                } else {
                    val options = RequestOptions().centerInside().placeholder(assets).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontAnimate()
                        .dontTransform()
                    itemBinding.productImage.loadImage(url, options,true,imageAspectRatio.toFloat())
                }
            }
        }

        /**
         * The icon is chosen from the local favorites database, and each click re-checks that
         * database rather than product.isFavorite. With the remote wishlist enabled and a
         * signed-in user, the local database changes only in the success callback, and failures
         * are ignored. The animation, tracking and isFavorite update happen immediately in every
         * case.
         */
        fun bindWishButton(db: DatabaseHelper?, product: Product2) {
            if (AppSettings.productWishlistFlagEnabled) {
                if (CartDatabase.isFavorite(product.productID, db)) {
                    itemBinding.wishButtonCenter.setImageResource(R.drawable.ic_baseline_favorite_36)
                } else itemBinding.wishButtonCenter.setImageResource(R.drawable.ic_baseline_favorite_border_36)

                itemBinding.wishLayout.visibility = View.VISIBLE
                itemBinding.wishLayout.setOnClickListener {
                    // The click reads the favorite state at click time, not the state captured at
                    // bind time.
                    if (!CartDatabase.isFavorite(product.productID, db)) {
                        animateWishIcon(context,itemBinding.wishButtonCenter, R.drawable.ic_baseline_favorite_36)
                        if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                            WishlistApi.addToWishlist(product.productID, null, object : WishlistApi.WishlistCallback {
                                override fun success() {
                                    CartDatabase.addToFavorites(product, db, context)
                                    AppUtils.showToast(context, LocaleUtils.fetchTranslation(WishlistStrings.wishlistPageItemAddedText, context?.resources?.getString(R.string.item_added_wishlist)))
                                }

                                override fun failure() {}
                            })
                        } else {
                            CartDatabase.addToFavorites(product, db, context)
                            AppUtils.showToast(context, LocaleUtils.fetchTranslation(WishlistStrings.wishlistPageItemAddedText, context?.resources?.getString(R.string.item_added_wishlist)))
                        }
                        EventTracker.trackProductAddedToWishlist(product, context)
                        product.isFavorite = true
                    } else {
                        if (AppSettings.isWishlistEnabled && UserSession.getCurrentUser() != null) {
                            WishlistApi.removeFromWishlist(product.productID, null, object : WishlistApi.WishlistCallback {
                                override fun success() {
                                    CartDatabase.removeFromFavorites(product, db, context)
                                    AppUtils.showToast(context, LocaleUtils.fetchTranslation(WishlistStrings.wishlistPageItemRemovedText, context?.resources?.getString(R.string.item_removed_wishlist)))
                                    product.isFavorite = false
                                    itemBinding.wishButtonCenter.setImageResource(R.drawable.ic_baseline_favorite_border_36)
                                }

                                override fun failure() {}
                            })
                        } else {
                            CartDatabase.removeFromFavorites(product, db, context)
                            AppUtils.showToast(context, LocaleUtils.fetchTranslation(WishlistStrings.wishlistPageItemRemovedText, context?.resources?.getString(R.string.item_removed_wishlist)))
                        }
                        EventTracker.removeWishlistTracking(product, context)
                        product.isFavorite = false
                        animateWishIcon(context,itemBinding.wishButtonCenter, R.drawable.ic_baseline_favorite_border_36)
                    }
                }
            } else {
                itemBinding.wishLayout.visibility = View.GONE
            }
        }

        /**
         * Zooms the icon out over 250 ms, swaps the image when that ends, then zooms it back in
         * over 250 ms, about 500 ms in total.
         */
        private fun animateWishIcon(context: Context?, wishIcon: ImageView, resId: Int) {
            val animationZoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
            val anim2 = AnimationUtils.loadAnimation(context, R.anim.zenbefen_zoom_in)
            anim2.duration = 250
            animationZoomOut.duration = 250
            animationZoomOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    wishIcon.setImageResource(resId)
                    wishIcon.startAnimation(anim2)
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            wishIcon.startAnimation(animationZoomOut)
        }

        /**
         * The rating block is shown only when both the review count and the star rating are
         * positive. It is then tinted and priceLayout is re-anchored to the image's bottom edge
         * according to showRatingsPostion. Any exception is printed and leaves the layout as far
         * as it got.
         */
        fun bindReviews(product: Product2) {
            try {
                if (product.reviewCount != null && product.reviewCount!! > 0 && product.starRating != null && product.starRating!! > 0) {
                    itemView.findViewById<FontTextView>(ViewIds.reviewCountLabel).setText(product.reviewCount.toString())
                    itemView.findViewById<FontTextView>(ViewIds.ratingLabel).setText(product.starRating.toString())
                    context?.let {
                        val color = ContextCompat.getColor(it, R.color.very_light_grey)
                        // BlendModeColorFilter is an API 29 class.
                        itemView.findViewById<LinearLayoutCompat>(ViewIds.ratingLayout).getBackground()
                            .setColorFilter(
                                BlendModeColorFilter(
                                    color,
                                    BlendMode.SRC_ATOP
                                )
                            )
                    }
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(itemBinding.contentLayout)
                    // Clearing START first keeps the right-aligned case from staying pinned to the
                    // start edge.
                    constraintSet.clear(itemBinding.priceLayout.id, ConstraintSet.START)
                    // The match ignores case, so "Center" and "center" both select the centered
                    // layout.
                    if (AppSettings.showRatingsPostion != null && AppSettings.showRatingsPostion!!.equals(
                            AppConfig.ALIGN_CENTER, ignoreCase = true
                        )
                    ) {
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.BOTTOM,
                            itemBinding.productImage.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                    } else if (AppSettings.showRatingsPostion != null && AppSettings.showRatingsPostion!!.equals(
                            AppConfig.ALIGN_RIGHT, ignoreCase = true
                        )
                    ) {
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.BOTTOM,
                            itemBinding.productImage.id,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                    } else {
                        // Start-aligned by default
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        constraintSet.connect(
                            itemBinding.priceLayout.id,
                            ConstraintSet.BOTTOM,
                            itemBinding.productImage.id,
                            ConstraintSet.BOTTOM
                        )
                    }
                    constraintSet.applyTo(itemBinding.contentLayout)
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ratingLayout).setVisibility(
                        View.VISIBLE
                    )
                } else {
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.ratingLayout).setVisibility(
                        View.GONE
                    )
                }
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A locked route hides the header area using the same path as contact-for-price.
         */
        fun hidePriceIfLocked() {
            if (AppSettings.lockedRouteHidePrice) setQuantityLayoutVisible(false)
        }

        /**
         * Only these four exact spellings are cleared, so "DEFAULT TITLE" stays. The product
         * object itself is changed, so the cleared title persists beyond this bind.
         */
        fun normalizeOptionTitle(product: Product2) {
            if (product.optionTitle == "Default Title" || product.optionTitle == "Default" || product.optionTitle == "default title" || product.optionTitle == "default") {
                product.optionTitle = AppConfig.EMPTY_STRING
            }
            if (AppSettings.hideDefaultVariantEnabled){
                // Also clears a title equal to the configured default variant when that setting is
                // on.
                if (product.optionTitle == AppSettings.default_variant) {
                    product.optionTitle = AppConfig.EMPTY_STRING
                }
            }
        }

        /**
         * HTML is converted to plain text and trimmed, so "<p> 500 ml </p>" shows as "500 ml".
         * Null text hides the view whatever the flag says.
         */
        fun bindShortDescription(show: Boolean, text: String?, color: ColorStateList?) {
            if (text == null) itemBinding.shippingText.visibility = View.GONE
            text?.let {
                if (show) {
                    itemBinding.shippingText.apply {
                        this.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                        color?.let { c -> setTextColor(c) }
                        visibility = View.VISIBLE
                    }
                } else itemBinding.shippingText.visibility = View.GONE
            }
        }

        /**
         * Builds labels such as "PER KG" from "kg" using the default locale. When the flag is on
         * but the text is null, the view's visibility is left unchanged.
         */
        fun bindPerUnitLabel(show: Boolean, text: String?, color: ColorStateList?) {
            if (show) {
                text?.let {
                    val s = "PER ${it.uppercase(Locale.getDefault())}"
                    itemBinding.stockText.apply {
                        visibility = View.VISIBLE
                        this.text = s
                        color?.let { c -> setTextColor(c) }
                    }
                }
            } else itemBinding.stockText.visibility = View.GONE
        }

        /**
         * A null vendor leaves unitText's visibility and text unchanged.
         */
        fun bindVendorLabel(show: Boolean, vendor: String?) {
            vendor?.let {
                if (show) {
                    itemBinding.unitText.apply {
                        visibility = View.VISIBLE
                        text = it
                        setTextColor(Color.parseColor(AppConfig.VENDOR_TEXT_COLOR))
                    }
                } else itemBinding.unitText.visibility = View.GONE
            }
        }

        /**
         * Tints the controls, loads the stored cart quantity into product.quantity, and draws the
         * selected row in the in-cart state. It then wires three clicks: discountLayout adds (or
         * opens the variant popup), cartIcon increments, and wishlistIcon decrements. Finally it
         * places the controls with applyLayoutConstraints.
         */
        fun bindCartControls(showControls: Boolean, activity: Context?,product: Product2,
            popupListener: ((Product2, ProductWidgetAdapter) -> Unit)?, productWidgetAdapter: ProductWidgetAdapter) {
            if (showControls) {
                AppConfig.BUY_BUTTON_COLOR?.let {
                    val col = Color.parseColor(it)
                    itemBinding.priceCard.setCardBackgroundColor(col)
                    DrawableCompat.setTint(itemBinding.cartIcon.drawable, col)
                    DrawableCompat.setTint(itemBinding.wishlistIcon.drawable, col)
                }
                // This replaces any unsaved in-memory quantity on the product with the stored one
                // each time the row is bound.
                val cartQty = CartDatabase.getCartQuantity(product, app.dataStore().cartStore())
                product.quantity = cartQty
                // A null stored quantity skips the plus/minus visibility update.
                cartQty?.let { updateQuantityControls(it) }
                // Only the row last touched by a cart action gets the in-cart look; every other
                // row shows the add control.
                val isSelectedFlag = selectedProductId == product.productID
                itemBinding.quantityLayout.alpha = if (isSelectedFlag) 0.5f else 1.0f
                itemBinding.variantLayout.visibility = if (isSelectedFlag) View.VISIBLE else View.GONE
                itemBinding.discountLayout.visibility = if (isSelectedFlag) View.GONE else View.VISIBLE
                // Gives the selected row a delete icon at quantity 1 or a minus icon above 1.
                if (isSelectedFlag) updateQuantityIcon(activity, product)

                // With the popup setting on, the tap goes to popupListener and the cart is not
                // touched here.
                itemBinding.discountLayout.setOnClickListener {
                    if (AppSettings.variantsAsPopupEnabled) {
                        popupListener?.invoke(product, productWidgetAdapter)
                    } else updateCart(activity, product, true, productWidgetAdapter, true)
                }

                itemBinding.cartIcon.setOnClickListener { updateCart(activity, product, true, productWidgetAdapter, false) }
                itemBinding.wishlistIcon.setOnClickListener { updateCart(activity, product, false, productWidgetAdapter, false) }

                applyLayoutConstraints()
                itemBinding.stockLayout.visibility = View.VISIBLE
            } else itemBinding.stockLayout.visibility = View.GONE
        }

        /**
         * Matches the look drawn in bindCartControls, so a tap can switch the state without a full
         * rebind.
         */
        private fun setInCartState(inCart: Boolean) {
            itemBinding.quantityLayout.alpha = if (inCart) 0.5f else 1.0f
            itemBinding.variantLayout.visibility = if (inCart) View.VISIBLE else View.GONE
            itemBinding.discountLayout.visibility = if (inCart) View.GONE else View.VISIBLE
        }

        /**
         * The bottom constraint of imageFrame is always cleared first so the three placements
         * don't combine. At image bottom, the controls sit under the image; at top, they align
         * with the image's top; otherwise they drop to the card's bottom.
         */
        private fun applyLayoutConstraints() {
            val set = ConstraintSet()
            set.clone(itemBinding.contentLayout)
            set.clear(itemBinding.imageFrame.id, ConstraintSet.BOTTOM)
            if (AppSettings.showPlusMinusAtImageBottom) {
                set.clear(itemBinding.quantityLayout.id, ConstraintSet.TOP)
                set.clear(itemBinding.imageFrame.id, ConstraintSet.TOP)
                set.connect(itemBinding.imageFrame.id, ConstraintSet.BOTTOM, itemBinding.productImage.id, ConstraintSet.BOTTOM)
                set.connect(itemBinding.quantityLayout.id, ConstraintSet.TOP, itemBinding.imageFrame.id, ConstraintSet.BOTTOM)
            } else if (AppSettings.plus_minus_at_top) {
                set.connect(itemBinding.imageFrame.id, ConstraintSet.TOP, itemBinding.productImage.id, ConstraintSet.TOP)
            } else set.connect(itemBinding.imageFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.applyTo(itemBinding.contentLayout)
        }

        /**
         * Only the selling price uses the bold typeface.
         */
        fun applyTypefaces() {
            itemBinding.brandText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
            itemBinding.reviewCountText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
            itemBinding.brandText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
            itemBinding.discountText.setTypeface(AppConfig.TYPEFACE_BOLD)
            itemBinding.shippingText.setTypeface(AppConfig.TYPEFACE_DEFAULT)
        }

        /**
         * Centered or start-aligned text applies to every label, and the header gravity follows
         * the same flag.
         */
        fun applyTextAlignment(center: Boolean) {
            itemBinding.brandText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.unitText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.shippingText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.stockText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.descriptionText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.skuText.textAlignment = if (center) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_TEXT_START
            itemBinding.headerLayout.gravity = if (center) Gravity.CENTER else Gravity.START
        }

        /**
         * The overlay width is scalePercentage of the image width, using integer math: 25% of 320
         * px gives 80 px. A square overlay uses the same height; otherwise height is 25% of
         * imageHeight, so 200 gives 50. Position 1 pins to the start, 2 to the end, and 3 to both
         * (centered); other values add no horizontal constraint.
         */
        fun bindOverlayImage(product: Product2, imageWidth: Int) {
            val overlay = product.overlayImage
            if (overlay != null && !overlay.url.isNullOrEmpty()) {
                val scale = overlay.scalePercentage
                val dim = scale * imageWidth / 100
                itemBinding.shareIcon.layoutParams.width = dim

                if (overlay.square) {
                    itemBinding.shareIcon.layoutParams.height = dim
                } else {
                    itemBinding.shareIcon.layoutParams.height = imageHeight * scale / 100
                }

                val constraintSet = ConstraintSet()
                constraintSet.clone(itemBinding.contentLayout)
                constraintSet.clear(itemBinding.priceLayout.id, ConstraintSet.START)
                when (overlay.position) {
                    1 -> constraintSet.connect(itemBinding.shareIcon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    2 -> constraintSet.connect(itemBinding.shareIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    3 -> {
                        constraintSet.connect(itemBinding.shareIcon.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        constraintSet.connect(itemBinding.shareIcon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                }
                constraintSet.applyTo(itemBinding.contentLayout)
                // The request size is dim × dim even when the layout height differs.
                val requestOptions = RequestOptions().override(dim, dim)
                    .centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform()
                // context!! throws if bindWidget has not run.
                Glide.with(context!!).load(overlay.url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions).into(itemBinding.shareIcon)
                itemBinding.shareIcon.visibility = View.VISIBLE
            } else itemBinding.shareIcon.visibility = View.GONE
        }

        /**
         * Any exception from reading the cart store is printed and the title is left as it was.
         */
        fun applyCustomOptionTitle(product: Product2) {
            try {
                CartDatabase.getCartOptionValue(product.productID, app.dataStore().cartStore()).let {
                    if (it.isNotEmpty()) {
                        product.optionTitle = it
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun updateCartButton(position: Int, product: Product2) {
            try {
                val drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.sign_in_button) }
                if (product.isHasOptions || (product.variants != null && product.variants!!.size > 1)) {
                    itemBinding.addToCartButton.text = LocaleUtils.fetchTranslation(
                        TranslationKeys.chooseOptions(),
                        context!!.getString(R.string.choose_options)
                    )
                    drawable?.colorFilter =
                        PorterDuffColorFilter(Color.parseColor(AppConfig.BUY_BUTTON_COLOR), PorterDuff.Mode.SRC_IN)
                    itemBinding.addToCartButton.background = drawable
                    itemBinding.addToCartButton.alpha = 1.0f
                    itemBinding.addToCartButton.isClickable = true
                    itemBinding.addToCartButton.isEnabled = true
                    itemBinding.photoCard.visibility = View.INVISIBLE
                } else {
                    itemBinding.photoCard.visibility = View.VISIBLE
                    // A null availableQuantity throws, is caught below, and leaves the button as
                    // it was.
                    if (product.availableQuantity!! > 0) {
                        if (position > 0) {
                            // Compare the cart quantity with the quantity currently shown
                            val strQty: String = itemBinding.titleText.getText().toString().trim({ it <= ' ' })
                            // A non-numeric titleText throws NumberFormatException here, which the
                            // outer catch prints.
                            if (position == strQty.toInt()) {
                                itemBinding.addToCartButton.text = LocaleUtils.fetchTranslation(TranslationKeys.inCart(), context!!.getString(R.string.in_cart))
                                drawable?.colorFilter =
                                    PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                                itemBinding.addToCartButton.background = drawable
                                itemBinding.addToCartButton.alpha = 0.5f
                                itemBinding.addToCartButton.isClickable = false
                                itemBinding.addToCartButton.isEnabled = false
                            } else {
                                if (strQty.toInt() == 0) itemBinding.addToCartButton.text =
                                    LocaleUtils.fetchTranslation(TranslationKeys.removeCart(),context!!.getString(R.string.remove_cart))
                                else itemBinding.addToCartButton.text = LocaleUtils.fetchTranslation(TranslationKeys.updateCart(),
                                    context!!.getString(R.string.upate_cart)
                                )
                                drawable?.colorFilter = PorterDuffColorFilter(
                                    Color.parseColor(AppConfig.BUY_BUTTON_COLOR), PorterDuff.Mode.SRC_IN
                                )
                                itemBinding.addToCartButton.background = drawable
                                itemBinding.addToCartButton.alpha = 1.0f
                                itemBinding.addToCartButton.isClickable = true
                                itemBinding.addToCartButton.isEnabled = true
                            }
                        } else {
                            itemBinding.addToCartButton.text = LocaleUtils.fetchTranslation(TranslationKeys.addToCart(), context!!.getString(R.string.add_to_cart))
                            drawable?.colorFilter =
                                PorterDuffColorFilter(Color.parseColor(AppConfig.BUY_BUTTON_COLOR), PorterDuff.Mode.SRC_IN)
                            itemBinding.addToCartButton.background = drawable
                            itemBinding.addToCartButton.alpha = 1.0f
                            itemBinding.addToCartButton.isClickable = true
                            itemBinding.addToCartButton.isEnabled = true
                        }
                    } else {
                        itemBinding.addToCartButton.text = LocaleUtils.fetchTranslation(TranslationKeys.outOfStock(), context!!.getString(R.string.out_of_stock_text))
                        drawable?.colorFilter =
                            PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                        itemBinding.addToCartButton.background = drawable
                        itemBinding.addToCartButton.alpha = 0.5f
                        itemBinding.addToCartButton.isClickable = false
                        itemBinding.addToCartButton.isEnabled = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * An empty tag setting disables this check. A matching tag hides the buy area and badge,
         * which onBindViewHolder showed just before.
         */
        fun hideBuyButtonIfTagged(selectedProduct: Product2, holder: ProductViewHolder) {
            try {
                if (AppConfig.HIDE_BUY_BUTTON_TAG.isNotEmpty() && selectedProduct.tags.contains(AppConfig.HIDE_BUY_BUTTON_TAG)) {
                    holder.itemBinding.discountLayout.visibility = View.GONE
                    holder.itemBinding.badgeLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Applies the border drawable only when the config enabled borders and a context is
         * available; otherwise the background is untouched.
         */
        fun applyGridBorder(context: Context?) {
            if (borderEnabled && context != null) {
                itemBinding.contentLayout.background = ContextCompat.getDrawable(
                    context, R.drawable.grid_border_line
                )
            }
        }

        /**
         * With gridlines on, the background is left unchanged.
         */
        fun applyCardBackground(showGridlines: Boolean) {
            if (!showGridlines) {
                itemBinding.contentLayout.setBackgroundColor(Color.WHITE)
            }
        }

        fun bindQuantityControls(product: Product2, productWidgetAdapter: ProductWidgetAdapter,
            position: Int, itemListener: OnItemClickListener) {
            try {
                val productQty = CartDatabase.getCartQuantity(product, app.dataStore().cartStore())
                product.quantity = productQty
                bindQuantityText(product, true)
                updateCartButton(productQty!!, product)

                context?.let {
                    val border = ContextCompat.getDrawable(
                        it,
                        R.drawable.rounded_quantity_border
                    )?.mutate() as GradientDrawable
                    // A 2-pixel stroke in the buy-button color outlines the quantity card;
                    // mutate() keeps the tint from reaching other users of the same drawable.
                    border.setStroke(2, Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
                    itemBinding.photoCard.background = border
                }

                // Raises only the shown quantity; a false incrementQuantity means the limit was
                // reached and shows a toast.
                itemBinding.thumbnail.setOnClickListener {
                    try {
                        val canInc = product.incrementQuantity()
                        if (canInc) {
                            bindQuantityText(product, true)
                            updateCartButton(productQty!!, product)
                        } else {
                            context?.let { ctx ->
                                toast(ctx, LocaleUtils.fetchTranslation(TranslationKeys.productQuantityLimitReached(), ctx.getString(R.string.toast_product_quantity_limit_reached)))
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                }

                // The action is chosen by the button's current label, compared case-insensitively
                // with the translated labels. "remove" deletes the item when the quantity is 0 or
                // less, or otherwise saves it. "choose options" opens the item. Any other label
                // adds or updates the item, raising the quantity first when it is 0.
                itemBinding.addToCartButton.setOnClickListener {
                    try {
                        // The button text tells which action the click performs
                        val removeCart = LocaleUtils.fetchTranslation(TranslationKeys.removeCart(), context!!.getString(R.string.remove_cart))
                        val chooseOption = LocaleUtils.fetchTranslation(TranslationKeys.chooseOptions(), context!!.getString(R.string.choose_options))
                        // adapterPosition is -1 once the row is detached, so getOrNull falls back
                        // to the product captured at bind time.
                        val currentProduct = products.getOrNull(adapterPosition) ?: product
                        val currentButtonText = itemBinding.addToCartButton.text.toString().lowercase(Locale.ROOT)
                        if (currentButtonText == removeCart.lowercase(Locale.ROOT)) {
                            if (currentProduct.quantity!! <= 0) {
                                notifyDataSetChanged()
                                removeFromCart(context, currentProduct)
                                context?.let { ctx ->
                                    toast(ctx, LocaleUtils.fetchTranslation(TranslationKeys.cartProductRemoved(), ctx.getString(R.string.toast_cart_product_removed)))
                                }
                            } else {
                                CartDatabase.updateCartItem(currentProduct)
                                updateCart(context, product, true, productWidgetAdapter, false)
                                val msg = LocaleUtils.fetchTranslation(TranslationKeys.cartQuantityMessage(), context!!.getString(R.string.toast_cart_quantity_message))
                                    .replace("{{quantity}}", product.quantity.toString())
                                toast(context!!, msg)
                            }
                        } else if (currentButtonText == chooseOption.lowercase(Locale.ROOT)) {
                            itemListener.onItemClick(position)
                        } else {
                            if (product.quantity!! > 0) {
                                addToCart(currentProduct)
                            } else {
                                val ok = product.incrementQuantity()
                                if (ok) {
                                    addToCart(currentProduct)
                                } else {
                                    context?.let { ctx ->
                                        toast(ctx, LocaleUtils.fetchTranslation(TranslationKeys.productQuantityLimitReached(), ctx.getString(R.string.toast_product_quantity_limit_reached)))
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Lowers the quantity only while it is above 0 and shows the result without the
                // minimum of 1. For example, stored 1, shown 1, tap: shown 0 and the label becomes
                // "remove".
                itemBinding.badgeImage.setOnClickListener {
                    products[position].let {
                        if (it.quantity!! > 0) {
                            product.decrementQuantity()
                            bindQuantityText(it, false)
                        }
                        updateCartButton(productQty!!, it)
                    }
                }

                // Both stepper icons take the buy-button color, so a bad color string throws into
                // the outer catch.
                DrawableCompat.setTint(
                    itemBinding.thumbnail.drawable,
                    Color.parseColor(AppConfig.BUY_BUTTON_COLOR)
                )
                DrawableCompat.setTint(
                    itemBinding.badgeImage.drawable,
                    Color.parseColor(AppConfig.BUY_BUTTON_COLOR)
                )
            } catch (e: Exception) {
                app.logException(e, false)
                e.printStackTrace()
            }
        }

        /**
         * Does nothing when an option is unchosen. An existing cart entry is updated; if that
         * update fails and cart limits are on and reached, a limit toast shows. A new item is
         * inserted, with a toast on success. Afterwards the quantity text, icon, badge and
         * tracking are refreshed, and all rows are redrawn.
         */
        private fun addToCart(product: Product2) {
            try {
                if (allOptionsSelected(product)) {
                    if (CartDatabase.isBoxProductInCart(product)) {
                        val status = CartDatabase.updateCartItem(product)
                        if (status) {
                            val msg = LocaleUtils.fetchTranslation(TranslationKeys.cartQuantityMessage(), context!!.getString(R.string.toast_cart_quantity_message))
                                .replace("{{quantity}}", product.quantity.toString())
                            toast(context!!, msg)
                        } else {
                            try {
                                if (AppSettings.restrictCartLimitEnabled && CartDatabase.isCartLimitReached(
                                        product
                                    )
                                ) context?.let { ctx ->
                                    toast(ctx, LocaleUtils.fetchTranslation(TranslationKeys.cartQuantityLimitRestricted(), ctx.getString(R.string.toast_cart_quantity_limit_restricted)))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        val status =
                            CartDatabase.addToCart(product, app.dataStore().cartStore(), context)
                        if (status) {
                            context?.let { ctx ->
                                toast(ctx, LocaleUtils.fetchTranslation(TranslationKeys.cartProductAdded(), ctx.getString(R.string.toast_cart_product_added)))
                            }
                        }
                    }

                    bindQuantityText(product, true)
                    updateQuantityIcon(context, product)
                    context?.let { refreshActivity(it) }
                    EventTracker.trackProductAddedToCart(product)
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                app.logException(e, false)
                e.printStackTrace()
            }
        }

        /**
         * With min set, a quantity of 0 or less is raised to 1 on the product itself. Without it,
         * 0 is shown as is. A null quantity throws, is caught, and leaves the text unchanged.
         */
        private fun bindQuantityText(product: Product2, min: Boolean) {
            try {
                if (product.quantity!! > 0) {
                    itemBinding.titleText.setText(product.quantity.toString())
                } else {
                    if (min) product.quantity = 1
                    itemBinding.titleText.setText(product.quantity.toString())
                }
            } catch (e: Exception) { e.printStackTrace() }
        }

        /**
         * Hiding uses INVISIBLE so the card keeps its height. The secondary discount keeps its
         * space only when that badge is enabled; otherwise nameText collapses.
         */
        private fun setQuantityLayoutVisible(visible: Boolean) {
            if (visible) {
                itemBinding.headerLayout.visibility = View.VISIBLE
                if (verticalPriceDisplay) itemBinding.skuText.visibility = View.VISIBLE
            } else {
                itemBinding.headerLayout.visibility = View.INVISIBLE
                if (verticalPriceDisplay) itemBinding.skuText.visibility = View.INVISIBLE
                if (showSecondaryDiscount) itemBinding.nameText.visibility = View.INVISIBLE else itemBinding.nameText.visibility = View.GONE
            }
        }

        /**
         * When the feature is on and the tags match, the contact widget is bound and shown, the
         * price area and labels are hidden, and the method returns true. When the feature is on
         * but the tags don't match, the header is restored and the widget is hidden. When the
         * feature is off, nothing on the card is touched.
         */
        fun bindContactForPrice(product: Product2): Boolean {
            if (AppSettings.contactForPriceEnabled && DialogHelper.DialogUtils.containsTag(product.tags)) {
                context?.let { itemBinding.contactPriceWidget.bind(it, product.name, product.productID) }
                setQuantityLayoutVisible(false)
                hideLabels()
                itemBinding.contactPriceWidget.visibility = View.VISIBLE
                return true
            } else {
                if (AppSettings.contactForPriceEnabled) {
                    setQuantityLayoutVisible(true)
                    if (showContactForPrice) itemBinding.contactPriceWidget.visibility = View.INVISIBLE else itemBinding.contactPriceWidget.visibility = View.GONE
                }
            }
            return false
        }

        /**
         * Hides the badge and image frame; onBindViewHolder shows them again on the next bind.
         */
        private fun hideLabels() {
            itemBinding.badgeLayout.visibility = View.GONE
            itemBinding.imageFrame.visibility = View.GONE
        }

        /**
         * The decrement button (wishlistIcon) shows a delete icon at quantity 1 and a minus icon
         * above 1. A null quantity also falls to the else branch. At 0 the row leaves the in-cart
         * state and the plus/minus visibility is reset.
         */
        private fun updateQuantityIcon(activity: Context?, product: Product2) {
            when (product.quantity) {
                0 -> {
                    setInCartState(false)
                    updateQuantityControls(product.quantity!!)
                }
                1 -> {
                    activity?.let { itemBinding.wishlistIcon.setImageDrawable(AppCompatResources.getDrawable(it, R.drawable.ic_delete)) }
                    DrawableCompat.setTint(itemBinding.wishlistIcon.drawable, Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
                }
                else -> {
                    activity?.let { itemBinding.wishlistIcon.setImageDrawable(AppCompatResources.getDrawable(it, R.drawable.ic_remove_circle_outline)) }
                    DrawableCompat.setTint(itemBinding.wishlistIcon.drawable, Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
                }
            }
        }

        /**
         * A positive quantity shows originalPriceText and hides ratingIcon; 0 or less does the
         * opposite.
         */
        private fun updateQuantityControls(quantity: Int) {
            itemBinding.originalPriceText.visibility = if (quantity > 0) View.VISIBLE else View.GONE
            itemBinding.ratingIcon.visibility = if (quantity > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Needed only when AppSettings.variantsAsPopupEnabled is on; it receives the tapped product
     * and this adapter.
     */
    fun setPopupListener(mListener: (Product2, ProductWidgetAdapter) -> Unit) {
        this.popupListener = mListener
    }

    /**
     * Must be called before rows are bound with addToCartEnabled, since that path reads the
     * listener without checking it.
     */
    fun setItemListener(itemListener: OnItemClickListener) {
        this.itemListener = itemListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Takes effect on the next bind and only together with AppSettings.variantsAsPopupEnabled.
     */
    fun setShowVariants(showVariants: Boolean) {
        this.showVariants = showVariants
    }

    /**
     * Call before bindWidget and before any view holder is created, since image width, image
     * height and card size are fixed from it then.
     */
    fun setGridLayout(gridLayout: Boolean) {
        this.isGridLayout = gridLayout
    }

    fun getSelectedProductId(): String {
        return selectedProductId
    }

    /**
     * Does not redraw anything; call notifyDataSetChanged to move the in-cart look to the new row.
     */
    fun setSelectedProductId(selectedProductId: String) {
        this.selectedProductId = selectedProductId
    }

    fun isBorderEnabled(): Boolean {
        return borderEnabled
    }

    fun getContext(): Context? {
        return context
    }

    fun isGridLayout(): Boolean {
        return isGridLayout
    }
}
