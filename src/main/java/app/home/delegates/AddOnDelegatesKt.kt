/*
 * Renders an add-on spacer row: the delegate claims each WidgetOnlySectionE item and, on every
 * bind, sizes and colors one spacer view from the widget's addOnConfig JSON. The widget's isShow
 * flag decides whether the row is visible. The config may supply a "height" in dp and a hex
 * "bgColor". Any exception during binding is caught and printed, and the row keeps whatever state
 * it had reached by then.
 */
package app.home.delegates

import analytics2.AppUtils
import android.graphics.Color
import android.view.LayoutInflater
import app.databinding.SpaceWidgetBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.WidgetOnlySectionE
import app.lowcode.bridge.LowCodeBridge
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createAddOnDelegate(): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<WidgetOnlySectionE, AdapterItem, SpaceWidgetBinding>(
        { inflater, parent ->
            SpaceWidgetBinding.inflate(inflater, parent, false)
        },
        { item, _, _ -> item is WidgetOnlySectionE  },
        block = { val holder = this
            holder.bind { items ->
                try {
                    // Starting at 0 means a config without "height" collapses the spacer to zero
                    // height instead of keeping the layout's own height.
                    var height: Int?=0
                    val modelWidget=holder.item.widget
                    if (modelWidget!=null) {
                        if (modelWidget.isShow) {
                            if (modelWidget.addOnConfig?.has("height")==true){
                                // Because has() already returned true, addOnConfig is non-null
                                // here, so height gets a real Int, with 0 if the value can't be
                                // read as an int.
                                height=modelWidget.addOnConfig?.optInt("height", 0)
                            }
                            if(height!=null){
                                val layoutParams = holder.binding.spaceView.layoutParams
                                // The configured value is treated as dp and turned into pixels
                                // through AppUtils.dpToPx before it is applied.
                                layoutParams.height= AppUtils.dpToPx(height.toDouble())
                                holder.binding.spaceView.layoutParams=layoutParams
                            }
                            // This is reset to 0 (fully transparent) on every bind, so a recycled
                            // view can't keep a color from an earlier item. A missing or rejected
                            // "bgColor" also ends up transparent.
                            var backgroundColor=0
                            if (modelWidget.addOnConfig?.has("bgColor")==true) {
                                val lowCodeBridge= LowCodeBridge()
                                // The hex check runs first because Color.parseColor throws
                                // IllegalArgumentException on text it can't parse.
                                val isvalidcolor=lowCodeBridge.isValidHexColor(modelWidget.addOnConfig?.getString("bgColor").toString())
                                if (isvalidcolor){
                                    backgroundColor=Color.parseColor(modelWidget.addOnConfig?.getString("bgColor"))
                                }
                            }
                            holder.binding.spaceView.setBackgroundColor(backgroundColor)

                            holder.itemView.setViewVisible(true)
                        } else {
                            holder.itemView.setViewVisible(false)
                        }
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }

        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) }
    )
}
