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

object CategoryMenuDelegate {

    @JvmStatic
    fun createCategoryDelegate(
        context: Context,
    ): m2.b_2<List<AdapterItem>> = n2.b_2<CategorySection, AdapterItem, TitleListBindingBase>(
        CategoryBinder,
        { item, _, _ -> item is CategorySection },
        {
            val holder = this
            a(CategoryBindAction(holder, context))
        },
        CategoryInflater,
    )

    object CategoryBinder : (LayoutInflater, ViewGroup) -> TitleListBindingBase {
        override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): TitleListBindingBase {
            return TitleListBindingBase.inflate(layoutInflater, root, false)
        }
    }

    object CategoryInflater : (ViewGroup) -> LayoutInflater {
        override fun invoke(parent: ViewGroup): LayoutInflater {
            return LayoutInflater.from(parent.context)
        }

    }

    class CategoryBindAction(
        private val holder: n2.a_2<CategorySection, TitleListBindingBase>,
        private val context: Context,
    ) : (List<Any>) -> Unit {

        companion object {
            private fun openCategoryItem(holder: n2.a_2<CategorySection, TitleListBindingBase>, context: Context, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val p = DynamicObject()
                val category = holder.d().categoryList[position]
                // Categories with children categories are not opened from here
                if (category.childArray.size > 0) {
                } else if (category.childArray.size == 0) {
                    NavigationHelper.navigateByLink(context as Activity, context, p, "")
                    val i = Intent(context, SearchResultsActivity::class.java)
                    i.putExtra("toolbarTitle", "")
                    i.putExtra("keyword", "")
                    context.startActivity(i)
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
            holder.d().widget?.apply {
                if (this.isShow) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    try {
                        val paddingInt: Int = addOnConfig.optInt("padding", 0)
                        holder.b().categoryListView.background = ContextCompat.getDrawable(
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
                        errorLogger.logException(e, false)
                        e.printStackTrace()
                    }
                    holder.b().categoryListView.layoutParams = params
                    holder.b().categoryListView.bindItems(holder.d().dynamicObjectList, this)
                    holder.b().categoryListView.divider = null
                    holder.b().categoryListView.setOnItemClickListener { parent, view, position, id ->
                        openCategoryItem(holder, context, parent, view, position, id)
                    }
                    holder.itemView.setViewVisible(true)
                } else {
                    holder.itemView.setViewVisible(false)
                }
            }
        }

    }
}
