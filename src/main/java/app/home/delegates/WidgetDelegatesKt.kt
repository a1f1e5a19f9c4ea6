/*
 * Renders a category tree row: the delegate claims each WidgetOnlySectionF item and, on bind,
 * fills the title view, rebuilds a category tree from AppSettings.categories and puts it in the
 * dynamic layout. The widget's addOnConfig JSON goes to both the title view and the tree builder.
 * The isShow flag decides whether the row is visible.
 */
package app.home.delegates

import android.content.Context
import android.view.LayoutInflater
import app.databinding.DynamicWidgetBinding
import app.dialog.setViewVisible
import app.home.item.AdapterItem
import app.home.section.WidgetOnlySectionF
import app.json.StoreJsonParser
import com.qualaro.model.AppSettings
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createWidgetDelegate(context: Context): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<WidgetOnlySectionF, AdapterItem, DynamicWidgetBinding>(
        { inflater, parent ->
            DynamicWidgetBinding.inflate(inflater, parent, false)
        },
        { item, _, _ -> item is WidgetOnlySectionF  },
        block = { val holder = this
            holder.bind { items ->
                val modelWidget=holder.item.widget
                if (modelWidget!=null){
                    if (modelWidget.isShow){
                        holder.binding.titleWidget.bind(
                            modelWidget.title,
                            modelWidget.addOnConfig,
                            modelWidget.isShowTitle
                        )

                        // Categories are refreshed before AppSettings.categories is read two lines
                        // below, so the tree is built from what this refresh produces.
                        StoreJsonParser.refreshCategories()
                        val categoryTreeBuilder = CategoryTreeBuilder()
                        val treeView = categoryTreeBuilder.buildCategoryTree(context, AppSettings.categories, modelWidget.addOnConfig)

                        // Clearing first stops a recycled holder from stacking a new tree beside
                        // the one left from its previous item.
                        holder.binding.dynamicLayout.removeAllViews()
                        holder.binding.dynamicLayout.addView(treeView.view, 0);
                        holder.itemView.setViewVisible(true)
                    }else{
                        holder.itemView.setViewVisible(false)
                    }
                }else{
                    // With no widget, the previous tree is removed as well as hidden.
                    holder.binding.dynamicLayout.removeAllViews()
                    holder.itemView.setViewVisible(false)
                }

            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) }
    )
}
