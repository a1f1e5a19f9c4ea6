/*
 * Builds a list adapter delegate that renders CategorySection items. CategoryInflater and
 * CategoryBinder inflate the row's view binding, and a CategoryBindAction runs on each bind. On
 * bind, the section's widget decides whether the row is shown. A shown row gets its title, a
 * styled and filled category list, and click handling. Tapping a category with no children turns
 * its name, type and value into a DynamicObject, which is passed to NavigationHelper as a link
 * with the source "Category Menu".
 */
package app.home.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import analytics2.NavigationHelper
import app.databinding.TitleListBindingBase
import app.dialog.setViewVisible
import app.home.adapter.AdapterItem
import app.home.section.CategorySection
import com.makebeautyinternational.R
import com.qualaro.model.DynamicObject
import com.qualaro.robin.activity.SearchResultsActivity
import com.qualaro.robin.kotlin.errorLogger
import org.json.JSONException
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object CategoryMenuDelegate {

    /**
     * The predicate accepts only CategorySection items, and the block gives each view holder its
     * own CategoryBindAction that captures the context passed here.
     */
    @JvmStatic
    fun createCategoryDelegate(
        context: Context,
    ): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<CategorySection, AdapterItem, TitleListBindingBase>(
        CategoryBinder,
        { item, _, _ -> item is CategorySection },
        block = {
            val holder = this
            bind(CategoryBindAction(holder, context))
        },
        layoutInflater = CategoryInflater,
    )

    object CategoryBinder : (LayoutInflater, ViewGroup) -> TitleListBindingBase {
        override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): TitleListBindingBase {
            // Passing false leaves attaching the inflated row to the adapter's parent.
            return TitleListBindingBase.inflate(layoutInflater, root, false)
        }
    }

    object CategoryInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            return LayoutInflater.from(parent.context)
        }

    }

    class CategoryBindAction(
        private val holder: AdapterDelegateViewBindingViewHolder<CategorySection, TitleListBindingBase>,
        private val context: Context,
    ) : (List<Any>) -> Unit {

        companion object {
            /**
             * The category is found by the clicked position in the holder's current item. Since
             * context is cast to Activity, this delegate needs an Activity context.
             */
            private fun openCategoryItem(holder: AdapterDelegateViewBindingViewHolder<CategorySection, TitleListBindingBase>, context: Context, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val p = DynamicObject()
                val category = holder.item.categoryList[position]
                // Categories with children categories are not opened from here
                if (category.childArray.size > 0) {
                } else {
                    p.name = category.name
                    p.type = category.type
                    p.value = category.value
                    NavigationHelper.navigateByLink(context as Activity, context, p, "Category Menu")
                }
            }
        }

        override fun invoke(payloads: List<Any>) {
            val context = this.context
            val holder = this.holder
            // When widget is null, nothing is rebound and the row's visibility stays as it was.
            holder.item.widget?.apply {
                if (this.isShow) {
                    holder.binding.titleWidget.bind(title, addOnConfig, isShowTitle)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    try {
                        // A missing "padding" key yields 0, giving full width, wrapped height and
                        // no margins; a padding of 8 gives an 8 pixel margin on every side.
                        val paddingInt: Int = addOnConfig.optInt("padding", 0)
                        holder.binding.categoryListView.background = ContextCompat.getDrawable(
                            context,
                            R.color.white
                        )
                        params.setMargins(
                            paddingInt,
                            paddingInt,
                            paddingInt,
                            paddingInt
                        )
                    } catch (e: JSONException) {
                        // The params set up above are still applied after this error, even though
                        // margins may not have been set.
                        errorLogger.logException(e, false)
                        e.printStackTrace()
                    }
                    holder.binding.categoryListView.layoutParams = params
                    // The widget itself is passed along with the section's object list, so the
                    // list view gets its config.
                    holder.binding.categoryListView.setItems(holder.item.dynamicObjectList, this)
                    holder.binding.categoryListView.divider = null
                    // The click reads holder.item when it fires, so it always uses the item
                    // currently bound to this holder.
                    holder.binding.categoryListView.setOnItemClickListener { parent, view, position, id ->
                        openCategoryItem(holder, context, parent, view, position, id)
                    }
                    holder.itemView.setViewVisible(true)
                } else {
                    // A widget that is not shown hides the whole row.
                    holder.itemView.setViewVisible(false)
                }
            }
        }

    }
}
