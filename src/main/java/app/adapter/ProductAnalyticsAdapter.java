/*
 * Shows product analytics records as RecyclerView rows, each with a label and a count.
 * onCreateViewHolder inflates a row, and the holder finds its two text views once.
 * onBindViewHolder then fills those views for each position, choosing between the record's label
 * pair and its key pair.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductAnalytics;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;

public class ProductAnalyticsAdapter extends RecyclerView.Adapter<ProductAnalyticsAdapter.AnalyticsViewHolder> {
    private ArrayList<ProductAnalytics> items;

    Context context;

    public ProductAnalyticsAdapter(ArrayList<ProductAnalytics> items, Context context) {
        this.items = items;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(AnalyticsViewHolder holder, int position) {
        ProductAnalytics data = items.get(position);
        // A non-empty label is shown with its label-specific count. An empty label falls back to
        // the raw key and the overall doc count, so a record with label "" displays its key.
        if (data.getLabel().length() > 0) {
            holder.labelText.setText(data.getLabel());
            holder.countText.setText(data.getLabelDocCount().toString());
        } else {
            holder.labelText.setText(data.getKey());
            holder.countText.setText(data.getDocCount().toString());

        }
    }

    @Override
    public AnalyticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve, but attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_analytics, parent, false);

        return new AnalyticsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AnalyticsViewHolder extends RecyclerView.ViewHolder {
        FontTextView labelText,countText;

        public AnalyticsViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tvProductName);
            countText = itemView.findViewById(R.id.tvProductCount);

        }
    }
}
