package app.home.delegates

import android.app.Activity
import analytics2.AppUtils
import app.databinding.CategoryGridBinding
import app.dialog.DialogHelper
import dialog.setViewVisible
import items.AdapterItem
import app.home.section.ArrayDynamicObjectSection

fun createCategoryGridDelegate(activity: Activity?): m2.b_2<List<AdapterItem>> =
    n2.b_2<ArrayDynamicObjectSection, AdapterItem, CategoryGridBinding>(
        CategoryGridBindingFactory,
        { item_, _, _ -> item_ is ArrayDynamicObjectSection },
        {
            a {
                val widget = d().widget

                widget?.let { widget ->
                    if (widget.isShow) {
                        val title_ = widget.title
                        val addOnConfig = widget.addOnConfig
                        val showTitle = widget.isShowTitle
                        b().titleWidget.bind(title_, addOnConfig, showTitle)
                        val dynamicObjects = d().dynamicObjects
                        b().categoryGrid.bindItems(
                            dynamicObjects,
                            widget.addOnConfig,
                            AppUtils.randomPlaceholderColor()
                        )
                        b().categoryGrid.setOnItemClickedListener { position ->
                            if (activity != null) {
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
        CategoryGridInflater
    )
