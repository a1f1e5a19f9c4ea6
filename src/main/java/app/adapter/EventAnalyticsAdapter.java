/*
 * Shows name/value pairs in a RecyclerView, one row per list element. The RecyclerView calls
 * onCreateViewHolder to inflate a row and find its two text views once, then calls
 * onBindViewHolder to copy the element at each position into them. getItemCount sets which
 * positions are valid.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductAttribute2;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;

public class EventAnalyticsAdapter extends RecyclerView.Adapter<EventAnalyticsAdapter.EventViewHolder> {

    /**
     * The list passed in is stored, not copied, so later changes to it change what getItemCount
     * and onBindViewHolder see.
     */
    private ArrayList<ProductAttribute2> items;
    Context context;

    public EventAnalyticsAdapter(ArrayList<ProductAttribute2> events,Context context) {
        this.items = events;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder viewHolder, int position) {
        ProductAttribute2 item = items.get(position);
        viewHolder.nameText.setText(item.getName());
        viewHolder.valueText.setText(item.getValue());
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row layout's size parameters take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_analytics, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public FontTextView nameText, valueText;

        public EventViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so rebinding a reused row needs no further
            // lookups.
            nameText = itemView.findViewById(R.id.tvName);
            valueText = itemView.findViewById(R.id.tvValue);
        }
    }
}
