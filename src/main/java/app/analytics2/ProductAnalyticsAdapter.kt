/*
 * Shows product analytics rows in a RecyclerView, each with a name and a count. Binding picks
 * which pair of fields to show, based on whether the item carries a label.
 */
package app.analytics2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.makebeautyinternational.R
import app.styleables.ViewIds
import com.qualaro.model.ProductAnalytics as ProductAnalyticsItem

class ProductAnalyticsAdapter(
    private var items: ArrayList<ProductAnalyticsItem>,
    private var context: Context
) : RecyclerView.Adapter<ProductAnalyticsAdapter.ProductAnalyticsViewHolder>() {

    class ProductAnalyticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelTextView: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.productAnalyticsLabelTextView)!!
        val countTextView: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.productAnalyticsCountTextView)!!
    }

    override fun onBindViewHolder(holder: ProductAnalyticsViewHolder, position: Int) {
        items[position].apply {
            // A non-empty label wins and is paired with labelDocCount, and otherwise key is paired
            // with docCount. For example, label "Red" with labelDocCount 12 shows "Red" and "12",
            // while an empty label with key "sku1" and docCount 3 shows "sku1" and "3".
            if(label.isNotEmpty()){
                holder.labelTextView.text = label
                holder.countTextView.text = labelDocCount.toString()
            }else{
                holder.labelTextView.text = key
                holder.countTextView.text = docCount.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductAnalyticsViewHolder {
        // Inflates with the parent's context, so the row takes the RecyclerView's theme.
        return ProductAnalyticsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_product_analytics,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int = items.size
}
