package app.home.delegates

import android.content.Context
import android.view.LayoutInflater
import app.databinding.DynamicWidgetBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.WidgetOnlySectionF
import app.json.StoreJsonParser
import com.qualaro.model.AppSettings

fun createWidgetDelegate(context: Context): m2.b_2<List<AdapterItem>> {
    return n2.b_2(
        { inflater, parent ->
            DynamicWidgetBinding.inflate(inflater, parent, false)
        },
        { item, _, _ -> item is WidgetOnlySectionF  },
        { holder ->
            holder.a { items ->
                val modelWidget=holder.d().widget
                if (modelWidget!=null){
                    if (modelWidget.isShow){
                        holder.b().titleWidget.bind(
                            modelWidget.title,
                            modelWidget.addOnConfig,
                            modelWidget.isShowTitle
                        )

                        StoreJsonParser.refreshCategories()
                        val categoryTreeBuilder = CategoryTreeBuilder()
                        val treeView = categoryTreeBuilder.buildCategoryTree(context, AppSettings.categories, modelWidget.addOnConfig)

                        holder.b().dynamicLayout.addView(treeView.l(), 0);
                        holder.itemView.setViewVisible(true)
                    }else{
                        holder.itemView.setViewVisible(false)
                    }
                }

            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}
