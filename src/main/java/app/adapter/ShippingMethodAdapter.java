/*
 * Feeds a list of ShippingRate entries to an AdapterView as radio buttons, each labelled with its
 * title and rounded price, and marks one of them as checked. The selection is held only in
 * selectedIndex: setSelectedIndex stores it and requests a redraw, and getView then checks only
 * the button at that position. The radio buttons keep no lasting state of their own.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.ShippingRate;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.List;

import analytics2.PriceFormatter;

public class ShippingMethodAdapter extends BaseAdapter {

    List<ShippingRate> items;
    LayoutInflater inflater;
    Context context;
    /**
     * Defaults to 0, so the first rate shows as checked until setSelectedIndex is called; an index
     * outside the list leaves every button unchecked.
     */
    private int selectedIndex;

    public ShippingMethodAdapter(Context context, List<ShippingRate> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // The redraw makes visible rows re-evaluate their checked state.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShippingViewHolder shippingViewHolder;
        try {
            // Rows are recycled: a new row is inflated only when none is offered, and its holder
            // is stored in the view tag for later reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.template_shipping_selector, null);
                shippingViewHolder = new ShippingViewHolder();

                shippingViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.shipping_radiobutton);

                convertView.setTag(shippingViewHolder);
            } else {
                shippingViewHolder = (ShippingViewHolder) convertView.getTag();
            }

            // The label is the rate title, then " - ", then the price from
            // PriceFormatter.formatPriceRounded called with false as its second argument.
            shippingViewHolder.radioButton.setText(items.get(position).title + " - " + PriceFormatter.formatPriceRounded(items.get(position).price, false));

            shippingViewHolder.radioButton.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            // The tint is light gray while the button is disabled and the configured accent color
            // while enabled. parseColor throws on a malformed ACCENT_COLOR, and the catch below
            // logs that.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{

                            new int[]{-android.R.attr.state_enabled}, //disabled
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[]{

                            Color.LTGRAY,//disabled
                            Color.parseColor(AppConfig.ACCENT_COLOR) //enabled

                    }
            );

            shippingViewHolder.radioButton.setButtonTintList(colorStateList);//set the color tint list


            // Both branches set the state because a recycled row may still carry the checked state
            // of another position.
            if (selectedIndex == position) {
                shippingViewHolder.radioButton.setChecked(true);
            } else {
                shippingViewHolder.radioButton.setChecked(false);
            }
        } catch (Exception e) {
            // Errors are logged and the row is returned as it stands, so a failure leaves the row
            // partly bound instead of crashing the list.
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return convertView;
    }

    static class ShippingViewHolder {
        RadioButton radioButton;
    }
}
