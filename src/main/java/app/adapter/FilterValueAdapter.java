/*
 * Renders the values of one filter group, either as a list of checkable options or, for the
 * "slider" type, as a single price range slider row. setData supplies the options, range mode,
 * range object and type, and setListener supplies the callback. getView builds each row from
 * scratch and reports option toggles through onOptionChecked and an applied range through
 * onApplyRange. The slider writes its rounded thumb values straight into the range object passed
 * to setData, and keeps a "min:max" string in rangeText for the apply button to send.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.FilterGroup.FilterOption;
import com.qualaro.model.FilterGroup.FilterRange;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontCheckBox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PriceFormatter;

public class FilterValueAdapter extends BaseAdapter {
    /**
     * When true, option names are read as price ranges: either JSON objects with start, end and
     * count, or "min-max" strings shown as prices.
     */
    private boolean rangeMode;
    private List<FilterOption> options;
    private LayoutInflater inflater;
    private FilterRange priceRange;
    /**
     * Last range as "min:max" with two decimals. It is rebuilt whenever a slider row is drawn and
     * whenever a thumb moves, and the apply button sends it as is.
     */
    String rangeText = "";
    private FilterValueListener listener;
    private String filterType = "";

    public FilterValueAdapter(Context context) {

        inflater = LayoutInflater.from(context);
        options = new ArrayList<>();
    }

    /**
     * Called on every thumb movement. It marks the range as selected and stores both thumbs
     * rounded to two places, so the range object holds the slider's latest position even when no
     * apply button is shown. The first value is the lower thumb and the second the upper.
     */
    private void onSliderChanged(FilterValueViewHolder holder, RangeSlider xBalanceRangeSlider, float v, boolean b) {
        List<Float> values = xBalanceRangeSlider.getValues();
        priceRange.setRangeSelected(true);
        rangeText = roundTo(values.get(0), 2) + ":" + roundTo(values.get(1), 2);
        priceRange.setSelectedMin(roundTo(values.get(0), 2));
        priceRange.setSelectedMax(roundTo(values.get(1), 2));
        holder.minText.setText(PriceFormatter.formatPrice(roundTo(values.get(0), 2)));
        holder.maxText.setText(PriceFormatter.formatPrice(roundTo(values.get(1), 2)));
    }

    /**
     * Rounds half up from the float's shortest decimal string rather than its binary value. For
     * example, 12.345f becomes the text "12.345", scales to 12.35 and is returned as the nearest
     * float.
     */
    public static float roundTo(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    @Override
    public int getCount() {
        // A slider filter always shows exactly one row, whatever the option list holds.
        if (filterType.equals("slider")) {
            return 1;
        }
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FilterValueViewHolder holder;
        // No view is reused: each call inflates a fresh row and holder. The listeners set below
        // are therefore attached once per row and never pile up on an old view.
        View v = inflater.inflate(R.layout.template_filter_value, null);
        holder = new FilterValueViewHolder();
        holder.checkBox = v.findViewById(R.id.filter_value_checkbox);
        holder.slider = v.findViewById(R.id.priceRangeSlider);
        holder.priceRangeLayout = v.findViewById(R.id.priceRangeParent);
        holder.filterLayout = v.findViewById(R.id.filterParent);
        holder.applyButton = v.findViewById(R.id.priceRangeApplyBtn);
        holder.checkBox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        holder.sliderContainer = v.findViewById(R.id.priceRangeParentView);
        holder.minText = v.findViewById(R.id.rangeMinTextView);
        holder.maxText = v.findViewById(R.id.rangeMaxTextView);
        holder.checkBox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        v.setTag(holder);

        if (filterType.equals("slider")) {
            holder.priceRangeLayout.setVisibility(View.VISIBLE);
            holder.filterLayout.setVisibility(View.GONE);
            // With multi-selection enabled the apply button is hidden. The range then reaches the
            // caller only through the values onSliderChanged stores in the range object.
            holder.applyButton.setVisibility(AppSettings.multiSelectionFilterEnabled ? View.GONE : View.VISIBLE);

          // Light toolbars tint the slider and button with the toolbar content color and give the
          // button toolbar-colored text. Other themes use the primary color with toolbar content
          // text.
          if (AppUtils.isLightToolbar()) {
                holder.slider.setTrackActiveTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR)));
                holder.slider.setThumbTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR)));

             holder.applyButton.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));

             holder.applyButton.setTextColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));

            } else {
                holder.slider.setTrackActiveTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.PRIMARY_COLOR)));
                holder.slider.setThumbTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.PRIMARY_COLOR)));

              holder.applyButton.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));

              holder.applyButton.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));


            }
            List<Float> values = new ArrayList<>();
            try {
                // Without a range object the slider keeps its layout defaults and no values are
                // set.
                if (priceRange != null) {
                    holder.slider.setValueFrom((float) priceRange.getMin());
                    holder.slider.setValueTo((float) priceRange.getMax());
                    holder.slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
                    rangeText = roundTo((float) priceRange.getSelectedMin(), 2) + ":" + roundTo((float) priceRange.getSelectedMax(), 2);
                    // A step size of zero lets the thumbs move continuously instead of snapping.
                    holder.slider.setStepSize(0f);
                    if (priceRange.isRangeSelected()) {
                        // A range marked selected whose chosen min and max are both zero is
                        // treated as unset, so the thumbs start at the full bounds. For example,
                        // bounds 0 to 500 with a selection of 0 and 0 place the thumbs at 0 and
                        // 500.
                        if (priceRange.getSelectedMin() != 0 || priceRange.getSelectedMax() != 0) {
                            values.add((float) priceRange.getSelectedMin());
                            values.add((float) priceRange.getSelectedMax());
                            holder.slider.setValues(values);
                            holder.minText.setText(PriceFormatter.formatPrice((float) priceRange.getSelectedMin()));
                            holder.maxText.setText(PriceFormatter.formatPrice((float) priceRange.getSelectedMax()));
                        } else {
                            values.add((float) priceRange.getMin());
                            values.add((float) priceRange.getMax());
                            holder.slider.setValues(values);
                            holder.minText.setText(PriceFormatter.formatPrice((float) priceRange.getMin()));
                            holder.maxText.setText(PriceFormatter.formatPrice((float) priceRange.getMax()));
                        }

                    } else {
                        values.add((float) priceRange.getMin());
                        values.add((float) priceRange.getMax());
                        holder.slider.setValues(values);
                        holder.minText.setText(PriceFormatter.formatPrice((float) priceRange.getMin()));
                        holder.maxText.setText(PriceFormatter.formatPrice((float) priceRange.getMax()));
                    }
                }

            } catch (Exception e) {
                // Any failure while configuring the slider is printed, and the row is still
                // returned.
                e.printStackTrace();
            }
            holder.slider.addOnChangeListener(new RangeSlider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull RangeSlider xBalanceRangeSlider, float v, boolean b) {
                    onSliderChanged(holder, xBalanceRangeSlider, v, b);
                }
            });

            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Marks the range as selected, then hands the position, the current
                     // rangeText, the type and the range object to the listener.
                     priceRange.setRangeSelected(true);
                    listener.onApplyRange(position, rangeText, filterType, priceRange);
                }
            });

        } else {
            holder.priceRangeLayout.setVisibility(View.GONE);
            holder.applyButton.setVisibility(View.GONE);
            holder.filterLayout.setVisibility(View.VISIBLE);

            // The checked state is set before the change listener is attached, so restoring it
            // while drawing does not report a toggle back to the listener.
            holder.checkBox.setChecked(options.get(position).isSelected());
            try {
                if (AppUtils.isLightToolbar()) {
                    holder.checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR)));
                } else {
                    holder.checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.TOOLBAR_COLOR)));
                }
            }catch (Exception e){
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }

            if (rangeMode) {
                // Names that are not valid JSON fall back to the plain label logic below.
                if (AppUtils.isValidJson(options.get(position).getName())) {
                    try {
                        JSONObject object = new JSONObject(options.get(position).getName());
                        int min = object.getInt("start");
                        int max = object.getInt("end");
                        int count = object.getInt("count");
                        String countString = " (" + count + ")";
                        // A count of zero drops the suffix. The first option reads "Below" its
                        // end, the last reads "Above" its start, and the others show both ends.
                        // For start 100, end 200 and count 5, a middle row reads the price format,
                        // "100 - ", the price format and "200 (5)".
                        if (count == 0) {
                            countString = "";
                        }
                        if (position == 0) {
                            holder.checkBox.setText("Below " + AppSettings.getPriceFormat() + max + countString);
                        } else if (position == options.size() - 1) {
                            holder.checkBox.setText("Above " + AppSettings.getPriceFormat() + min + countString);
                        } else {
                            holder.checkBox.setText(AppSettings.getPriceFormat() + min + " - " + AppSettings.getPriceFormat() + max + countString);
                        }

                    } catch (JSONException e) {
                        // A missing key leaves the label unset; the error is logged and printed.
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                } else {
                    setCheckBoxLabel(position, holder.checkBox);
                }
            } else {
                setCheckBoxLabel(position, holder.checkBox);
            }

            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(position, buttonView, isChecked));
        }
        return v;
    }

    /**
     * Keeps the given list and range object by reference, so slider changes are visible to whoever
     * passed them in. Only the type "slider" selects the range slider row.
     */
    public void setData(List<FilterOption> options, boolean isRange, FilterRange range, String filterType) {
        this.options = new ArrayList<>();
        this.options = options;
        this.rangeMode = isRange;

        priceRange = new FilterRange();
        this.priceRange = range;

        this.filterType = filterType;
    }

    private void onCheckChanged(int position, CompoundButton buttonView, boolean isChecked) {
        listener.onOptionChecked(position, isChecked);
    }

    /**
     * Labels an option with its name plus " (count)" when the count is not zero. A name with a
     * hyphen whose two parts are digits only is shown as a range: "10-20" becomes two formatted
     * prices in range mode, or "10.0 - 20.0" otherwise. Other names, such as "t-shirt", are shown
     * as they are.
     */
    private void setCheckBoxLabel(int position, FontCheckBox checkBox) {
        int count = options.get(position).getCount();
        String countString = " (" + count + ")";
        if (count == 0) {
            countString = "";
        }
        try {
            if (!options.get(position).getName().contains("-")) {
                checkBox.setText(options.get(position).getName() + countString);
            } else {
                String[] val = options.get(position).getName().split("-");
                if (TextUtils.isDigitsOnly(val[0]) && TextUtils.isDigitsOnly(val[1])) {
                    String min = "";
                    String max = "";
                    if (rangeMode) {
                        min = PriceFormatter.formatPrice(Float.valueOf(val[0]));
                        max = PriceFormatter.formatPrice(Float.valueOf(val[1]));
                    } else {
                        min = Float.valueOf(val[0]).toString();
                        max = Float.valueOf(val[1]).toString();
                    }
                    checkBox.setText(min + " - " + max + countString);
                } else {
                    checkBox.setText(options.get(position).getName() + countString);
                }
            }
        } catch (Exception e) {
            // Any exception while labeling leaves the text unset and only prints the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Must be set before a row is used, since every toggle and apply goes straight to this
     * listener.
     */
    public void setListener(FilterValueListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row actions. The position indexes the option list, and for the single slider
     * row it is always zero.
     */
    public interface FilterValueListener {
        void onOptionChecked(int position, boolean isChecked);

        void onApplyRange(int position, String rangeText, String type, FilterRange priceRange);

    }

    static class FilterValueViewHolder {
        FontCheckBox checkBox;
        RangeSlider slider;
        LinearLayout priceRangeLayout;
        LinearLayout filterLayout;
        MaterialButton applyButton;
        RelativeLayout sliderContainer;
        TextView minText;
        TextView maxText;
    }
}
