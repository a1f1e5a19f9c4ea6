/*
 * Builds an adapter delegate that shows ProductSectionB items as a horizontally scrolling product
 * list. Each view holder creates one ProductWidgetAdapter when it is made, wires it to a
 * horizontal LinearLayoutManager and reuses it on every later bind. A full bind sets up the title
 * and hands the widget, popup listener and products to that adapter. It also installs a click
 * listener that opens product details and reports the click. A payload bind whose first entry is
 * "Reload" skips all of that and only resets the adapter's selected product.
 */
package app.home.delegates

import android.app.Activity
import analytics2.AppUtils
import analytics2.NavigationHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProductSliderWidgetBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.home.section.ProductSectionB
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppConfig
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import items.AdapterItem
import product.adapter.ProductWidgetAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createHorizontalProductDelegate(
    activity: Activity?,
    listener: (Product2, ProductWidgetAdapter) -> Unit
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ProductSectionB, AdapterItem, ProductSliderWidgetBinding>(
        HorizontalProductBindingFactory,
        { item_, _, _ -> item_ is ProductSectionB },
        block = {
            val adapter_ = ProductWidgetAdapter()
            adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
            adapter_.setGridLayout(true)

            with(binding.recyclerView) {
                // The third argument, false, keeps the items in normal left-to-right order rather
                // than reversed.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = adapter_
            }

            bind {
                try {
                    var widget: AddonWidget

                    // A "Reload" payload only clears the selected product
                    if (it.isNotEmpty() && it[0] == "Reload") {
                        adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
                        adapter_.notifyDataSetChanged()
                        return@bind
                    } else {
                        // A missing widget returns before any visibility is set, so the row keeps
                        // its previous visible state.
                        widget = item.widget ?: return@bind
                        if (!widget.isShow) {
                            itemView.setViewVisible(false)
                            return@bind
                        }
                        try {
                            if (widget.isShowTitle) {
                                // getInt throws if the value is not an integer. The inner catch
                                // then skips the adapter setup, but the row is still shown below.
                                if (widget.title.has("headerBottomPadding")) {
                                    val bottomMargin =
                                        AppUtils.dpToPx(widget.title.getInt("headerBottomPadding").toDouble())
                                    binding.titleViewAll.setPadding(0, 0, 0, bottomMargin)
                                }
                                binding.titleViewAll.bindTitle(widget, item.promotedItems.size)
                            }
                            adapter_.bindWidget(widget, context)
                            adapter_.setPopupListener(listener)
                            adapter_.updateProducts(item.products)
                            adapter_.setItemListener(object : ProductWidgetAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                    // item resolves to the holder's currently bound section when
                                    // the click happens, while widget is the one captured by the
                                    // bind that set this listener. Every full bind replaces the
                                    // listener, so normally both refer to the same section.
                                    val product = item.products[position]
                                    val collectionId = widget.addOnConfig.optString("collection_id", AppConfig.EMPTY_STRING)
                                    NavigationHelper.openProductDetails(context, product.productID, widget.addonName, collectionId)
                                    val dynamicObject = DynamicObject()
                                    dynamicObject.name = product.name
                                    dynamicObject.value = product.productID
                                    // Navigation still happens without an activity; only the click
                                    // report is skipped.
                                    activity?.let { act ->
                                        DialogHelper.trackWidgetClick(
                                            dynamicObject,
                                            context,
                                            widget,
                                            act,
                                            "Product",
                                            false
                                        )
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            // A failure in the title or adapter setup still falls through to
                            // showing the row.
                            e.printStackTrace()
                        }
                        itemView.setViewVisible(true)
                    }
                } catch (e: Exception) {
                    // The outer catch covers failures outside the inner block, including the
                    // payload path and the widget checks.
                    e.printStackTrace()
                }
            }
        },
        layoutInflater = HorizontalProductInflater
    )
