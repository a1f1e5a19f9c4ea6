/*
 * A ListView of cart lines showing name, option title, formatted selling price and quantity. Each
 * line has minus, plus and remove buttons that report the row position and an action string to a
 * CartLineListener. setItems replaces the list and sets the view's height to the total height of
 * all rows plus dividers, so the list lays out at full height.
 */
package com.qualaro.widget.verticallist.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.Product2;

import java.util.ArrayList;
import java.util.List;

import analytics2.PriceFormatter;

public class CartListView extends ListView {

    public interface CartQuantityListener {
        void onQuantityChange(Product2 product, int position);
    }

    public interface CartLineListener {
        void onLineAction(int position, String action);
    }

    /**
     * Starts empty; setItems stores the caller's list itself, not a copy.
     */
    private List<Product2> items = new ArrayList<>();
    /**
     * Set in the same setItems call that supplies the rows, so it is in place before any row with
     * buttons exists.
     */
    private CartLineListener lineListener;

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.template_cart_item, parent, false);
                }
                Product2 item = items.get(position);
                ((TextView) row.findViewById(R.id.cart_item_name)).setText(item.getName());
                ((TextView) row.findViewById(R.id.cart_item_option)).setText(item.getOptionTitle());
                ((TextView) row.findViewById(R.id.cart_item_price)).setText(PriceFormatter.formatPrice(item.getSellingPrice()));
                ((TextView) row.findViewById(R.id.cart_item_quantity)).setText(String.valueOf(item.getQuantity()));
                // The actions are the strings "minus", "plus" and "remove". The handlers are set
                // again on every getView, so a recycled row reports its current position.
                row.findViewById(R.id.cart_item_minus).setOnClickListener(v -> lineListener.onLineAction(position, "minus"));
                row.findViewById(R.id.cart_item_plus).setOnClickListener(v -> lineListener.onLineAction(position, "plus"));
                row.findViewById(R.id.cart_item_remove).setOnClickListener(v -> lineListener.onLineAction(position, "remove"));
                return row;
            }
        });
    }

    /**
     * items must not be null, and the view must already have layout params, because both are used
     * without a check.
     */
    public void setItems(List<Product2> items, CartLineListener listener) {
        this.items = items;
        this.lineListener = listener;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        int height = 0;
        for (int i = 0; i < items.size(); i++) {
            // Each row is inflated fresh, since convertView is null, and measured with size 0 and
            // mode UNSPECIFIED. Example: three rows of 120 px with a 2 px divider give 360 + 2*2 =
            // 364.
            View row = getAdapter().getView(i, null, this);
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height + getDividerHeight() * Math.max(0, items.size() - 1);
        setLayoutParams(params);
    }
}
