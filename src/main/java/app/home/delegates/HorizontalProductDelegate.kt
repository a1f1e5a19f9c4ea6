package app.home.delegates

import android.app.Activity
import analytics2.AppUtils
import analytics2.NavigationHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProductSliderWidgetBinding
import app.dialog.DialogHelper
import dialog.setViewVisible
import app.home.section.ProductSectionB
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppConfig
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import items.AdapterItem
import product.adapter.ProductWidgetAdapter

fun createHorizontalProductDelegate(
    activity: Activity?,
    listener: (Product2, ProductWidgetAdapter) -> Unit
): m2.b_2<List<AdapterItem>> =
    n2.b_2<ProductSectionB, AdapterItem, ProductSliderWidgetBinding>(
        HorizontalProductBindingFactory,
        { item_, _, _ -> item_ is ProductSectionB },
        {
            val adapter_ = ProductWidgetAdapter()
            adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
            adapter_.setGridLayout(true)

            with(b().recyclerView) {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = adapter_
            }

            a {
                try {
                    var widget: AddonWidget

                    // A "Reload" payload only clears the selected product
                    if (it.isNotEmpty() && it[0] == "Reload") {
                        adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
                        adapter_.notifyDataSetChanged()
                        return@a
                    } else {
                        widget = d().widget ?: return@a
                        if (!widget.isShow) {
                            itemView.setViewVisible(false)
                            return@a
                        }
                        try {
                            if (widget.isShowTitle) {
                                if (widget.title.has("headerBottomPadding")) {
                                    val bottomMargin =
                                        AppUtils.dpToPx(widget.title.getInt("headerBottomPadding").toDouble())
                                    b().titleViewAll.setPadding(0, 0, 0, bottomMargin)
                                }
                                b().titleViewAll.setItemCount(widget, d().promotedItems.size)
                            }
                            adapter_.bindWidget(widget, c())
                            adapter_.setPopupListener(listener)
                            adapter_.updateProducts(d().products)
                            adapter_.setItemListener(object : ProductWidgetAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int) {
                                    val product = d().products[position]
                                    val collectionId = widget.addOnConfig.optString("collection_id", AppConfig.EMPTY_STRING)
                                    NavigationHelper.openProductDetails(c(), product.productID, widget.addonName, collectionId)
                                    val dynamicObject = DynamicObject()
                                    dynamicObject.name = product.name
                                    dynamicObject.value = product.productID
                                    activity?.let { act ->
                                        DialogHelper.trackWidgetClick(
                                            dynamicObject,
                                            c(),
                                            widget,
                                            act,
                                            "Product",
                                            false
                                        )
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        itemView.setViewVisible(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        },
        HorizontalProductInflater
    )
