/*
 * Shows products in a RecyclerView with one checkbox each and keeps the selection lists in step
 * with those checkboxes. setProducts loads the rows and seeds availableProducts with the in-stock
 * items. selectProducts sets every item's selected flag and rebuilds that list. Checkbox toggles
 * in onBindViewHolder add or remove single products. After each of these changes except
 * setProducts, availableProducts is passed to the SelectionListener. setListener should run before
 * rows are created or bound, because the listener is called through !!.
 */
package reorder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics2.LanguageManager
import analytics2.PriceFormatter
import app.strings.AlertKeys
import app.strings.DialogTexts
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Product2
import com.qualaro.robin.kotlin.errorLogger
import com.qualaro.widget.other.FontTextView
import org.json.JSONArray

class ReorderListAdapter(private val context: Context) : RecyclerView.Adapter<ReorderListAdapter.ReorderViewHolder>() {
    /**
     * Rows on screen: setProducts copies the caller's products into this list, while
     * selectProducts replaces it with the caller's own list object.
     */
    private var items = ArrayList<Product2>()
    /**
     * Selection reported to the listener: in-stock products after setProducts, then kept up to
     * date by selectProducts and by checkbox toggles.
     */
    private var availableProducts = ArrayList<Product2>()
    /**
     * Starts as a copy of every loaded product and is updated together with availableProducts on
     * each toggle.
     */
    private var allProducts = ArrayList<Product2>()
    private var listener: SelectionListener? = null
    /**
     * Looks up the row views once when a row is created, so that binding only sets their values.
     */
    class ReorderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: FontTextView = itemView.findViewById(R.id.productName)
        val imageView: QualaroImageView = itemView.findViewById(R.id.productImage)
        val checkBox: CheckBox = itemView.findViewById(R.id.productCheckbox)
        val sellingPriceView: FontTextView = itemView.findViewById(R.id.selling_price_tv)
        val variantTitleView: FontTextView = itemView.findViewById(R.id.variant_title_tv)
        val quantityView: FontTextView = itemView.findViewById(R.id.quantity_tv)
    }

    public interface SelectionListener {
        fun onSelectionChanged(products: ArrayList<Product2>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        try {
            // Each new holder reports the current selection, so the listener gets the in-stock
            // list seeded by setProducts as soon as rows are built. An exception here, such as an
            // unset listener, is printed and does not stop inflation.
            listener!!.onSelectionChanged(availableProducts)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val view = inflater.inflate(R.layout.template_reorder_list, parent, false)
        return ReorderViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ReorderViewHolder, position: Int) {
        val product = items[position]
        holder.nameView.text = product.name
        holder.sellingPriceView.text = product.sellingPrice.toString()

        bindOptions(product, holder)

        // Extra cost of linked hidden products, added to the unit selling price in both branches
        // below.
        var additionalCost = product.fetchPriceForLinkedHiddenProducts()

        if (AppSettings.showLineItemPriceInCart) {
            // For example, quantity 2, selling price 10 and additional cost 3 give 2 * (10 + 3) =
            // 26 before formatting.
            val lineItemPrice = product.getQuantity() * (product.getSellingPrice() + additionalCost)
            holder.sellingPriceView.text = PriceFormatter.formatPrice(lineItemPrice)
        } else {
            holder.sellingPriceView.text = PriceFormatter.formatPrice(product.getSellingPrice() + additionalCost)
        }

        // The box product cannot be reordered, so it is dropped from the selection
        if (AppSettings.boxProduct.productID.equals(product.productID)) {
            product.isStockAvailable = false
            allProducts?.remove(product)
            availableProducts?.remove(product)
            // This runs on every bind of that row, so the listener is told again each time the row
            // reappears.
            listener!!.onSelectionChanged((availableProducts))
        }

        // Detach the listener of a recycled holder before changing the checked state
        holder.checkBox.setOnCheckedChangeListener(null)

        // In-stock rows show the product's own selection, while other rows show its stock state
        // instead.
        if (product.isStockAvailable) {
            holder.checkBox.isChecked = product.isSelected
        } else {
            holder.checkBox.isChecked = product.isStockAvailable()
        }

        // Out-of-stock rows get a red out-of-stock label and a disabled grey checkbox. Other rows
        // show the quantity label followed by the quantity, in the accent tint.
        if (!product.isStockAvailable()) {
            holder.quantityView.text = LanguageManager.translateOrDefault(DialogTexts.outOfStockText, context.resources.getString(R.string.out_of_stock_text))
            holder.quantityView.setTextColor(ContextCompat.getColor(context, R.color.red_g))
            holder.checkBox.isEnabled = false
            holder.checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_grey))
        } else {
            holder.quantityView.text = LanguageManager.translateOrDefault(AlertKeys.quantityLabel, context.resources.getString(R.string.quantity_label)) + product.quantity
            holder.checkBox.isEnabled = true
            holder.checkBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.ACCENT_COLOR))
        }

        // This is attached after isChecked is set, so the change made while binding does not fire
        // it. The contains checks keep a product from being added twice, and any exception is
        // printed rather than thrown.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            try {
                if (isChecked) {
                    product.isSelected = true
                    if (!allProducts.contains(product)) allProducts?.add(product)
                    if (!availableProducts.contains(product)) availableProducts?.add(product)
                    listener!!.onSelectionChanged(availableProducts)
                } else {
                    product.isSelected = false
                    allProducts?.remove(product)
                    availableProducts?.remove(product)
                    listener!!.onSelectionChanged(availableProducts)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holder.imageView.loadImage(product.getImageUrl())
    }

    override fun getItemCount(): Int = items.size

    /**
     * Empties and refills items from the argument, copies the argument into allProducts, and
     * selects only in-stock products whatever their isSelected flag says. Exceptions are printed
     * and not rethrown.
     */
    fun setProducts(product: ArrayList<Product2>) {
        try {
            if (items != null) items!!.clear()
            allProducts = ArrayList(product)

            if (items != null) {
                items!!.addAll(product)
            }

            availableProducts.clear()
            for (products in product) {
                if (products.isStockAvailable()) {
                    availableProducts.add(products)
                }
            }

            notifyDataSetChanged()
            notifyItemRangeInserted(0, items!!.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The passed list becomes items itself and is not copied. Selecting all fills
     * availableProducts with the in-stock products, and deselecting leaves it empty. allProducts
     * is not touched, and the listener is not called here.
     */
    fun selectProducts(isSelectAll: Boolean, product: ArrayList<Product2>) {
        for (i in product!!) {
            i.isSelected = isSelectAll
        }
        items = product

        availableProducts.clear()
        for (products in product) {
            if (isSelectAll && products.isStockAvailable()) {
                availableProducts.add(products)
            }
        }

        notifyDataSetChanged()
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }


    /**
     * Builds the variant text from two parts: option titles, one per line after "- ", and one
     * "key: value" line per shown custom attribute. The view's line count is sized to fit, and the
     * view is hidden when there is no text. Errors are logged through errorLogger and swallowed.
     */
    private fun bindOptions(product: Product2, holder: ReorderViewHolder) {
        try {
            val stringBuilder = StringBuilder()
            var propertiesCount = 0
            if (product.customAttributes != null) {
                try {
                    // When a csrf_token key is present, none of the custom attributes are shown.
                    if (product.customAttributes != null && !product.customAttributes.has("csrf_token")) {
                        if (product.customAttributes.length() > 0) {
                            val jsonNames: JSONArray? = product.customAttributes.names()
                            for (i in 0 until jsonNames!!.length()) {
                                val strKey: String = jsonNames.get(i).toString()
                                // Internal attributes are not shown to the user
                                if (strKey != "vjr_hidden_product" && strKey != "vjr_hidden_products" && strKey != "campaign_id" && strKey != "isRoute" && strKey != "isBoxProduct" && !strKey.contains("_")) {
                                    // Keys with an underscore are skipped too, so "Color" appears
                                    // but "gift_note" does not.
                                    stringBuilder.append(strKey)
                                    stringBuilder.append(": ")
                                    stringBuilder.append(product.customAttributes.getString(strKey))
                                    stringBuilder.append("\n")
                                    propertiesCount++
                                }
                            }
                        }
                    }
                } catch (je: Exception) {
                    errorLogger.logException(je, true)
                    je.printStackTrace()
                }
            }

            var optionsToShow = ""
            if (product.optionTitle.length > 0) {
                // "^,^" separates option values, so "Red^,^Large" becomes "- Red\n- Large\n".
                val propertiesStr = product.getOptionTitle().replace("^,^", "\n- ")
                optionsToShow = "- " + propertiesStr + "\n"
            }
            // Splitting "- Red\n- Large\n" on "- " gives ["", "Red\n", "Large\n"], which is 3
            // entries. An empty string gives [""], so the count is never below 1 before the
            // attribute lines are added.
            val optionsArray = optionsToShow.split("- ".toRegex()).toTypedArray()
            holder.variantTitleView.minLines = optionsArray.size + propertiesCount
            holder.variantTitleView.maxLines = optionsArray.size + propertiesCount
            // trimIndent removes the blank first and last lines that the multi-line template adds
            // around the attribute block.
            if (stringBuilder.length > 0) optionsToShow += ("\n                $stringBuilder\n                ").trimIndent() + "\n"
            if (optionsToShow.length > 0) {
                holder.variantTitleView.text = optionsToShow
                holder.variantTitleView.visibility = View.VISIBLE
            } else {
                holder.variantTitleView.visibility = View.GONE
            }
        } catch (e: Exception) {
            errorLogger.logException(e, true)
            e.printStackTrace()
        }
    }

}
