package app.home.delegates

import analytics2.AppUtils
import android.graphics.Color
import android.view.LayoutInflater
import app.databinding.SpaceWidgetBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.WidgetOnlySectionE
import app.lowcode.bridge.LowCodeBridge

fun createAddOnDelegate(): m2.b_2<List<AdapterItem>> {
    return n2.b_2(
        { inflater, parent ->
            SpaceWidgetBinding.inflate(inflater, parent, false)
        },
        { item, _, _ -> item is WidgetOnlySectionE  },
        { holder ->
            holder.a { items ->
                try {
                    var height: Int?=0
                    val modelWidget=holder.d().widget
                    if (modelWidget!=null) {
                        if (modelWidget.isShow) {
                            if (modelWidget.addOnConfig?.has("height")==true){
                                height=modelWidget.addOnConfig?.optInt("height", 0)
                            }
                            if(height!=null){
                                val layoutParams = holder.b().spaceView.layoutParams
                                layoutParams.height= AppUtils.dpToPx(height)
                                holder.b().spaceView.layoutParams=layoutParams
                            }
                            var backgroundColor=0
                            if (modelWidget.addOnConfig?.has("bgColor")==true) {
                                val lowCodeBridge= LowCodeBridge()
                                val isvalidcolor=lowCodeBridge.r(modelWidget.addOnConfig?.getString("bgColor").toString())
                                if (isvalidcolor){
                                    backgroundColor=Color.parseColor(modelWidget.addOnConfig?.getString("bgColor"))
                                }
                            }
                            holder.b().spaceView.setBackgroundColor(backgroundColor)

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
        { parent -> LayoutInflater.from(parent.context) }
    )
}
