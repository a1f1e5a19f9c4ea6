/*
 * Builds an adapter delegate that claims ArrayDynamicObjectSection items and inflates the category
 * grid through CategoryGridBindingFactory and CategoryGridInflater. On each bind it fills the
 * title and the grid from the section's widget. A click on a grid cell looks up the dynamic object
 * at that position and reports it through DialogHelper when an activity was supplied.
 */
package app.home.delegates

import android.app.Activity
import analytics2.AppUtils
import app.databinding.CategoryGridBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import items.AdapterItem
import app.home.section.ArrayDynamicObjectSection
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createCategoryGridDelegate(activity: Activity?): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ArrayDynamicObjectSection, AdapterItem, CategoryGridBinding>(
        CategoryGridBindingFactory,
        { item_, _, _ -> item_ is ArrayDynamicObjectSection },
        block = {
            bind {
                val widget = item.widget

                // A null widget leaves the view untouched, so a recycled row keeps whatever
                // visibility and content its previous item set.
                widget?.let { widget ->
                    if (widget.isShow) {
                        val title_ = widget.title
                        val addOnConfig = widget.addOnConfig
                        val showTitle = widget.isShowTitle
                        binding.titleWidget.bind(title_, addOnConfig, showTitle)
                        val dynamicObjects = item.dynamicObjects
                        // A new random placeholder color is picked on every bind, so the same row
                        // can show a different placeholder after rebinding.
                        binding.categoryGrid.bindItems(
                            dynamicObjects,
                            widget.addOnConfig,
                            AppUtils.randomPlaceholderColor()
                        )
                        binding.categoryGrid.setOnItemClickedListener { position ->
                            if (activity != null) {
                                // This indexes the list captured at this bind, so position must
                                // lie within dynamicObjects or the lookup throws.
                                val dynamicObject = dynamicObjects[position]
                                DialogHelper.trackWidgetClick(
                                    dynamicObject,
                                    activity,
                                    widget,
                                    activity,
                                    "Category Grid",
                                    true
                                )
                            }
                        }
                        itemView.setViewVisible(true)
                    } else {
                        itemView.setViewVisible(false)
                    }
                }
            }
        },
        layoutInflater = CategoryGridInflater
    )
