/*
 * A ListView that fills itself from a StoreListAdapter and then sets its own layout height to the
 * summed height of all rows, so every row is laid out at once instead of scrolling. Both
 * constructors create the adapter and remove dividers. setItems hands the data to the adapter and
 * then calls fitHeightToItems, which must run after the adapter holds the new items so that the
 * count and row views are current.
 */
package com.qualaro.widget.verticallist.simplelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.DynamicObject;
import com.qualaro.robin.kotlin.MyApplicationKt;

import storelist.StoreListAdapter;

import java.util.List;

public class SimpleListView extends ListView {
    private Context context;
    private StoreListAdapter adapter;

    public SimpleListView(Context context) {
        super(context);
        this.context = context;
        adapter = new StoreListAdapter(this.context);
        setDivider(context.getResources().getDrawable(R.color.transparent));
        setDividerHeight(0);
        setAdapter(adapter);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new StoreListAdapter(this.context);
        setDivider(context.getResources().getDrawable(R.color.transparent));
        setDividerHeight(0);
        setAdapter(adapter);
    }

    /**
     * Inflates each row fresh with a null convertView, measures it unconstrained and sums the
     * heights. For example, three rows of 120 px with the zero divider give 360 px. A row that
     * throws is logged and counts as zero height. It returns false only when there is no adapter.
     */
    public boolean fitHeightToItems() {
        ListAdapter listAdapter = this.getAdapter();
        if (listAdapter == null) {
            return false;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            try {
                View listItem = listAdapter.getView(i, null, this);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        }
        int dividerHeight = this.getDividerHeight() * (count - 1);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = totalHeight + dividerHeight;
        this.setLayoutParams(params);
        this.requestLayout();
        return true;
    }

    public void setItems(List<DynamicObject> items, AddonWidget addonWidget) {
        adapter.setItems(items, addonWidget);
        adapter.notifyDataSetChanged();
        setItemsCanFocus(true);
        fitHeightToItems();
    }
}
