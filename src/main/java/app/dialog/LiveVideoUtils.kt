/*
 * Shared helpers for the live-video product dialog: a one-second click debounce, price-range and
 * reservation-time text, buy-button state toggles, resolving a chosen variant into a cart product,
 * and the add-to-cart toast. The companion object holds state that every caller shares: the last
 * click time, the price-range scratch fields, the selected product and the current toast.
 * resolveVariantProduct fills a fresh Product2 and reports prices and button state through
 * callbacks. addProductToCart then adds it to CartDatabase and shows the toast.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.cart.CartDatabase
import app.livevideo.ProductsItem
import app.strings.LocaleStrings
import app.styleables.ViewIds
import analytics2.LanguageManager
import analytics2.PriceFormatter
import com.airbnb.lottie.LottieAnimationView
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.Product2
import com.qualaro.robin.kotlin.MyApplicationKt
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONObject

class LiveVideoUtils {

    companion object {

        val tag by lazy { "LiveVideoUtils" }
        val exceptionPrefix by lazy { "Kotlin Exception : " }
        /**
         * One timestamp for the whole process, so a click on any debounced view blocks clicks on
         * every other debounced view for the next second.
         */
        object ClickGuard { var lastClickTime = 0L }

        /**
         * Scratch state for buildPriceRangeText, shared across calls; that method resets these
         * fields first so values from a previous product don't leak into the result.
         */
        private var priceRange: String? = null
        private var maxPrice: Float? = null
        private var minPrice: Float? = null
        private var formattedMaxPrice: String? = null
        private var formattedMinPrice: String? = null
        private var prices: ArrayList<Float> = ArrayList()
        private var selectedProduct: Product2 = Product2()

        /**
         * Holds the toast now showing, so showCustomToast can cancel it before showing another.
         */
        private var toast: Toast? = null
        fun getToast(): Toast? = toast
        fun setToast(value: Toast?) { toast = value }


        class DebouncedClickListener(private val action: () -> Unit) : View.OnClickListener {
            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                // A click within 1000 ms of the last accepted one is dropped without running the
                // action.
                if (now - ClickGuard.lastClickTime < 1000) return
                action()
                // The time is read again after the action runs, so the one-second window counts
                // from when the action ends.
                ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
            }
        }

        /**
         * Lets a view opt into the shared one-second debounce with a lambda.
         */
        fun View.setDebouncedClickListener(action: () -> Unit) {
            setOnClickListener(DebouncedClickListener(action))
        }

        /**
         * Gives "brand - device", using "Unknown" for either Build value that is null.
         */
        fun getDeviceInfo(): String {
            val brand = Build.BRAND ?: "Unknown"
            val device = Build.DEVICE ?: "Unknown"
            return "$brand - $device"
        }

        /**
         * Builds "max - min" from the variant prices, or a single price when all variants cost the
         * same. For example, prices 10, 25 and 15 give the formatted 25, then " - ", then the
         * formatted 10.
         */
        fun buildPriceRangeText(product: ProductsItem): String {
            try {
                // Clears every shared field first, because their values decide the return below.
                prices.clear()
                maxPrice = null
                minPrice = null
                priceRange = null
                val variants = product.variants
                if (variants.isNullOrEmpty()) {
                    DebugLogger.log(tag, "Failure : Product Varient List is Empty or Null.")
                } else {
                    for (v in variants) {
                        val price = v!!.price!!.toFloat()
                        prices.add(price)

                        // These are recomputed on every pass, so after the last variant they hold
                        // the overall highest and lowest prices.
                        maxPrice = prices.maxOrNull()
                        minPrice = prices.minOrNull()
                    }
                }
                formattedMaxPrice = PriceFormatter.formatPrice(maxPrice)
                formattedMinPrice = PriceFormatter.formatPrice(minPrice)
                // Runs even when there are no variants; then max and min stay null and the text is
                // whatever PriceFormatter gives for null, joined by the separator.
                priceRange = "$formattedMaxPrice" + " - " + "$formattedMinPrice"
            } catch (e: Exception) {
                DebugLogger.log(exceptionPrefix, "${e.printStackTrace()}")
                e.printStackTrace()
            }

            // Equal max and min means one price, so the range collapses to a single value. If an
            // exception stopped the code before the range was built, the result is an empty
            // string.
            return when {
                maxPrice != null && minPrice != null && maxPrice == minPrice -> formattedMaxPrice!!
                priceRange != null -> priceRange!!
                else -> ""
            }
        }

        /**
         * Takes the text after the first colon as "hours:minutes" and spells out each part that is
         * not "00". For example, "00:01:30" gives hour "1" with AppConfig.HR and minutes "30" with
         * AppConfig.MINS. A null input reaches the final non-null assertion.
         */
        fun formatReservationTime(reservationTime: String?): String {
            var time = reservationTime?.substringAfter(":")
            val hourRaw = time?.substringBefore(":")
            val minRaw = time?.substringAfter(":")
            // A single leading zero is dropped from the hour ("05" becomes "5", "10" stays "10"),
            // but the minutes keep theirs, so only "01" takes the singular unit.
            val hour = if (hourRaw != "00") {
                if (hourRaw != null && hourRaw[0] == '0') hourRaw.substringAfter("0") else hourRaw
            } else null
            val min = if (minRaw != "00") minRaw else null
            time = when {
                hour != null && min != null -> "${if (hour == "1") hour + AppConfig.HR else hour + AppConfig.HRS} ${if (min == "01") min + AppConfig.MIN else min + AppConfig.MINS}"
                hour != null -> "${if (hour == "1") hour + AppConfig.HR else hour + AppConfig.HRS}"
                min != null -> "${if (min == "01") min + AppConfig.MIN else min + AppConfig.MINS}"
                // Both parts are zero: the unformatted time is returned as is
                else -> time
            }
            // For non-null input every branch yields a string, so this assertion holds.
            return time!!
        }

        /**
         * Joins hintText_1, the formatted time and hintText_2, with only the time in bold.
         */
        fun buildTimeHint(timeFromAPI: String, hintText_1: String, hintText_2: String) : SpannableStringBuilder{
            val timeLeft = formatReservationTime(timeFromAPI)

            val hintWithTime = SpannableStringBuilder()
                .append(hintText_1)

            val start = hintWithTime.length
            hintWithTime.append(timeLeft)
            // SPAN_INCLUSIVE_EXCLUSIVE stops the bold span from growing over text appended at its
            // end, so hintText_2 added below stays regular.
            hintWithTime.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                hintWithTime.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Appended after the span is set, so it falls outside the bold range.
            hintWithTime.append(hintText_2)
            return hintWithTime
        }

        /**
         * Differs from enableBuyButton only in the enabled and clickable flags and the 0.5 alpha.
         * Both show the buy button and hide the cart and sold-out views.
         */
        fun disableBuyButton(buyButton: View,tvBuyButton: View, viewCart: View, soldOut: View) {
            tvBuyButton.isEnabled = false
            tvBuyButton.isClickable = false
            buyButton.alpha = 0.5f
            viewCart.visibility = View.GONE
            buyButton.visibility = View.VISIBLE
            soldOut.visibility = View.GONE
        }
        fun enableBuyButton(buyButton: View,tvBuyButton: View, viewCart: View, soldOut: View) {
            tvBuyButton.isEnabled = true
            tvBuyButton.isClickable = true
            buyButton.alpha = 1f
            viewCart.visibility = View.GONE
            buyButton.visibility = View.VISIBLE
            soldOut.visibility = View.GONE
        }

        /**
         * Together with showViewCart, these keep exactly one of the buy, view-cart and sold-out
         * views visible.
         */
        fun showSoldOut(buyButton: View, viewCart: View, soldOut: View) {
            viewCart.visibility = View.GONE
            buyButton.visibility = View.GONE
            soldOut.visibility = View.VISIBLE
        }
        fun showViewCart(buyButton: View, viewCart: View, soldOut: View) {
            viewCart.visibility = View.VISIBLE
            buyButton.visibility = View.GONE
            soldOut.visibility = View.GONE
        }


        /**
         * Fills a new Product2 either from the product itself, when it has no variants, or from
         * the variant whose title equals optionTitle. It reports prices to onDisplayPrice and
         * button state to onShowButton, in the order buy, sold out, view cart, no variant
         * selected. The result is also kept in the shared selectedProduct field.
         */
        fun resolveVariantProduct(optionTitle: String,productItem: ProductsItem, campaignId: String, onUpdateProductImage: (String) -> Unit, onDisplayPrice: (sellingPrice : String, retailPrice : String, discountPrice : String) -> Unit, onShowButton: (buyButton : Boolean, soldOut : Boolean, viewCart : Boolean, noVariantSelected : Boolean) -> Unit): Product2{
            try{
                // A fresh object on each call, so fields from a previously chosen variant never
                // carry over.
                selectedProduct = Product2()
                selectedProduct.name = productItem.title
                selectedProduct.productID = productItem.id.toString()
                if (productItem.image != null) selectedProduct.imageUrl = productItem.image!!.src!!
                selectedProduct.vendor = productItem.vendor
                if(selectedProduct.customAttributes == null){
                    selectedProduct.customAttributes = JSONObject()
                }
                // The campaign id is attached only when non-empty; otherwise customAttributes
                // stays an empty JSONObject.
                if(campaignId.isNotEmpty()) {
                    selectedProduct.customAttributes!!.put("campaign_id", campaignId)
                }
                // A product with no variants is sold as itself, so its own option, stock and
                // prices are copied.
                if (productItem.variants!!.isEmpty()) {
                    selectedProduct.optionString = productItem.optionString
                    selectedProduct.optionTitle = productItem.optionTitle
                    selectedProduct.sku = productItem.sku
                    selectedProduct.availableQuantity = productItem.availableQuantity
                    selectedProduct.quantity = 1
                    selectedProduct.barcode = productItem.barcode
                    selectedProduct.retailPrice = productItem.retailPrice!!.toFloat()
                    selectedProduct.sellingPrice = productItem.sellingPrice!!.toFloat()
                    selectedProduct.handle = productItem.handle

                    val retailPrice: Float = selectedProduct.retailPrice!!
                    val SellingPrice: Float = selectedProduct.sellingPrice!!
                    // A discount is shown only when the retail price is above the selling price
                    // and non-zero; otherwise only the selling price is reported.
                    if (retailPrice == SellingPrice || retailPrice == 0f || retailPrice < SellingPrice) {
                        val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                        onDisplayPrice(sellingPrice, "", "")
                    } else {
                        val decimalFormat = DecimalFormat("#")
                        decimalFormat.roundingMode = RoundingMode.CEILING
                        val off = retailPrice - SellingPrice
                        // The discount is a percentage of the retail price; for example, retail
                        // 200 and selling 150 give an off of 50, so 25 percent.
                        val percentage = off / retailPrice * 100f
                        if (percentage > 0) {
                            val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                            val realPrice = PriceFormatter.formatPrice(retailPrice)
                            val discountPrice = PriceFormatter.formatDiscount(percentage)
                            onDisplayPrice(sellingPrice, realPrice, discountPrice)
                        } else {
                            val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                            onDisplayPrice(sellingPrice, "", "")
                        }
                    }
                    // The cart check comes first, so an item already in the cart shows "view cart"
                    // even when its stock is zero.
                    if (CartDatabase.isBoxProductInCart(selectedProduct)) {
                        onShowButton(false,false,true, false)
                    } else if (selectedProduct.availableQuantity!! <= 0) {
                        onShowButton(false,true, false, false)
                    } else {
                        onShowButton(true,false,false,false)
                    }
                    return selectedProduct
                }
                else{
                    selectedProduct.handle=productItem.handle
                    // Every variant before the match triggers the "no variant selected" callback,
                    // so callers may get several such calls before the matching one. If nothing
                    // matches, those are the only button calls, and the product returns with just
                    // the base fields and handle.
                    for (k in productItem.variants!!) {
                        if (optionTitle == k!!.title!!) {
                            selectedProduct.optionString = k.id
                            selectedProduct.optionTitle = k.title
                            selectedProduct.sku = k.sku
                            selectedProduct.availableQuantity = k.inventoryQuantity
                            selectedProduct.quantity = 1
                            selectedProduct.barcode = k.barcode
                            // The retail price is set only when a compare-at price exists; the
                            // price display below uses 0 in that case, which means no discount.
                            if (k.compareAtPrice != null) selectedProduct.retailPrice = k.compareAtPrice!!.toFloat()
                            selectedProduct.sellingPrice = k.price!!.toFloat()
                            try {
                                // Images are linked to the variant by comparing the image id as
                                // text with the variant's imageId. Every match fires the callback,
                                // and the last match sets imageUrl.
                                for (e in productItem.images!!) {
                                    // Each image has its own try, so one bad entry doesn't stop
                                    // the search through the rest.
                                    try {
                                        if (e!!.id.toString() == k.imageId) {
                                            if (e.src != null) {
                                                onUpdateProductImage(e.src!!)
                                            }
                                            selectedProduct.imageUrl = e.src
                                        }
                                    } catch (e: Exception) {
                                        MyApplicationKt.logException(e, true)
                                    }
                                }
                            } catch (e: Exception) {
                                MyApplicationKt.logException(e, true)
                            }
                            try {
                                // Same discount rule as the no-variant path, but a missing
                                // compare-at price counts as 0.
                                val retailPrice: Float = if (k.compareAtPrice != null) k.compareAtPrice!!.toFloat() else 0f
                                val SellingPrice = k.price!!.toFloat()
                                if (retailPrice == SellingPrice || retailPrice == 0f || retailPrice < SellingPrice) {
                                    val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                                    onDisplayPrice(sellingPrice, "", "")
                                } else {
                                    val decimalFormat = DecimalFormat("#")
                                    decimalFormat.roundingMode = RoundingMode.CEILING
                                    val off = retailPrice - SellingPrice
                                    val percentage = off / retailPrice * 100f
                                    if (percentage > 0) {
                                        val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                                        val realPrice = PriceFormatter.formatPrice(retailPrice)
                                        val discountPrice = PriceFormatter.formatDiscount(percentage)
                                        onDisplayPrice(sellingPrice, realPrice, discountPrice)
                                    } else {
                                        val sellingPrice = PriceFormatter.formatPrice(SellingPrice)
                                        onDisplayPrice(sellingPrice, "", "")
                                    }
                                }
                            } catch (e: Exception) {
                                MyApplicationKt.logException(e, true)
                            }
                            if (CartDatabase.isBoxProductInCart(selectedProduct)) {
                                onShowButton(false,false,true, false)
                            } else if (k.inventoryQuantity!! <= 0) {
                                onShowButton(false,true,false,false)
                            } else {
                                onShowButton(true,false,false,false)
                            }
                            return selectedProduct
                        }

                        else{
                            // Sent for each non-matching variant passed before a match, since the
                            // loop returns on the first match.
                            onShowButton(false,false,false, true)
                        }
                    }
                }
            }
            catch(e: Exception){
                MyApplicationKt.logException(e,true)
            }
            // Reached when no variant matched or an exception was caught; the product may hold
            // only the fields set before that point.
            return selectedProduct
        }

        /**
         * Shows the toast only when CartDatabase reports the add succeeded. onProductAddedToCart
         * gets previewMode only if the item is then found in the cart.
         */
        fun addProductToCart(context: Context, selectedProduct: Product2, previewMode: Boolean, customedOn: Boolean, softEnabled: Boolean, LayoutInflator: LayoutInflater, onProductAddedToCart: (Boolean) ->Unit){
            try {
                // The cart source comes from the application instance, so the application must be
                // set up before this is called.
                if (CartDatabase.addToCart(selectedProduct, MyApplicationKt.instance().cartSource(), context)) {
                    showCustomToast(context, LayoutInflator, customedOn, softEnabled)
                    if (CartDatabase.isBoxProductInCart(selectedProduct)) {
                        onProductAddedToCart(previewMode)
                    }
                }
            } catch (e: Exception) {
                MyApplicationKt.logException(e, true)
            }
        }

        /**
         * Inflates a toast layout with a message and a Lottie check animation and shows it centred
         * for the short duration.
         */
        fun showCustomToast(context: Context, layoutInflator: LayoutInflater, customedOn: Boolean, softEnabled: Boolean) {
            try {
                val inflater: LayoutInflater = layoutInflator
                val layout: View = inflater.inflate(R.layout.custom_toast_lottie, null)
                // customedOn picks the reservation message over the plain added-to-cart one. Each
                // uses a translation key, with a string resource as fallback.
                layout.findViewById<TextView>(ViewIds.toastMessage)?.text = if (customedOn) {
                    val lang = LocaleStrings.reservationAddedKey()
                    val fallback = context.getString(R.string.zenbefen_label_reservation_added_to_your_reserved_cart)
                    LanguageManager.translateOrDefault(lang, fallback)
                } else {
                    val fallback = context.getString(R.string.str_livevideo_added_to_cart)
                    LanguageManager.translateOrDefault("livevideo_page_toast_added_to_cart", fallback)
                }
                // softEnabled picks the white animation asset; otherwise the green one is used.
                if (softEnabled) {
                    layout.findViewById<LottieAnimationView>(ViewIds.toastAnimation).setAnimation("done_white.json")
                } else {
                    layout.findViewById<LottieAnimationView>(ViewIds.toastAnimation).setAnimation("done_green.json")
                }
                (getToast())?.cancel()
                // Any earlier toast is cancelled just above so repeated adds don't queue messages.
                // The new one is stored so the next call can cancel it in turn.
                val newToast = Toast(context)
                setToast(newToast)
                (getToast())?.apply {
                    duration = Toast.LENGTH_SHORT
                    setGravity(Gravity.CENTER, 0, 0)
                    // The inflated custom layout replaces the default toast view, which is why the
                    // message and animation were set on it first.
                    view = layout
                    show()
                }
            } catch (e: Exception) {
                MyApplicationKt.logException(e, true)
            }
        }

    }
}
