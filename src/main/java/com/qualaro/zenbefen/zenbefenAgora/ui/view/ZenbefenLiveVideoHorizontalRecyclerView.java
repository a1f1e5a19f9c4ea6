/*
 * A horizontal RecyclerView of option-value chips, with at most one highlighted position.
 * setOptionValues loads a list and clears the highlight; setSelectedValue highlights a position
 * and can swap the list. Both rebind the whole adapter.
 */
package com.qualaro.zenbefen.zenbefenAgora.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductOptionValue;

import java.util.ArrayList;
import java.util.List;

public class ZenbefenLiveVideoHorizontalRecyclerView extends RecyclerView {

    /**
     * Created when the field is initialized, so it exists before the constructor installs it as
     * the adapter.
     */
    public OptionValuesAdapter optionsAdapter = new OptionValuesAdapter();

    public ZenbefenLiveVideoHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public ZenbefenLiveVideoHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(optionsAdapter);
    }

    public void setOptionValues(List<ProductOptionValue> values, boolean selectionPending, int visibleLimit, int optionCount) {
        optionsAdapter.values = values != null ? values : new ArrayList<>();
        // -1 matches no position, since positions start at 0, so no chip is highlighted.
        optionsAdapter.selectedPosition = -1;
        optionsAdapter.visibleLimit = visibleLimit;
        optionsAdapter.notifyDataSetChanged();
    }

    public void setSelectedValue(List<ProductOptionValue> values, int position, int optionCount) {
        // A null list keeps the current values and changes only the highlight.
        if (values != null) optionsAdapter.values = values;
        optionsAdapter.selectedPosition = position;
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it uses the outer view's getContext and getWidth while binding.
     */
    public class OptionValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ProductOptionValue> values = new ArrayList<>();
        public int selectedPosition = -1;
        int visibleLimit;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zenbefen_live_video_optionvalue_item, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView text = holder.itemView.findViewById(R.id.optionValueText);
            text.setText(values.get(position).getName());
            boolean selected = position == selectedPosition;
            text.setBackground(ContextCompat.getDrawable(getContext(),
                    selected ? R.drawable.zenbefen_bg_selected_option_value : R.drawable.zenbefen_bg_unselected_option_value));
            text.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.font_color_normal));
            // Example: a view 900 px wide with visibleLimit 3 gives each chip a minimum width of
            // 300. Before layout, when the width is 0, or when the limit is 0 or less, no minimum
            // is set here.
            if (visibleLimit > 0 && getWidth() > 0) {
                text.setMinWidth(getWidth() / visibleLimit);
            }
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
    }
}
