/*
 * Shows product option values as tappable rows, marking the row at defaultPosition as chosen and
 * reporting taps through onProductShopifyOption. RecyclerView inflates a row, the holder caches
 * its views, and each bind fills them from optionValues. This class never reassigns
 * defaultPosition, so the marked row stays where it was set when the adapter was built.
 */
package app.questions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.model.ProductOptionValue
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import app.styleables.ViewIds

class OptionAdapter(
    private var optionValues: List<ProductOptionValue>,
    private var defaultPosition: Int,
    private var mContext: Context,
    private var onProductShopifyOption: (Int, String) -> Unit
) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

    /**
     * Looks up the three child views once per inflated row, so each later bind reuses them.
     */
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: CustomTextView = itemView.findViewById(ViewIds.optionNameText)
        val checkIcon: AppCompatImageView = itemView.findViewById(ViewIds.optionCheckIcon)
        val container: LinearLayout = itemView.findViewById(ViewIds.optionContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_product_detail_shopify_options, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, i: Int) {
        try {
            holder.nameText.text = optionValues[i].name

            // Both branches set the background, text color and icon, because holders are reused
            // and a recycled row would otherwise keep the black look of the row it last showed.
            if (defaultPosition == i) {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
                holder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                holder.checkIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext, R.drawable.ic_done
                    )
                )
            } else {
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.very_light_grey))
                holder.nameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_dark))
                holder.checkIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext, R.drawable.bg_silver_round
                    )
                )
            }

            // Sends back the bound index and its name, so tapping row 0 calls
            // onProductShopifyOption(0, optionValues[0].name).
            fun onItemClick(
                view: View,
                position: Int
            ) {
                onProductShopifyOption(position, optionValues[position].name)
            }

            // The listener is replaced on every bind, so a recycled row reports its current index.
            holder.container.setOnClickListener {
                onItemClick(it, i)
            }
        } catch (e: Exception) {
            // Any exception stops binding that row after its stack trace is printed.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // With an empty list, no rows are shown.
        return optionValues.size
    }
}
