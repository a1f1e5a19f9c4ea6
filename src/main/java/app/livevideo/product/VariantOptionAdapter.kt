package app.livevideo.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.exceptionReporter
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import app.livevideo.OptionsItem
import app.livevideo.VariantsItem
import app.styleables.ViewIds

/**
 * Shows one row per option, each with its name and, except for the last option, a horizontal list
 * of that option's values whose picks are reported upward.
 */
class VariantOptionAdapter(
    private val context: Context,
    private val variants: List<VariantsItem>?,
    private val onFinalSelectedOptionValue: (HashMap<String, String>) -> Unit
) : RecyclerView.Adapter<VariantOptionAdapter.OptionViewHolder>() {
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valuesList: RecyclerView = itemView.findViewById(ViewIds.optionValuesList)
        val nameView: CustomTextView = itemView.findViewById(ViewIds.optionNameText)
    }

    /**
     * Empty until setOptions is called, so the list shows no rows before then.
     */
    private var options: List<OptionsItem> = emptyList()

    // Selected value per option, keyed by the option's position
    private val selectedOptions = hashMapOf<String, String>()

    // Value list per option position, kept so that a rebound row keeps its picked value
    private val valueAdapters = hashMapOf<Int, OptionValueAdapter>()

    /**
     * Any exception while binding, such as a null option name or null variants, is reported and
     * the row is left as far as it got.
     */
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        try {

            holder.nameView.text = options[position].name!!
            // The last option gets no value list
            if (options.size != position + 1) {
                val values = options[position].values
                // getOrPut makes one value adapter per row position and reuses it on later binds.
                // Its callback stores the pick under the row's position as a string and passes the
                // whole shared map each time, so picking in rows 0 and then 1 sends a map with
                // keys "0" and "1".
                val optionValAdapter = valueAdapters.getOrPut(position) { OptionValueAdapter(values,
                    context,
                    onSelectedOptionValue = {
                        selectedOptions[position.toString()] = it
                        onFinalSelectedOptionValue(selectedOptions)

                    },
                    false,
                    variants!!,
                    options.size

                ) }
                holder.valuesList.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)


                holder.valuesList.adapter = optionValAdapter
            } else {
                // Clears any value list a recycled holder still shows from another row.
                holder.valuesList.adapter = null
            }


        } catch (e: Exception) {
            exceptionReporter.report(e, true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zenbefen_live_video_option_item, parent, false)
        return OptionViewHolder(view)
    }

    fun setOptions(value: List<OptionsItem>) {
        this.options = value
        // Drops the cached value adapters so that new options get fresh lists rather than those
        // built for the old positions.
        valueAdapters.clear()

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return options.size
    }


}
