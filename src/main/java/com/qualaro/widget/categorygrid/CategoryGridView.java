/*
 * A non-scrolling grid of tiles, each with an image and a label. bindItems hands the list and
 * placeholder to ItemAdapter. The adapter inflates each tile, loads its image with Glide, and
 * reports taps by adapter position to the listener set through setOnItemClickedListener.
 */
package com.qualaro.widget.categorygrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makebeautyinternational.R;
import com.qualaro.model.DynamicObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import analytics2.AppUtils;

public class CategoryGridView extends RecyclerView {

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    private final ItemAdapter adapter = new ItemAdapter();

    public CategoryGridView(Context context) {
        this(context, null);
    }

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns on tablets, three otherwise. Nested scrolling is off so the grid scrolls
        // with its parent.
        setLayoutManager(new GridLayoutManager(context, AppUtils.isTablet(context) ? 4 : 3));
        setNestedScrollingEnabled(false);
        setAdapter(adapter);
    }

    public void bindItems(List<DynamicObject> items, JSONObject config, int placeholder) {
        adapter.setItems(items, placeholder);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        adapter.listener = listener;
    }

    public static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DynamicObject> items = new ArrayList<>();
        private int placeholder;
        /**
         * Read at tap time, so a listener set after binding still takes effect.
         */
        public OnItemClickedListener listener;
        /**
         * Fixed tile width in pixels, applied only when above 0 and only to tiles created after it
         * is set.
         */
        public int itemWidth;

        public void setItems(List<DynamicObject> items, int placeholder) {
            // A null list is replaced with an empty one; a non-null list is kept as given, not
            // copied.
            this.items = items != null ? items : new ArrayList<>();
            this.placeholder = placeholder;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_grid_item, parent, false);
            if (itemWidth > 0) view.getLayoutParams().width = itemWidth;
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DynamicObject item = items.get(position);
            ImageView image = holder.itemView.findViewById(R.id.grid_item_image);
            TextView name = holder.itemView.findViewById(R.id.grid_item_text);
            name.setText(item.getName());
            name.setVisibility(item.getName() == null || item.getName().isEmpty() ? View.GONE : View.VISIBLE);
            // A placeholder of 0 means nothing is shown while the image loads.
            if (placeholder != 0) {
                Glide.with(image).load(item.getImageUrl()).placeholder(placeholder).into(image);
            } else {
                Glide.with(image).load(item.getImageUrl()).into(image);
            }
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, so a moved item reports its current place.
                // Taps during a layout change, which give NO_POSITION, are dropped.
                int pos = holder.getBindingAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClicked(pos);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
