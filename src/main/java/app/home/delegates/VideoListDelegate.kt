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
import m2.b_2

fun createVideoListDelegate(context: Context, listener :  (DynamicObject) -> Unit) : b_2<List<AdapterItem>> {
    return n2.b_2(
        { inflater: LayoutInflater, parent: ViewGroup ->
                TitleListBindingBase.inflate(inflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is DynamicListSection },
        fun n2.a_2<DynamicListSection, TitleListBindingBase>.() {
            a {
                val widget = d().widget
                if (widget != null) {
                    if (widget.isShow) {
                        val titleWidget = b().titleWidget
                        titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                        val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        try {
                            b().videoList.setBackground(ContextCompat.getDrawable(context, com.makebeautyinternational.R.color.white))
                            if (widget.addOnConfig.has("padding")) {
                                val padding = widget.addOnConfig.getInt("padding")
                                linearParams.setMargins(padding, padding, padding, padding)
                            }
                            if (widget.addOnConfig.has("left_padding")) {
                                val leftPadding = widget.addOnConfig.getInt("left_padding")
                                linearParams.marginStart = AppUtils.dpToPx(leftPadding)
                            }
                        } catch (e: Exception) {
                            crashReporter.logException(e, false)
                            e.printStackTrace()
                        }
                        b().videoList.setLayoutParams(linearParams)
                        b().videoList.bind(d().dynamicList,  widget)
                        b().videoList.setOnItemClickListener { _, _, position, _ ->
                            listener.invoke(d().dynamicList[position])
                        }
                        itemView.setViewVisible(true)
                    } else {
                        itemView.setViewVisible(false)
                    }

                }
            }
        },
        { parent: ViewGroup -> LayoutInflater.from(parent.context)
        }
    )
}
