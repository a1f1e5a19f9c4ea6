/*
 * Builds a list-adapter delegate that shows a DynamicListSection as a title above
 * categoryListView. On every bind it sets a white background and makes fresh layout params with
 * margins taken from addOnConfig. It then gives the list item.dynamicList and sends clicks to the
 * caller's listener with the clicked DynamicObject. Because the params are new on each bind,
 * margins from an item bound earlier do not carry over to a recycled holder. A widget with isShow
 * false hides the item; a null widget leaves visibility unchanged.
 */
package app.home.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import analytics2.AppUtils
import app.databinding.TitleListBindingBase
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.DynamicListSection
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.crashReporter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * listener receives the DynamicObject at the clicked position of the section's list.
 */
fun createVideoListDelegate(context: Context, listener :  (DynamicObject) -> Unit) : AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding(
        { inflater: LayoutInflater, parent: ViewGroup ->
                TitleListBindingBase.inflate(inflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is DynamicListSection },
        block = fun AdapterDelegateViewBindingViewHolder<DynamicListSection, TitleListBindingBase>.() {
            bind {
                val widget = item.widget
                if (widget != null) {
                    if (widget.isShow) {
                        val titleWidget = binding.titleWidget
                        titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                        // Full width and content height, made new on each bind so that only this
                        // widget's config sets the margins.
                        val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        try {
                            binding.categoryListView.setBackground(ContextCompat.getDrawable(context, com.makebeautyinternational.R.color.white))
                            // padding is used as-is on all four margins, while left_padding is
                            // converted from dp and then overrides the start margin. With padding
                            // 8 and left_padding 16, top, end and bottom are 8 and start is
                            // dpToPx(16.0).
                            if (widget.addOnConfig.has("padding")) {
                                val padding = widget.addOnConfig.getInt("padding")
                                linearParams.setMargins(padding, padding, padding, padding)
                            }
                            if (widget.addOnConfig.has("left_padding")) {
                                val leftPadding = widget.addOnConfig.getInt("left_padding")
                                linearParams.marginStart = AppUtils.dpToPx(leftPadding.toDouble())
                            }
                        } catch (e: Exception) {
                            crashReporter.logException(e, false)
                            e.printStackTrace()
                        }
                        binding.categoryListView.setLayoutParams(linearParams)
                        binding.categoryListView.setItems(item.dynamicList,  widget)
                        // The position is used as an index into item.dynamicList, the same list
                        // given to setItems, and the listener is replaced each bind so it reads
                        // the current item.
                        binding.categoryListView.setOnItemClickListener { _, _, position, _ ->
                            listener.invoke(item.dynamicList[position])
                        }
                        itemView.setViewVisible(true)
                    } else {
                        // Hidden items still keep whatever list and params an earlier bind of this
                        // holder set.
                        itemView.setViewVisible(false)
                    }

                }
            }
        },
        layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context)
        }
    )
}
