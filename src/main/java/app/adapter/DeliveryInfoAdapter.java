/*
 * Lists delivery availability entries, each row showing the entry's message and a drawable that
 * depends on isAvailable. The list must be supplied through setDeliveryInfos before the list view
 * asks for rows: until then deliveryInfos is null and getCount, getItem and getView throw
 * NullPointerException. Rows are recycled through a DeliveryViewHolder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makebeautyinternational.R;
import com.qualaro.model.AvailabilityItem;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class DeliveryInfoAdapter extends BaseAdapter {


    private List<AvailabilityItem> deliveryInfos;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Only the inflater and context are captured here; the data arrives later through
     * setDeliveryInfos.
     */
    public DeliveryInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeliveryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_delivery_info, null);
            holder = new DeliveryViewHolder();
            holder.messageText = convertView.findViewById(R.id.delivery_text);
            holder.availableIcon = convertView.findViewById(R.id.available_img);
            convertView.setTag(holder);

        } else {
            holder = (DeliveryViewHolder) convertView.getTag();

        }

        holder.messageText.setText(deliveryInfos.get(position).getMessage());
        // The icon is set in both branches, so a recycled row never keeps the previous entry's
        // drawable: ic_done_green when available, ic_close_red otherwise.
        if (deliveryInfos.get(position).isAvailable()) {
            holder.availableIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_green));
        } else {
            holder.availableIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close_red));
        }


        return convertView;
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged for a shown list to
     * refresh.
     */
    public void setDeliveryInfos(List<AvailabilityItem> deliveryInfos) {
        this.deliveryInfos = deliveryInfos;
    }


    @Override
    public int getCount() {
        return deliveryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deliveryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


    static class DeliveryViewHolder {

        FontTextView messageText;
        ImageView availableIcon;


    }
}
