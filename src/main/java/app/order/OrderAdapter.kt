/*
 * Shows a list of orders in a RecyclerView and handles the two actions offered on each row:
 * tracking an order in a browser screen and reordering it. The caller fills the public orders
 * list. Each view holder binds one Order by writing translated labels, a capitalised status, a
 * formatted total and a status colour into that Order before passing it to the data binding.
 * Reordering either opens a separate reorder screen or asks the view model for the order's
 * details, copies each line item into the local cart and then opens the cart. The cart path needs
 * the tracker field, which is set only when a view holder is created.
 */
package app.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import analytics2.EventTracker
import analytics2.LanguageManager
import analytics2.PriceFormatter
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.strings.AddressKeys
import app.viewmodel.OrderViewModel2
import app.databinding.OrderStatusBinding
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.robin.activity.BrowserActivity
import com.qualaro.robin.activity.CartActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.ui.reorderproduct.activity.ReOrderActivityKt
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

class OrderAdapter(val context: Context, myorderViewModel: OrderViewModel2) :
    RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {
    /**
     * Backing list, read by position in onBindViewHolder and by size in getItemCount. Callers
     * change it directly, so they must also notify the adapter of the change.
     */
    val orders: MutableList<Order> = ArrayList<Order>()
    /**
     * Kept so the dialog opened by showProgressDialog can be closed later from either reorder
     * branch or from the error callback.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Cart database helper. It stays null until the first view holder is created, and each new
     * holder replaces it with a fresh instance.
     */
    var tracker: DatabaseHelper? = null
    private val viewModel: OrderViewModel2
    /**
     * Chooses between opening the reorder screen and rebuilding the cart in place inside reorder.
     */
    private val reorderEnabled = true

    init {
        this.viewModel = myorderViewModel
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Builds a cancelable dialog from the progress layout with the app's dialog theme. Any
     * exception while inflating or showing it is logged instead of thrown.
     */
    private fun showProgressDialog() {
        try {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
            @SuppressLint("InflateParams") val customView: View =
                infalInflater.inflate(R.layout.template_progress_popup, null, false)
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(
                context,
                R.style.MyDialogTheme
            )
            alertDialogBuilder.setView(customView)
            alertDialogBuilder.setCancelable(true)
            progressDialog = alertDialogBuilder.create()
            progressDialog!!.show()
        } catch (ex: Exception) {
            MyApplicationKt.logException(ex, false)
        }
    }

    /**
     * Opens the order's status URL in the in-app browser. The screen title is the translated
     * track-order label, or the bundled string resource when no translation exists.
     */
    fun openOrderStatus(order: Order) {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("url", order.orderStatusUrl)
        intent.putExtra(
            "screenName",
            LanguageManager.translateOrDefault(
                AddressKeys.trackOrderKey(),
                context.resources.getString(R.string.label_track_order)
            )
        )
        context.startActivity(intent)
    }



    /**
     * An exception while binding one row is logged instead of propagating to the RecyclerView.
     */
    override fun onBindViewHolder(myOrderViewHolder: OrderViewHolder, i: Int) {
        try {
            val order: Order = orders.get(i)
            myOrderViewHolder.bind(order)
        } catch (ex: Exception) {
            MyApplicationKt.logException(ex, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val orderBinding: OrderStatusBinding = DataBindingUtil.inflate<OrderStatusBinding>(
            LayoutInflater.from(parent.context),
            R.layout.template_order_status_kt,
            parent,
            false
        )
        // Exposes this adapter to the layout's binding expressions, so the row views can reach its
        // public members.
        orderBinding.adapter = this
        return OrderViewHolder(orderBinding)
    }

    // Opens the reorder screen, or else rebuilds the cart from the order's line items
    fun reorder(orderID: String) {
        // The dialog is shown first so it covers the network wait in the view-model path. The
        // reorder-screen path closes it again straight away.
        showProgressDialog()
        try {

            if (reorderEnabled) {
                dismissProgressDialog()
                val i =
                    Intent(context, ReOrderActivityKt::class.java)
                i.putExtra("orderId", orderID)
                context.startActivity(i)
            } else {
                // On success the response body is read as a JSON object holding order.line_items.
                // The second lambda receives the error, prints it and closes the dialog.
                viewModel.reorder(orderID,
                    { it: ResponseBody ->
                        dismissProgressDialog()
                        val jsonObj = JSONObject(it.string())
                        val lineItemsArray: JSONArray =
                            jsonObj.getJSONObject("order").getJSONArray("line_items")
                        val length = lineItemsArray.length()
                        // Each line item becomes a Product2. getString throws if a required key is
                        // missing, and the parse calls throw on non-numeric text, so one bad item
                        // stops the loop. Items added before it stay in the cart, and the cart
                        // screen is not opened.
                        for (i in 0..<length) {
                            val product = Product2()
                            product.productID =
                                lineItemsArray.getJSONObject(i).getString("product_id")
                            product.setName(lineItemsArray.getJSONObject(i).getString("name"))
                            product.setSku(lineItemsArray.getJSONObject(i).getString("sku"))
                            // Both the selling price and the original selling price come from the
                            // same price string. For example, "12.50" gives 12.5 for each.
                            product.sellingPrice =
                                java.lang.Float.parseFloat(
                                    lineItemsArray.getJSONObject(i).getString("price")
                                )
                            product.originalSellingPrice =
                                java.lang.Float.parseFloat(
                                    lineItemsArray.getJSONObject(i).getString("price")
                                )
                            product.retailPrice =
                                java.lang.Float.parseFloat(
                                    lineItemsArray.getJSONObject(i)
                                        .getString("total_discount")
                                )
                            product.setQuantity(
                                Integer.parseInt(
                                    lineItemsArray.getJSONObject(i).getString("quantity")
                                )
                            )
                            product.vendor =
                                (lineItemsArray.getJSONObject(i).getString("vendor"))
                            product.setOptionString(
                                lineItemsArray.getJSONObject(i).getString("variant_id")
                            )
                            product.setOptionTitle(
                                lineItemsArray.getJSONObject(i)
                                    .getString("variant_title")
                            )
                            product.setOptionTitle(
                                lineItemsArray.getJSONObject(i)
                                    .getString("variant_title")
                            )
                            // The quantity string is parsed as an Int and stored as the product's
                            // available quantity.
                            val availQty =
                                lineItemsArray.getJSONObject(i)
                                    .getString("fulfillable_quantity")
                                .toInt()
                            product.setAvailableQuantity(availQty)
                            // The image is optional. It is used only when both image and image.src
                            // exist, and any error here is printed without skipping the item.
                            try {
                                if (lineItemsArray.getJSONObject(i)
                                        .has("image") && lineItemsArray.getJSONObject(i)
                                        .getJSONObject("image").has("src")
                                ) {
                                    product.setImageUrl(
                                        lineItemsArray.getJSONObject(i)
                                            .getJSONObject("image")
                                            .optString("src")
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            // Each product starts with an empty custom-attribute object.
                            product.customAttributes = JSONObject()

                            // A product already in the cart is left untouched, so its quantity is
                            // not raised and no add event is tracked. This call relies on tracker
                            // having been set by a view holder.
                            if (!CartDatabase.isInCart(product, tracker)) {
                                CartDatabase.addToCart(product, tracker, context)
                                EventTracker.trackProductAddedToCart(product)
                            }
                        }
                        // Opens the cart once every line item has been processed.
                        val intent = Intent(context, CartActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        context.startActivity(intent)
                    },
                    {
                        it.printStackTrace()
                        dismissProgressDialog()
                    })
            }
        } catch (ex: Exception) {
            MyApplicationKt.logException(ex, false)
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Declared as an inner class so it can use the adapter's context and write the shared tracker
     * field.
     */
    inner class OrderViewHolder(convertView: OrderStatusBinding) :
        RecyclerView.ViewHolder(convertView.getRoot()) {
        private val binding: OrderStatusBinding

        init {
            this.binding = convertView
            // Each holder creation replaces the adapter-wide helper, so reorder uses whichever
            // instance was set last.
            tracker = DatabaseHelper(context)
        }

        @SuppressLint("ResourceType")
        fun bind(obj: Order) {
            // Uses the translated status when a translation key is present and the raw status
            // otherwise. It then upper-cases only the first character, so "pending" becomes
            // "Pending". The length check keeps an empty status from failing on get(0).
            var status = if (obj.getOrderStatusTranslateKey().length > 0) LanguageManager.translate(
                obj.getOrderStatusTranslateKey()
            ) else obj.getOrderStatus()
            if (status.length > 0) {
                status = (status.get(0)).toString().uppercase(Locale.ROOT) + status.substring(1)
            }
            // The colour is chosen by comparing the raw orderStatus, ignoring case, with the
            // status string resources. Paid and delivered share one colour, and any unmatched
            // status falls back to the pending colour. This must run before orderStatus is
            // overwritten below, or the comparison would see display text.
            var textColor =
                if (obj.orderStatus.equals(
                        context.resources
                            .getString(R.string.order_status_pending), ignoreCase = true
                    )
                )
                    context.resources
                        .getString(R.color.order_status_pending)
                else if (obj.orderStatus.equals(
                        context.resources
                            .getString(R.string.order_status_refunded), ignoreCase = true
                    )
                )
                    context.resources
                        .getString(R.color.order_status_refunded)
                else if (obj.orderStatus.equals(
                        context.resources
                            .getString(R.string.order_status_voided),
                        ignoreCase = true
                    )
                )
                    context.resources
                        .getString(R.color.order_status_voided) else if (obj.orderStatus.equals(
                        context.resources
                            .getString(R.string.order_status_paid), ignoreCase = true
                    ) || obj.orderStatus.equals(
                        context.resources
                            .getString(R.string.order_status_delivered), ignoreCase = true
                    )
                )
                context.resources
                    .getString(R.color.order_status_paid)
                else
                    context.resources
                        .getString(R.color.order_status_pending)
            // This local reads the app-wide setting and shadows the adapter field of the same
            // name.
            val reorderEnabled = AppSettings.reorderEnabled
            // The Order's fields are filled with display values before it is handed to the
            // binding. orderStatus gets the capitalised text, note the formatted total,
            // randomOrderID the colour string, inclusiveTax the reorder flag, and
            // shopifyWebCheckoutURL the track-order label.
            obj.orderStatus = status
            obj.note = PriceFormatter.formatPrice(obj.getTotalPrice())
            obj.randomOrderID = textColor
            obj.inclusiveTax = reorderEnabled
            // Every label uses the translation for its key when one exists and the bundled string
            // resource otherwise. The status and payment-status labels share one key, so they
            // differ only in their fallbacks.
            obj.setOrderStatusKey(
                LanguageManager.translateOrDefault(
                    AddressKeys.statusKey(),
                    context.resources.getString(R.string.order_status_label)
                )
            )
            obj.orderReOrderTranslateKey =
                LanguageManager.translateOrDefault(
                    AddressKeys.reorderKey(),
                    context.resources.getString(R.string.label_reorder)
                )
            obj.orderIdTranslateKey =
                LanguageManager.translateOrDefault(
                    AddressKeys.orderIdKey(),
                    context.resources.getString(R.string.order_id_label)
                )
            obj.orderDateTranslateKey =
                LanguageManager.translateOrDefault(
                    AddressKeys.dateKey(),
                    context.resources.getString(R.string.label_date)
                )
            obj.orderTotalTranslateKey =
                LanguageManager.translateOrDefault(
                    AddressKeys.totalKey(),
                    context.resources.getString(R.string.label_total)
                )
            obj.orderPaymentStatusTranslateKey =
                LanguageManager.translateOrDefault(
                    AddressKeys.statusKey(),
                    context.resources.getString(R.string.label_payment_status)
                )
            obj.shopifyWebCheckoutURL =
                LanguageManager.translateOrDefault(
                    AddressKeys.trackOrderKey(),
                    context.resources.getString(R.string.label_track_order)
                )
            this.binding.setOrder(obj)
            // Applies the bound values now rather than on the next frame, so a recycled row does
            // not briefly show the previous order's data.
            this.binding.executePendingBindings()
        }
    }
}
