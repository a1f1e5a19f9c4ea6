/*
 * Shows product option values in a RecyclerView, each row with its name, formatted price and
 * remaining stock, and highlights the row the user tapped. setOptions swaps in a new list and
 * redraws every row. onBindViewHolder styles each row by comparing its position with
 * selectedPosition and attaches a click handler. That handler records the selection, passes the
 * option's name, position and quantity to onOptionSelected, and then redraws all rows.
 */
package app.livevideo.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics2.PriceFormatter
import app.livevideo.OptionValueWithQtyPrice
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.errorReporter

class OptionAdapter(
    private val mContext: Context,
    private val reservationEnable: Boolean,
    private val onOptionSelected: (String, Int, Int) -> Unit
) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    private var options: List<OptionValueWithQtyPrice> = emptyList()
    /**
     * -1 matches no position, so before any tap every row draws in the unselected grey style.
     */
    private var selectedPosition = -1

    fun setOptions(value: List<OptionValueWithQtyPrice>) {
        this.options = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.zenbefen_live_video_option_list_item, parent, false)
        return OptionViewHolder(v)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        try {
            // Both branches set every colour because holders are recycled, so a reused row that
            // was once selected would otherwise stay black.
            if (selectedPosition == position) {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
                holder.nameView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                holder.priceView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                holder.quantityView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            } else {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.very_light_grey))
                holder.nameView.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_normal))
                holder.priceView.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_normal))
                holder.quantityView.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_normal))
            }
            holder.nameView.text = options[position].name
            holder.priceView.text = PriceFormatter.formatPrice(
                options[position].price.toFloat()
            )
            // The quantity text is blanked rather than hidden; otherwise a quantity of 3 shows as
            // "3 left".
            if (AppSettings.hide_instock_status) {
                holder.quantityView.text = ""
            } else {
                holder.quantityView.text = "${options[position].quantity} left"
            }
            holder.container.setOnClickListener { v: View? -> onOptionClick(holder, position, v) }
        } catch (e: Exception) {
            errorReporter.report(e, true)
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    private fun onOptionClick(holder: OptionViewHolder, position: Int, v: View?) {
        selectedPosition = holder.bindingAdapterPosition
        // Name and quantity are force-unwrapped, so a null here throws outside the bind try block.
        onOptionSelected.invoke(
            options[position].name!!,
            position,
            options[position].quantity!!
        )
        // A full redraw rebinds both the previously selected row and the new one, so only the new
        // selection shows black.
        this.notifyDataSetChanged()
    }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: CustomTextView
        var quantityView: CustomTextView
        var priceView: CustomTextView
        var container: LinearLayout

        /**
         * Views are looked up once per holder, so rebinding reuses these references.
         */
        init {
            nameView = itemView.findViewById(ViewIds.optionName)
            quantityView = itemView.findViewById(ViewIds.optionQuantity)
            priceView = itemView.findViewById(ViewIds.optionPrice)
            container = itemView.findViewById(ViewIds.optionContainer)
        }
    }
}
