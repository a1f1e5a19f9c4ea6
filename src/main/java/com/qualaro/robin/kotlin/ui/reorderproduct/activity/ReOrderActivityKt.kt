/*
 * Lets the user reorder items from a past order. Line items are fetched for the order id from the
 * intent, and their stock is checked with a second request. The items are then shown with the
 * available ones preselected. The adapter reports the current selection through a listener, and
 * addToCart puts the selected products in the cart before opening CartActivity.
 */
package com.qualaro.robin.kotlin.ui.reorderproduct.activity

import analytics2.AppUtils
import analytics2.EventTracker
import analytics2.LanguageManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.json.StoreJsonParser
import app.strings.ReorderStrings
import app.viewmodel.OrderViewModel3
import app.viewmodels.ReOrderViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.Product2
import com.qualaro.robin.activity.CartActivity
import dialogs.AlertHelper
import org.json.JSONObject
import reorder.ReorderListAdapter

class ReOrderActivityKt : AppCompatActivity() {

    private var orderId: String? = null
    /**
     * items holds every line of the order. selected is replaced as a whole each time the adapter
     * reports a change.
     */
    private var items = ArrayList<Product2>()
    private var selected = ArrayList<Product2>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra("orderId")
        setContentView(R.layout.activity_reorder)
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(ReorderStrings.reorderPageSelectItemsPageTitle, getString(R.string.reorder_select_items_title)))
        findViewById<CheckBox>(R.id.reorder_select_all).text =
            LanguageManager.translateOrDefault(ReorderStrings.reorderPageButtonSelectallText, getString(R.string.label_select_all))
        val adapter = ReorderListAdapter(this)
        adapter.setListener(object : ReorderListAdapter.SelectionListener {
            override fun onSelectionChanged(products: ArrayList<Product2>) {
                selected = products
            }
        })
        findViewById<RecyclerView>(R.id.list).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // Passes the full items list to selectProducts along with the checkbox state.
        findViewById<CheckBox>(R.id.reorder_select_all).setOnCheckedChangeListener { _, checked -> adapter.selectProducts(checked, items) }
        findViewById<View>(R.id.reorder_add_button).setOnClickListener { addToCart() }
        val viewModel = ViewModelProvider(this, ReOrderViewModelFactory(this)).get(OrderViewModel3::class.java)
        // The parsed order's line_items are mapped to Product2. Prices are parsed with toFloat,
        // which throws on non-numeric text. total_discount is stored in retailPrice. variant_id
        // goes into optionString, which is later used to match inventory.
        viewModel.reOrder(orderId.orEmpty(), { body ->
            val lines = JSONObject(body.string()).getJSONObject("order").getJSONArray("line_items")
            for (i in 0 until lines.length()) {
                val line = lines.getJSONObject(i)
                items.add(Product2().apply {
                    productID = line.getString("product_id")
                    setName(line.getString("name"))
                    setSku(line.getString("sku"))
                    sellingPrice = line.getString("price").toFloat()
                    originalSellingPrice = sellingPrice
                    retailPrice = line.getString("total_discount").toFloat()
                    setQuantity(line.getInt("quantity"))
                    vendor = line.getString("vendor")
                    setOptionString(line.getString("variant_id"))
                    setOptionTitle(line.getString("variant_title"))
                    setImageUrl(line.optJSONObject("image")?.optString("src").orEmpty())
                    customAttributes = JSONObject()
                })
            }
            // The availability request sends all items. Each item is matched to the inventory by
            // optionString. For example, an available quantity of 2 against an ordered quantity of
            // 3 marks the item unavailable with quantity 2.
            viewModel.postRequest(AppConfig.BASE_API_URL + "/checkout/availability?appid=" + AppConfig.APP_ID, AppUtils.buildProductsJson(items), { stock ->
                val inventory = StoreJsonParser.parseInventory(JSONObject(stock.string()).getJSONArray("data"))
                for (item in items) {
                    val found = inventory.firstOrNull { it.optionString == item.optionString }
                    item.setIsStockAvailable(found != null && found.isStockAvailable && found.availableQuantity >= item.quantity)
                    item.setAvailableQuantity(found?.availableQuantity ?: 0)
                    // Only in-stock items start out selected.
                    item.isSelected = item.isStockAvailable
                }
                // The adapter receives products only after both requests succeed. Any failure
                // leaves the list empty.
                adapter.setProducts(items)
            }, { it.printStackTrace() })
        }, { it.printStackTrace() })
    }

    private fun addToCart() {
        if (selected.isEmpty()) {
            AlertHelper().show(this, getString(R.string.title_message_text), LanguageManager.translateOrDefault(
                ReorderStrings.reorderPageSelectMinimumReorderProductsMessage, getString(R.string.reorder_minimum_products_message)))
            return
        }
        val cart = DatabaseHelper(this)
        // distinct drops repeated entries. Products already in the cart are skipped, so their cart
        // entries stay as they are.
        for (product in selected.distinct()) {
            if (!CartDatabase.isInCart(product, cart)) {
                CartDatabase.addToCart(product, cart, this)
                EventTracker.trackProductAddedToCart(product)
            }
        }
        startActivity(Intent(this, CartActivity::class.java))
        finish()
    }
}
