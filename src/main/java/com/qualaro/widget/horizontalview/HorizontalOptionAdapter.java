/*
 * Shows option values as text rows for a ListView-style widget and marks selected rows with a
 * check drawable and black text. Selection is held either as a single index or, for the "checkbox"
 * type, as a list of position strings. updateSelection replaces the values and both selection
 * forms together; it does not call notifyDataSetChanged.
 */
package com.qualaro.widget.horizontalview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;

import java.util.ArrayList;
import java.util.List;

public class HorizontalOptionAdapter extends BaseAdapter {

    private final Context context;
    private List<ProductOptionValue> values;
    private final boolean showSelection;
    private List<String> selectedValues;
    private final String type;
    /**
     * -1 means no row is selected in single-selection mode.
     */
    private int selectedIndex = -1;

    public HorizontalOptionAdapter(Context context, List<ProductOptionValue> values, Boolean showSelection,
            List<String> selectedValues, List<ProductOption> options, String type) {
        this.context = context;
        this.values = values != null ? values : new ArrayList<>();
        // Boolean.TRUE.equals treats a null showSelection as false, so no row is ever marked.
        this.showSelection = Boolean.TRUE.equals(showSelection);
        this.selectedValues = selectedValues != null ? selectedValues : new ArrayList<>();
        this.type = type;
    }

    public void updateSelection(List<ProductOptionValue> values, int selectedIndex, List<String> selectedValues) {
        this.values = values != null ? values : new ArrayList<>();
        this.selectedIndex = selectedIndex;
        this.selectedValues = selectedValues != null ? selectedValues : new ArrayList<>();
    }

    private boolean isSelected(int position) {
        if (!showSelection) return false;
        // For the "checkbox" type, matched without regard to case, positions are compared as
        // decimal strings: position 2 is selected when selectedValues contains "2".
        if ("checkbox".equalsIgnoreCase(type)) return selectedValues.contains("" + position);
        return position == selectedIndex;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ProductOptionValue getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; the cast requires the inflated layout's root to
        // be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zenbefen_template_spinner_item, parent, false));
        view.setText(values.get(position).getName());
        boolean selected = isSelected(position);
        // The check drawable goes on the right, and 0 clears it, so a recycled row never keeps an
        // old mark.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_done : 0, 0);
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.black : R.color.font_color_normal));
        return view;
    }
}
