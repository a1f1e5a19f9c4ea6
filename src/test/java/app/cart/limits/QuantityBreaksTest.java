/*
 * Checks VariantDiscounts and PriceCalculator in Robolectric. lipstick builds an 18.00 product
 * with option Ruby, the given quantity and four variants: Ruby at 18, Ruby 3+ at 15, Ruby 6+ at 12
 * and Nude 3+ at 15. Cases build breaks from it, price lines of 1 to 7 pieces, and find the break
 * variant per line or, with combineByProductType, across the cart; that static flag is reset after
 * each case.
 */
package app.cart.limits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualaro.model.Discount;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductVariant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quantity breaks: variants titled "... N+" give lower prices from N pieces on. */
@RunWith(RobolectricTestRunner.class)
public class QuantityBreaksTest {

    private static ProductVariant variant(String title, float price) {
        ProductVariant v = new ProductVariant();
        v.variantTitle = title;
        v.sellingPrice = price;
        return v;
    }

    private static Product2 lipstick(int quantity) {
        Product2 p = new Product2();
        p.productID = "lipstick";
        p.productType = "Lips";
        p.optionTitle = "Ruby";
        p.sellingPrice = 18f;
        p.setOriginalSellingPrice(18f);
        p.quantity = quantity;
        p.variants = Arrays.asList(variant("Ruby", 18f), variant("Ruby 3+", 15f), variant("Ruby 6+", 12f), variant("Nude 3+", 15f));
        return p;
    }

    @After
    public void separateProducts() {
        VariantDiscounts.combineByProductType = false;
    }

    @Test
    public void breaksComeFromVariantTitlesAndThePriceFollowsTheQuantity() {
        List<Discount> breaks = VariantDiscounts.buildQuantityDiscounts(lipstick(1));
        // Four variants yield three breaks; the second starts at 3 pieces and the third costs 12.
        assertEquals(3, breaks.size());
        assertEquals(3, (int) breaks.get(1).getDiscountQuantity());
        assertEquals(12f, breaks.get(2).getDiscountPrice(), 0f);

        // Index is quantity minus 1: 1 to 2 pieces pay 18, 3 to 5 pay 15 and 6 to 7 pay 12, so 4
        // pieces cost 15.
        float[] expected = {18f, 18f, 15f, 15f, 15f, 12f, 12f};
        for (int quantity = 1; quantity <= 7; quantity++) {
            Product2 line = lipstick(quantity);
            line.setDiscountArrayList(breaks);
            assertEquals("price of " + quantity, expected[quantity - 1], PriceCalculator.resolvePrice(line, Collections.emptyList()).getSellingPrice(), 0f);
        }
    }

    @Test
    public void theBreakVariantIsFoundForTheLineOrForAllLinesOfItsType() {
        Product2 two = lipstick(2);
        List<Product2> products = Collections.singletonList(lipstick(1));
        // Without combining, only the line's own quantity counts: 1 piece has no break, 6 matches
        // Ruby 6+, and 4 falls back to the highest break at or below it, Ruby 3+.
        assertNull(VariantDiscounts.resolveDiscountVariant(products, Collections.singletonList(two), lipstick(1)));
        assertEquals("Ruby 6+", VariantDiscounts.resolveDiscountVariant(products, Collections.singletonList(two), lipstick(6)).variantTitle);
        assertEquals("between breaks", "Ruby 3+", VariantDiscounts.resolveDiscountVariant(products, Collections.singletonList(two), lipstick(4)).variantTitle);

        Product2 shade = lipstick(3);
        shade.optionTitle = "Nude / Ruby";
        shade.variants = Arrays.asList(variant("Nude / Ruby", 18f), variant("Nude / Ruby 3+", 15f), variant("Nude / Ruby 6+", 12f));
        // A slash-joined option title is matched whole, so quantity 3 finds "Nude / Ruby 3+".
        assertEquals("Nude / Ruby 3+", VariantDiscounts.resolveDiscountVariant(Collections.singletonList(shade), Collections.singletonList(shade), shade).variantTitle);

        VariantDiscounts.combineByProductType = true;
        List<Product2> cart = Arrays.asList(two, lipstick(1));
        // Combined by product type, the cart's 2 and 1 lipsticks count as 3, so the 2-piece line
        // gets the 3+ price of 15.
        assertEquals(15f, VariantDiscounts.resolveDiscountVariant(products, cart, two).sellingPrice, 0f);
    }
}
