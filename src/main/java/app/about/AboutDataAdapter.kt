/*
 * Shows a list of DataItem entries as tappable text rows, styled by one shared AddonsItem config.
 * onCreateViewHolder inflates a row, and onBindViewHolder sets the row's title, font size, arrow,
 * divider and padding from that config. Tapping a title turns its item into a DynamicObject and
 * hands it to NavigationHelper. getItemCount reports zero when the list is null.
 */
package app.about

import analytics2.LanguageManager
import analytics2.NavigationHelper
import analytics2.fromHtml
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.model2.AddonsItem
import app.model2.DataItem
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.customWidget.CustomTextView

class AboutDataAdapter(
    private var mContext: Context,
    private var addonsItem: List<DataItem>?,
    private var activity: FragmentActivity,
    private var config: AddonsItem
) : RecyclerView.Adapter<AboutDataAdapter.DataViewHolder>() {
    /**
     * The three views are looked up once, when the holder is created, through default constructor
     * arguments.
     */
    class DataViewHolder(
        itemView: View,
        var tvTitle: CustomTextView = itemView.findViewById(ViewIds.tvDataTitle),
        var arrowImage: AppCompatImageView = itemView.findViewById(ViewIds.arrow_img),
        var diverLayout: LinearLayout = itemView.findViewById(ViewIds.divider_layout)
    ) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        /**
         * Positions come from getItemCount, so they stay within the list's bounds whenever the
         * list is non-null.
         */
        val item: DataItem? = addonsItem?.get(position)
        /**
         * The title starts as the item's name parsed from HTML, and a non-empty translation for
         * translate_key replaces it.
         */
        var titleText: CharSequence = item?.name.fromHtml()

        if (item?.translate_key != null) {
            val translatedText: CharSequence = LanguageManager.translate(item.translate_key)
            if (translatedText.isNotEmpty()) {
                titleText = translatedText
            }
        }
        /**
         * Line breaks are removed so the title shows on one line, e.g. "About\nUs" becomes
         * "AboutUs".
         */
        val newTitle: String = titleText.replace("\n".toRegex(), "")
        holder.tvTitle.text = newTitle
        /**
         * config.config and fontSize must be non-null here, or binding throws; the size is applied
         * in sp.
         */
        holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.config!!.fontSize!!.toFloat())

        /**
         * A null showArrow leaves the arrow's current visibility unchanged, and the same holds for
         * showDivider below.
         */
        if (config.config!!.showArrow != null) {
            if (config.config!!.showArrow!!) {
                holder.arrowImage.visibility = View.VISIBLE
            } else {
                holder.arrowImage.visibility = View.GONE
            }
        }
        if (config.config!!.showDivider != null) {
            if (config.config!!.showDivider!!) {
                holder.diverLayout.visibility = View.VISIBLE
            } else {
                holder.diverLayout.visibility = View.GONE
            }
        }
        if (config.config!!.textPadding != null) {
            holder.tvTitle.requestLayout()
            // textPadding is in dp and is converted to pixels, then applied equally to all four
            // sides.
            val padding = DialogHelper.DialogUtils.dpToPx(config.config!!.textPadding!!)
            holder.tvTitle.setPadding(padding, padding, padding, padding)
        }
        /**
         * The listener captures this row's item, so a tap navigates with the data bound at this
         * position.
         */
        holder.tvTitle.setOnClickListener { view: View -> openItemDetail(item, this, view) }
        // The last row has no divider below it
        if (addonsItem!!.size - 1 == position) {
            holder.diverLayout.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_about_datas, parent, false)
        return DataViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addonsItem?.size ?: 0
    }

    companion object {
        /**
         * Copies name, value and type into a DynamicObject, so a null item gives null fields, then
         * passes it with the adapter's activity and context to NavigationHelper.
         */
        private fun openItemDetail(item: DataItem?, adapter: AboutDataAdapter, view: View) {
            val d = DynamicObject()
            d.setName(item?.name)
            d.setValue(item?.value)
            d.setType(item?.type)
            NavigationHelper.navigateByLink(adapter.activity, adapter.mContext, d, "")
        }
    }
}
