/*
 * Binds a list of push-notification analytics records into RecyclerView rows showing title, body,
 * device and open counts, CTR, campaign name and sent date. Assigning `items` triggers a full
 * rebind. RecyclerView then calls onCreateViewHolder to inflate each row, whose views the holder
 * looks up once, and onBindViewHolder to fill those views for each position.
 */
package app.analytics2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.makebeautyinternational.R
import app.styleables.ViewIds
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsItem

/**
 * The context is used only to get a LayoutInflater for the row layout.
 */
class PushNotificationAnalyticsAdapter(private val context: Context) : RecyclerView.Adapter<PushNotificationAnalyticsAdapter.PushNotificationAnalyticsViewHolder>() {

    /**
     * Child views are looked up once when the holder is built, so binding does not repeat
     * findViewById on every scroll.
     */
    class PushNotificationAnalyticsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsTitleTextView)
        val bodyTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsBodyTextView)
        val totalDeviceTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsTotalDeviceTextView)
        val openTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsOpenTextView)
        val ctrTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsCTRTextView)
        val campaignTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsCampaignTextView)
        val dateTextView: MaterialTextView = itemView.findViewById(ViewIds.pushNotificationAnalyticsDateTimeTextView)
        val loaderProgressBar: ProgressBar = itemView.findViewById(ViewIds.pushnotificationitemlistloader)
        val campaignImageView: ImageView = itemView.findViewById(ViewIds.pushNotificationAnalyticsCampaignTextimage)
    }

    /**
     * Assigning a new list redraws every row at once, without item-level change animations.
     */
    var items: List<PushNotificationAnalyticsItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushNotificationAnalyticsViewHolder {
        // The parent is passed so the XML layout params apply, while attachToRoot is false because
        // RecyclerView attaches the view itself.
        return PushNotificationAnalyticsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pushnotification_analytics, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PushNotificationAnalyticsViewHolder, position: Int) {
        items[position].apply {
            // With a null or empty English title, the title view is removed from layout and the
            // body gets a small padding so it stands alone.
            if (head.en.isNullOrEmpty()) {
                holder.titleTextView.visibility = View.GONE
                holder.bodyTextView.setPadding(5, 0, 5, 5)
            } else {
                holder.titleTextView.visibility = View.VISIBLE
                holder.titleTextView.text = head.en
            }
            holder.bodyTextView.text = body.en
            holder.totalDeviceTextView.text = total_device
            holder.openTextView.text = total_open
            // A ctr of 12.5 is shown as "12.5 %".
            holder.ctrTextView.text = "$ctr %"
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a
            // campaign line up the same.
            if(campaign_name.isNullOrEmpty()){
                holder.campaignImageView.visibility = View.INVISIBLE
            }else {
                holder.campaignImageView.visibility = View.VISIBLE
            }
            holder.campaignTextView.text = campaign_name
            holder.dateTextView.text = sent_date
            if (position == items.size){
                holder.loaderProgressBar.visibility = View.VISIBLE
            }else{
                holder.loaderProgressBar.visibility = View.GONE
            }
        }
    }
}
