/*
 * Shows notification items in a RecyclerView, with each card showing a title, a message and an
 * image loaded by Glide. Tapping a card builds a DynamicObject from the item's title, type and
 * value and passes it with the activity to NavigationHelper, so the destination follows the link
 * type the item carries.
 */
package notifications

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.styleables.ViewIds
import com.bumptech.glide.Glide
import com.makebeautyinternational.R
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.data.model.response.NotificationItem
import com.qualaro.widget.other.FontTextView
import analytics2.NavigationHelper

class NotificationAdapter(private val items: ArrayList<NotificationItem>, private val mContext: Context, private val mActivity: Activity) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: FontTextView = itemView.findViewById(ViewIds.notificationTitle)
        val messageView: FontTextView = itemView.findViewById(ViewIds.notificationMessage)
        val imageView: ImageView = itemView.findViewById(ViewIds.notificationImage)
        val cardView: CardView = itemView.findViewById(ViewIds.notificationCard)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleView.text = items[position].title
        holder.messageView.text = items[position].message
        Glide.with(mContext)
            .load(items[position].imageurl)
            .into(holder.imageView)
        // The listener is set again on each bind and replaces the one left on a recycled card.
        holder.cardView.setOnClickListener {
            val dynamicObject = DynamicObject()
            dynamicObject.name = items[position].title
            dynamicObject.type = items[position].type
            dynamicObject.value = items[position].value
            NavigationHelper.navigateByLink(mActivity, mContext, dynamicObject, "Notification Activity")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        return ViewHolder(inflater.inflate(R.layout.template_notification, parent, false))
    }


    override fun getItemCount(): Int {
        // The count follows the list passed in, which the adapter keeps by reference.
        return items.size
    }
}
