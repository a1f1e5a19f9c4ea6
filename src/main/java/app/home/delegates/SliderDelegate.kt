/*
 * Builds a list-adapter delegate for SliderSection items that redoes all of its work on every
 * bind. It binds the title, fades the image slider in over 500 ms, passes it item.sliderList with
 * the widget config, and forwards slider clicks to click tracking. A widget with isShow false
 * hides the item; a null widget leaves visibility unchanged.
 */
package app.home.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.TemplateSliderBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.SliderSection
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * When activity is null, slider clicks are not tracked.
 */
fun createSliderDelegate(activity: Activity?) : AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding(
        { inflater: LayoutInflater, parent: ViewGroup ->
            TemplateSliderBinding.inflate(inflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is SliderSection },
        block = fun AdapterDelegateViewBindingViewHolder<SliderSection, TemplateSliderBinding>.() {

            bind {
                val widget = item.widget
                if (widget != null) {
                    if (widget.isShow) {
                        val titleWidget = binding.titleWidget
                        titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                        // Alpha is reset to 0 first so every rebind replays the fade; otherwise a
                        // slider already at 1 would show no animation.
                        binding.imageSlider.setAlpha(0f)
                        binding.imageSlider.animate().alpha(1f).setDuration(500)
                        binding.imageSlider.bind(item.sliderList,  widget.addOnConfig)
                        // The listener is replaced on each bind, so it always refers to the widget
                        // of the item now bound.
                        binding.imageSlider.setOnItemClickedListener { dynamicObject ->
                            if(activity != null)
                                // The activity is passed both as the context and as the activity.
                                DialogHelper.DialogUtils.trackWidgetClick(dynamicObject, activity, widget,  activity, "Slider", true)
                        }
                        itemView.setViewVisible(true)
                    } else {
                        itemView.setViewVisible(false)
                    }
                }
            }
        },
        layoutInflater = { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        }
    )
}
