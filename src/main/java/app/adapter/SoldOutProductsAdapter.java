/*
 * RecyclerView adapter that shows a list of strings, one plain TextView per row. setItems swaps
 * the whole list and redraws every row. View holders are built in code with uniform padding and
 * are filled on bind from the current list.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SoldOutProductsAdapter extends RecyclerView.Adapter<SoldOutProductsAdapter.ViewHolder> {

    private List<String> items = new ArrayList<>();

    public void setItems(List<String> items) {
        // Keeps the caller's list reference rather than copying it.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Converts 8 dp to pixels; at density 2.0 this gives 16 px on each side.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
