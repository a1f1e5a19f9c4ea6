/*
 * Builds an adapter delegate that lays out ProductSection items as a vertical product grid, with
 * four columns on tablets and two elsewhere. Each view holder creates one ProductWidgetAdapter at
 * creation time and keeps it for all later binds. A full bind sets the title and applies optional
 * padding, background and border styling from the widget's addOnConfig. It then passes the
 * products and listeners to the adapter and shows or hides the row according to widget.isShow. A
 * "Reload" payload only clears the selected product and refreshes the inner grid.
 */
package app.home.delegates

import android.app.Activity
import android.graphics.Color
import analytics2.AppUtils
import analytics2.NavigationHelper
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ProductGridWidgetBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.home.section.ProductSection
import com.qualaro.model.AppConfig
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import items.AdapterItem
import product.adapter.ProductWidgetAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createProductGridDelegate(
    activity: Activity?,
    listener: (Product2, ProductWidgetAdapter) -> Unit
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ProductSection, AdapterItem, ProductGridWidgetBinding>(
        ProductGridBindingFactory,
        { item_, _, _ -> item_ is ProductSection },
        block = {
            val adapter_ = ProductWidgetAdapter()
            adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
            adapter_.setGridLayout(false)
            binding.recyclerView.isNestedScrollingEnabled = false

            with(binding.recyclerView) {
                if (AppUtils.isTablet(context)) {
                    layoutManager = GridLayoutManager(context, 4)
                } else {
                    layoutManager = GridLayoutManager(context, 2)
                }
                adapter = adapter_
            }

            bind {
                try {
                    // A "Reload" payload only clears the selected product
                    if (it.isNotEmpty() && it[0] == "Reload") {
                        // Only the selection is reset, so styling and listeners from the last full
                        // bind stay in place.
                        adapter_.setSelectedProductId(AppConfig.EMPTY_STRING)
                        adapter_.notifyDataSetChanged()
                    } else {
                        val widget = item.widget
                        // A null widget does nothing, so a recycled row keeps its previous
                        // visibility and content.
                        widget?.let { widget ->
                            if (widget.isShow) {
                                // This holds the addOnConfig padding in raw pixels first and, when
                                // borders are on, a 1dp inset afterwards.
                                var symmetricalSpacing: Int
                                if (widget.isShowTitle) {
                                    if (widget.title.has("headerBottomPadding")) {
                                        // The title padding is converted from dp, but getInt
                                        // throws if the value is not an integer. That aborts the
                                        // whole bind through the outer catch and leaves the row's
                                        // visibility unchanged.
                                        val bottomMargin =
                                            AppUtils.dpToPx(widget.title.getInt("headerBottomPadding").toDouble())
                                        binding.titleViewAll.setPadding(0, 0, 0, bottomMargin)
                                    }
                                    binding.titleViewAll.bindTitle(widget, item.promotedItems.size)
                                }
                                adapter_.bindWidget(widget, context)

                                val addOnConfig = widget.addOnConfig
                                if (addOnConfig != null) {
                                    if (addOnConfig.has("padding")) {
                                        // Unlike the title padding, this value is applied as raw
                                        // pixels on all four sides; for example, padding 12 gives
                                        // 12 px on each side.
                                        symmetricalSpacing = addOnConfig.getInt("padding")
                                        binding.container
                                            .setPadding(symmetricalSpacing, symmetricalSpacing, symmetricalSpacing, symmetricalSpacing)
                                    }
                                    if (addOnConfig.has("bgColor")) {
                                        // Color.parseColor throws IllegalArgumentException for an
                                        // unrecognised color string, which the outer catch turns
                                        // into an aborted bind with no visibility change.
                                        binding.container.setBackgroundColor(
                                            Color.parseColor(widget.addOnConfig.getString("bgColor"))
                                        )
                                    }
                                    // With borders enabled, the grid gets a 1dp inset on each
                                    // side. The top inset is zero while the title is shown, so the
                                    // grid meets the title directly.
                                    if (addOnConfig.optBoolean("border_enabled", false)) {
                                        // This overwrites the config padding in
                                        // symmetricalSpacing, but the container keeps the padding
                                        // that was already applied to it.
                                        symmetricalSpacing = AppUtils.dpToPx(1.0)
                                        binding.recyclerView.setPadding(
                                            symmetricalSpacing,
                                            if (widget.isShowTitle) 0 else symmetricalSpacing,
                                            symmetricalSpacing,
                                            symmetricalSpacing
                                        )
                                        // The title background falls back to white when
                                        // text_bg_color is absent. It is passed together with a
                                        // fixed border color to AppUtils.createStrokedDrawable.
                                        val textBgColor: String = if (widget.title.has("text_bg_color")) {
                                            widget.title.getString("text_bg_color")
                                        } else {
                                            "#FFFFFF"
                                        }
                                        val borderColor = "#DDDDDD"
                                        binding.titleViewAll.background =
                                            AppUtils.createStrokedDrawable(borderColor, textBgColor)
                                    }
                                }
                                // The listeners and products are set again on every full bind, so
                                // a recycled holder drops the previous section's data.
                                adapter_.setPopupListener(listener)
                                adapter_.updateProducts(item.products)
                                adapter_.setItemListener(object : ProductWidgetAdapter.OnItemClickListener {
                                    override fun onItemClick(position: Int) {
                                        // item is the section bound at click time, and position
                                        // must index within its products list.
                                        val product = item.products[position]
                                        val collectionId = widget.addOnConfig.optString("collection_id", AppConfig.EMPTY_STRING)
                                        NavigationHelper.openProductDetails(context, product.productID, widget.addonName, collectionId)
                                        val dynamicObject = DynamicObject()
                                        dynamicObject.name = product.name
                                        dynamicObject.value = product.productID
                                        // Navigation happens even with a null activity; only the
                                        // tracking call needs one.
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
                                itemView.setViewVisible(true)
                            } else {
                                itemView.setViewVisible(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure above skips the remaining setup and leaves itemView's visibility
                    // as it was.
                    e.printStackTrace()
                }
            }
        },
        layoutInflater = ProductGridInflater
    )
