package app.home.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.TemplateSliderBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.SliderSection
import m2.b_2

fun createSliderDelegate(activity: Activity?) : b_2<List<AdapterItem>> {
    return n2.b_2(
        { inflater: LayoutInflater, parent: ViewGroup ->
            TemplateSliderBinding.inflate(inflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is SliderSection },
        fun n2.a_2<SliderSection, TemplateSliderBinding>.() {

            a {
                val widget = d().widget
                if (widget != null) {
                    if (widget.isShow) {
                        val titleWidget = b().titleWidget
                        titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                        b().imageSlider.setAlpha(0f)
                        b().imageSlider.animate().alpha(1f).setDuration(500)
                        b().imageSlider.bind(d().sliderList,  widget.addOnConfig)
                        b().imageSlider.setOnItemClickedListener { dynamicObject ->
                            if(activity != null)
                                DialogHelper.DialogUtils.trackWidgetClick(dynamicObject, activity, widget,  activity, "Slider", true)
                        }
                        itemView.setViewVisible(true)
                    } else {
                        itemView.setViewVisible(false)
                    }
                }
            }
        },
        { parent: ViewGroup ->
            LayoutInflater.from(parent.context)
        }
    )
}
