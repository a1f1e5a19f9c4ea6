/*
 * Shows a list of notifications as clickable cards in a RecyclerView. Each row is inflated from a
 * notification template, its title and message are filled from a NotificationItem, and its image
 * is loaded with Glide. Tapping a card builds a DynamicObject from that notification's title, type
 * and value and hands it to NavigationHelper for navigation. setItems must be called before the
 * list is shown, because getItemCount and binding read the stored list directly.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makebeautyinternational.R;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.NotificationItem;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;
import analytics2.NavigationHelper;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private Context context;
    private Activity activity;

    /**
     * Null until setItems is called; the reference is kept as given, so later changes to that list
     * show up here.
     */
    private List<NotificationItem> items;

    public NotificationAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not search
     * the view tree again.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {
        public FontTextView titleText, messageText;
        public ImageView imageView;
        public CardView cardView;

        public NotificationHolder(View view) {
            super(view);
            titleText = (FontTextView) view.findViewById(R.id.notif_title);
            messageText = (FontTextView) view.findViewById(R.id.notif_message);
            imageView = (ImageView) view.findViewById(R.id.imgNotification);
            cardView = (CardView) view.findViewById(R.id.cvParent);
        }
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_notification, parent, false);

        return new NotificationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.titleText.setText(item.getNotificationTitle());
        holder.messageText.setText(item.getNotificationMessage());
        // Clearing the image when there is none stops a recycled row from still showing the
        // previous notification's picture. A Glide failure is logged and swallowed, so the text
        // stays bound.
        try {
            if (item.getNotificationImage() != null)
                Glide.with(context).load(item.getNotificationImage()).into(holder.imageView);
            else
                Glide.with(context).clear(holder.imageView);
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }

        // The position is fixed when the row is bound, and the list is read again at tap time. For
        // example, a row bound at position 2 opens whatever item is at index 2 when tapped.
        holder.cardView.setOnClickListener((view) -> {
            DynamicObject dynamicObject = new DynamicObject();
            dynamicObject.setName(items.get(position).getNotificationTitle());
            dynamicObject.setType(items.get(position).getNotificationType());
            dynamicObject.setValue(items.get(position).getNotificationValue());
            NavigationHelper.navigateByLink(activity, context, dynamicObject, "Notification Activity");
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller must trigger a
     * refresh.
     */
    public void setItems(List<NotificationItem> items) {
        this.items = items;
    }
}
