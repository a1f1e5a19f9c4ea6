/*
 * Checks FilterValueAdapter's rows: the label and checked state of option checkboxes, price
 * options given as JSON, and the slider row for a price range. The listener records every callback
 * into heard as a string, so each test compares the adapter's calls as one list. Setup fixes the
 * locale and the shared price and colour settings before each test, so the text does not depend on
 * what an earlier test left.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.FilterGroup.FilterOption;
import com.qualaro.model.FilterGroup.FilterRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Filter values: their labels, the selection the user makes, and the price range slider. */
@RunWith(RobolectricTestRunner.class)
public class FilterValueAdapterTest {

    /**
     * Wrapped in AppTheme so that layouts inflated by the adapter can resolve theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final FilterValueAdapter adapter = new FilterValueAdapter(context);
    /**
     * Callbacks in the order they arrive, as "position=checked" or "type rangeText rangeSelected".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void listen() {
        // The US locale prints decimals with a dot, for example "12.50" rather than "12,50".
        Locale.setDefault(Locale.US);
        AppSettings.clearInstance();
        // {{amount}} is replaced by the formatted amount, so with 2 decimal places 12.5 shows as
        // "$12.50".
        AppSettings.setPriceFormat("${{amount}}");
        AppSettings.setrPriceFormat("");
        AppSettings.currencyDecimalPlaces = 2;
        AppConfig.TOOLBAR_COLOR = "#AD1457";
        AppConfig.TOOLBAR_CONTENT_COLOR = "#FFFFFF";
        AppConfig.PRIMARY_COLOR = "#AD1457";
        adapter.setListener(new FilterValueAdapter.FilterValueListener() {
            @Override
            public void onOptionChecked(int position, boolean isChecked) {
                heard.add(position + "=" + isChecked);
            }

            @Override
            public void onApplyRange(int position, String rangeText, String type, FilterRange priceRange) {
                heard.add(type + " " + rangeText + " " + priceRange.isRangeSelected());
            }
        });
    }

    private static FilterOption option(String name, int count, boolean selected) {
        FilterOption option = new FilterOption();
        option.setName(name);
        option.setCount(count);
        option.setSelected(selected);
        return option;
    }

    private CheckBox box(int position) {
        // Builds a fresh row with no convertView each time, so the box reflects the adapter's
        // current data. The row's label is the checkbox's own text.
        return adapter.getView(position, null, new FrameLayout(context)).findViewById(R.id.filter_value_checkbox);
    }

    @Test
    public void labelsAndSelection() {
        // With the false flag, plain option rows show a count above zero in brackets and leave a
        // zero count out. The name "10-20" shows as "10.0 - 20.0".
        adapter.setData(Arrays.asList(option("Red", 3, true), option("10-20", 0, false)), false, null, "list");
        CheckBox red = box(0);
        assertEquals("Red (3)", red.getText().toString());
        assertTrue(red.isChecked());
        assertEquals("10.0 - 20.0", box(1).getText().toString());
        // Only this uncheck is heard. Binding the checked state produced no callback, since heard
        // holds the one entry "0=false".
        red.setChecked(false);
        assertEquals(Arrays.asList("0=false"), heard);

        // With the true flag each option name is read as JSON with start, end and count. The
        // format "$" puts the symbol before the amount. As the three rows show, start 0 gives
        // "Below", end 0 gives "Above", and a count of 0 is left out.
        AppSettings.setPriceFormat("$");
        adapter.setData(Arrays.asList(option("{\"start\":0,\"end\":20,\"count\":4}", 0, false),
                option("{\"start\":20,\"end\":50,\"count\":0}", 0, false),
                option("{\"start\":50,\"end\":0,\"count\":2}", 0, false)), true, null, "list");
        assertEquals("Below $20 (4)", box(0).getText().toString());
        assertEquals("$20 - $50", box(1).getText().toString());
        assertEquals("Above $50 (2)", box(2).getText().toString());
        assertFalse(box(2).isChecked());
    }

    @Test
    public void priceSliderShowsTheChosenRangeAndAppliesIt() {
        FilterRange range = new FilterRange();
        range.setMin(5);
        range.setMax(80);
        range.setSelectedMin(12.5);
        range.setSelectedMax(40);
        range.setRangeSelected(true);
        // An empty option list with the slider type and a range yields a single row, the slider.
        adapter.setData(new ArrayList<>(), true, range, "slider");
        assertEquals(1, adapter.getCount());
        View slider = adapter.getView(0, null, new FrameLayout(context));
        // The selected minimum 12.5 shows as $12.50 and the maximum 40 as $40.00, both with two
        // decimals.
        assertEquals("$12.50", ((TextView) slider.findViewById(R.id.rangeMinTextView)).getText().toString());
        assertEquals("$40.00", ((TextView) slider.findViewById(R.id.rangeMaxTextView)).getText().toString());
        // Apply reports the type, the range as min:max in floats (12.5:40.0) and that a range is
        // selected.
        slider.findViewById(R.id.priceRangeApplyBtn).performClick();
        assertEquals(Arrays.asList("slider 12.5:40.0 true"), heard);
    }
}
