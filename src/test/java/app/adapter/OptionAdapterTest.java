/*
 * Binds single rows of OptionAdapter in Robolectric. shades builds a product whose one Shade
 * option has the values Ruby and Coral, each matched by a variant of that title with the given
 * stock. bind builds an adapter, binds row 0 and returns the row's title and the value the select
 * listener reported, or "-" if it never fired. The first case toggles the static auto-select
 * setting; the second rebinds one holder to two options and taps a value.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Option picking: the option's label, and the value picked for the shopper when the store auto-selects. */
@RunWith(RobolectricTestRunner.class)
public class OptionAdapterTest {

    /**
     * The app theme wraps the context so the row layout inflates with its theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private static Product2 shades(boolean required, int rubyStock, int coralStock) {
        ProductOption shade = new ProductOption();
        shade.setName("Shade");
        shade.setRequired(required);
        List<ProductOptionValue> values = new ArrayList<>();
        List<ProductVariant> variants = new ArrayList<>();
        for (String name : Arrays.asList("Ruby", "Coral")) {
            ProductOptionValue value = new ProductOptionValue();
            value.setName(name);
            values.add(value);
            ProductVariant variant = new ProductVariant();
            variant.setVariantTitle(name);
            variant.setAvailableQuantity(name.equals("Ruby") ? rubyStock : coralStock);
            variants.add(variant);
        }
        shade.setOptionValues(values);
        Product2 product = new Product2();
        product.setOptions(new ArrayList<>(Arrays.asList(shade)));
        product.setVariants(variants);
        return product;
    }

    private String bind(Product2 product) {
        OptionAdapter adapter = new OptionAdapter(context, product, false, new JSONObject(), "Product");
        // A one-slot array, since the lambda cannot reassign a local; it stays "-" when nothing is
        // picked.
        String[] picked = {"-"};
        adapter.setOptionSelectListener((option, value, position, text) -> picked[0] = value.getName());
        OptionAdapter.OptionViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.option_title_textview)).getText() + " / " + picked[0];
    }

    @Test
    public void firstValueInStockIsPickedWhenTheStoreAutoSelects() {
        AppSettings.autoSelectOptionValues = true;
        AppConfig.STORE_PLATFORM = "Shopify";
        // Required, Ruby out of stock and Coral at 4: the label gets an asterisk and the first
        // value in stock, Coral, is picked. Optional with no stock at all: the label says
        // "(Optional)" and Ruby, the first value, is picked anyway.
        assertEquals("Shade*: / Coral", bind(shades(true, 0, 4)));
        assertEquals("Shade: (Optional) / Ruby", bind(shades(false, 0, 0)));

        AppSettings.autoSelectOptionValues = false;
        // With auto-select off nothing is picked even with both values in stock.
        assertEquals("Shade*: / -", bind(shades(true, 3, 4)));
    }

    @Test
    public void aRowBoundAgainToAnotherOptionPicksOnlyForThatOption() {
        AppSettings.autoSelectOptionValues = false;
        Product2 product = shades(true, 3, 4);
        ProductOption size = new ProductOption();
        size.setName("Size");
        for (String name : Arrays.asList("S", "M")) {
            ProductOptionValue value = new ProductOptionValue();
            value.setName(name);
            size.addOptionValue(value);
        }
        product.getOptions().add(size);
        OptionAdapter adapter = new OptionAdapter(context, product, false, new JSONObject(), "Product");
        List<String> picked = new ArrayList<>();
        adapter.setOptionSelectListener((option, value, position, text) -> picked.add(option.getName() + " " + value.getName()));
        OptionAdapter.OptionViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder to row 0 then row 1 leaves it showing Size, and a tap must
        // report Size, not Shade.
        adapter.onBindViewHolder(holder, 1);

        // Measuring at 1080 px wide and up to 600 px tall, then laying out, gives the inner value
        // list child views with coordinates to touch.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
        RecyclerView values = holder.itemView.findViewById(R.id.options_twowayview);
        View second = values.getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down at time 0 and an up at 50 ms, both 5 px inside the second value's top-left
            // corner, make a tap on M.
            values.dispatchTouchEvent(MotionEvent.obtain(0, action == MotionEvent.ACTION_UP ? 50 : 0, action, second.getLeft() + 5, second.getTop() + 5, 0));
        }
        assertEquals(Arrays.asList("Size M"), picked);
    }
}
