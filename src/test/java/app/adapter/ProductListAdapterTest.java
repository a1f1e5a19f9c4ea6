/*
 * Renders product cards from ProductListAdapter with a US dollar format and reads the name, price
 * and discount views. One product sells at 12 against a retail price of 16, and the other sells at
 * its retail price. The second test turns on the pages JSON flag hide_discount_option and the
 * locked-route price setting before building a card. Setup resets the settings and products before
 * each test.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product card: selling price, struck-through retail price and discount, as the store's flags allow. */
@RunWith(RobolectricTestRunner.class)
public class ProductListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ProductListAdapter adapter = new ProductListAdapter(context, null);

    @Before
    public void dollars() throws Exception {
        Locale.setDefault(Locale.US);
        AppSettings.clearInstance();
        AppSettings.setPriceFormat("${{amount}}");
        AppSettings.setrPriceFormat("");
        AppSettings.currencyDecimalPlaces = 2;
        // Gives the adapter a product-page flags object with no flags set. The second test swaps
        // in one with hide_discount_option.
        AppConfig.DEFAULT_PAGES_JSON = new JSONObject("{\"product-page\":{\"flags\":{}}}");
        // Products are set once here. The second test changes flags afterwards, and the card built
        // by getView then reflects them.
        adapter.setProducts(Arrays.asList(product("Rose Lip Tint", 12f, 16f), product("Clay Mask", 9.5f, 9.5f)));
    }

    private static Product2 product(String name, float selling, float retail) {
        Product2 product = new Product2();
        product.setName(name);
        product.setSellingPrice(selling);
        product.setRetailPrice(retail);
        product.setImageUrl("");
        return product;
    }

    private View card(int position) {
        // A new view on each call with no convertView, so no state carries over from an earlier
        // card.
        return adapter.getView(position, null, new FrameLayout(context));
    }

    private static TextView text(View card, int id) {
        return card.findViewById(id);
    }

    @Test
    public void discountedAndFullPriceCards() {
        View discounted = card(0);
        assertEquals("Rose Lip Tint", text(discounted, R.id.product_text).getText().toString());
        assertEquals("$12.00", text(discounted, R.id.selling_price).getText().toString());
        assertEquals("$16.00", text(discounted, R.id.retail_price).getText().toString());
        // The retail price is struck through by the paint flag rather than by its text.
        assertTrue((text(discounted, R.id.retail_price).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The discount is (16 - 12) / 16 = 25%, shown as "25% OFF".
        assertEquals("25% OFF", text(discounted, R.id.discount_textview).getText().toString());
        assertEquals(View.VISIBLE, text(discounted, R.id.discount_textview).getVisibility());

        View fullPrice = card(1);
        assertEquals("$9.50", text(fullPrice, R.id.selling_price).getText().toString());
        // At equal prices the retail price is GONE, while the discount badge is INVISIBLE and so
        // still takes its space.
        assertEquals(View.GONE, text(fullPrice, R.id.retail_price).getVisibility());
        assertEquals(View.INVISIBLE, text(fullPrice, R.id.discount_textview).getVisibility());
    }

    @Test
    public void storeFlagsHideTheDiscountAndLockedRoutesHideThePrice() throws Exception {
        AppConfig.DEFAULT_PAGES_JSON = new JSONObject("{\"product-page\":{\"flags\":{\"hide_discount_option\":true}}}");
        AppSettings.lockedRouteHidePrice = true;
        View card = card(0);
        assertEquals(View.GONE, text(card, R.id.discount_textview).getVisibility());
        // The whole price layout is hidden as INVISIBLE, not only the price text.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.priceLayout).getVisibility());
    }
}
