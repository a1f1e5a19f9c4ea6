package app.home.delegates

import android.app.Activity
import android.graphics.Color
import analytics2.AppUtils
import analytics2.NavigationHelper
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ProductGridWidgetBinding
import app.dialog.DialogHelper
import dialog.setViewVisible
import app.home.section.ProductSection
import com.qualaro.model.AppConfig
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import items.AdapterItem
import product.adapter.ProductWidgetAdapter

fun createProductGridDelegate(
    activity: Activity?,
    listener: (Product2, ProductWidgetAdapter) -> Unit
): m2.b_2<List<AdapterItem>> =
    n2.b_2<ProductSection, AdapterItem, ProductGridWidgetBinding>(
        ProductGridBindingFactory,
        { item_, _, _ -> item_ is ProductSection },
        {
            val adapter_ = ProductWidgetAdapter()
            adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
            adapter_.setGridLayout(false)
            b().recyclerView.isNestedScrollingEnabled = false

            with(b().recyclerView) {
                if (AppUtils.isTablet(context)) {
                    layoutManager = GridLayoutManager(context, 4)
                } else {
                    layoutManager = GridLayoutManager(context, 2)
                }
                adapter = adapter_
            }

            a {
                try {
                    // A "Reload" payload only clears the selected product
                    if (it.isNotEmpty() && it[0] == "Reload") {
                        adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
                        adapter_.notifyDataSetChanged()
                    } else {
                        val widget = d().widget
                        widget?.let { widget ->
                            if (widget.isShow) {
                                var symmetricalSpacing: Int
                                if (widget.isShowTitle) {
                                    if (widget.title.has("headerBottomPadding")) {
                                        val bottomMargin =
                                            AppUtils.dpToPx(widget.title.getInt("headerBottomPadding").toDouble())
                                        b().titleViewAll.setPadding(0, 0, 0, bottomMargin)
                                    }
                                    b().titleViewAll.setItemCount(widget, d().promotedItems.size)
                                }
                                adapter_.bindWidget(widget, c())

                                val addOnConfig = widget.addOnConfig
                                if (addOnConfig != null) {
                                    if (addOnConfig.has("padding")) {
                                        symmetricalSpacing = addOnConfig.getInt("padding")
                                        b().container
                                            .setPadding(symmetricalSpacing, symmetricalSpacing, symmetricalSpacing, symmetricalSpacing)
                                    }
                                    if (addOnConfig.has("bgColor")) {
                                        b().container.setBackgroundColor(
                                            Color.parseColor(widget.addOnConfig.getString("bgColor"))
                                        )
                                    }
                                    if (addOnConfig.optBoolean("border_enabled", false)) {
                                        symmetricalSpacing = AppUtils.dpToPx(1.0)
                                        b().recyclerView.setPadding(
                                            symmetricalSpacing,
                                            if (widget.isShowTitle) 0 else symmetricalSpacing,
                                            symmetricalSpacing,
                                            symmetricalSpacing
                                        )
                                        val textBgColor: String = if (widget.title.has("text_bg_color")) {
                                            widget.title.getString("text_bg_color")
                                        } else {
                                            "#FFFFFF"
                                        }
                                        val borderColor = "#DDDDDD"
                                        b().titleViewAll.background =
                                            AppUtils.createStrokedDrawable(borderColor, textBgColor)
                                    }
                                }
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
                                itemView.setViewVisible(true)
                            } else {
                                itemView.setViewVisible(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        },
        ProductGridInflater
    )
