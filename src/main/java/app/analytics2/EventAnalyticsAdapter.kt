/*
 * Binds key and value pairs into two-text rows of a RecyclerView. Each holder looks up its two
 * text views once when it is built, and binding copies the item's key and value into them.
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
import com.qualaro.robin.kotlin.data.model.response.EventAnalyticsItem

class EventAnalyticsAdapter(private val context: Context, private var items: ArrayList<EventAnalyticsItem>) :
    RecyclerView.Adapter<EventAnalyticsAdapter.EventAnalyticsViewHolder>() {

    class EventAnalyticsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * A row layout without either id throws here, when the holder is created, rather than
         * later when a row is bound.
         */
        val keyTextView: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.eventAnalyticsKeyTextView)!!
        val valueTextView: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.eventAnalyticsValueTextView)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventAnalyticsViewHolder {
        // The parent is passed for layout parameters, but the view is not attached because
        // RecyclerView attaches it.
        return EventAnalyticsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_analytics, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EventAnalyticsViewHolder, position: Int) {
        holder.keyTextView.text = items[position].key
        holder.valueTextView.text = items[position].value
    }
}
