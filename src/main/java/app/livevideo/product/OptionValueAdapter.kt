/*
 * Shows one product option's values as a single-selection list of chips and reports the chosen
 * value through onSelectedOptionValue. selectedIndex decides which chip is highlighted and changes
 * on click, after which every row is rebound. selectedValue only controls a one-time report of an
 * initial value made during binding.
 */
package app.livevideo.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import app.livevideo.VariantsItem
import app.styleables.ViewIds

class OptionValueAdapter(
    private val values: List<String?>?,
    private val context: Context,
    private val onSelectedOptionValue:(String)->Unit,
    private val isLastVariant: Boolean,
    private val variants: List<VariantsItem>?,
    private val sizeOfOptions: Int
) : RecyclerView.Adapter<OptionValueAdapter.OptionValueViewHolder>() {

    /**
     * Starts at 0, so the first value is highlighted before any click.
     */
    private var selectedIndex = 0

    /**
     * Set once on the first bind and never changed by clicks, so its only job is to stop the
     * initial report from repeating.
     */
    private var selectedValue=""

    class OptionValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueView: CustomTextView = itemView.findViewById(ViewIds.optionValueText)
    }

    override fun onBindViewHolder(holder: OptionValueViewHolder, i: Int) {
        if (selectedIndex == i) {
            holder.valueView.background =
                ContextCompat.getDrawable(context!!, R.drawable.zenbefen_bg_selected_option_value)
            holder.valueView.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.white
                )
            )

        } else {
            holder.valueView.background =
                ContextCompat.getDrawable(context!!, R.drawable.zenbefen_bg_unselected_option_value)
            holder.valueView.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.font_color_normal
                )
            )
        }
        // values and each of its entries must be non-null; the !! operators throw
        // NullPointerException otherwise.
        holder.valueView.text = values!![i]!!
        // The listener captures i at bind time; notifyDataSetChanged rebinds every row so the
        // previously selected chip loses its highlight, and only then is the new value reported.
        holder.valueView.setOnClickListener {
            selectedIndex = i
            notifyDataSetChanged()
            onSelectedOptionValue(values!![i]!!)
        }
        // The first bound value is reported as the initial selection
        if(selectedValue.isEmpty()){
            selectedValue=values!![i]!!
            // The callback can therefore run during layout, not only on user clicks.
            onSelectedOptionValue(selectedValue)
        }

        // Hide the placeholder value of products without real options
        if(values!![i].equals("Default Title")){
            holder.valueView.visibility=View.GONE
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionValueViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zenbefen_live_video_optionvalue_item, parent, false)
        return OptionValueViewHolder(view)
    }

    override fun getItemCount(): Int {
        return values!!.size
    }


}
