/*
 * Checks CartLimitValidator against general per-item limits in AppSettings: a minimum of 2, a
 * maximum of 6 and a multiple of 2. alerts builds a cart from name and quantity pairs, runs
 * checkProductMinMax and returns the alert texts. The second test drops the multiple, checks plus
 * and minus steps, and checks how applyValidQuantity clamps a quantity to a product's own bounds
 * and stock.
 */
package app.cart.limits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cart limits (Minmaxify): each line's minimum, maximum and multiple, and a product's own bounds. */
@RunWith(RobolectricTestRunner.class)
public class CartLimitValidatorTest {

    @Before
    public void limits() throws Exception {
        // itemmin, itemmax and itemmult apply to every line. The templates fill in {{ProductName}}
        // and the matching limit placeholder.
        AppSettings.minMaxifyGeneralLimits = new JSONObject("{\"itemmin\":2,\"itemmax\":6,\"itemmult\":2}");
        AppSettings.minMaxifyCombineProductMinimumAlertMsg = "Buy at least {{ProductMinQuantity}} of {{ProductName}}";
        AppSettings.minMaxifyCombineProductMaximumAlertMsg = "Buy at most {{ProductMaxQuantity}} of {{ProductName}}";
        AppSettings.minMaxifyCombineProductMultipleAlertMsg = "Buy {{ProductName}} in multiples of {{ProductQuantityMultiple}}";
    }

    private static Product2 line(String id, int quantity) {
        Product2 p = new Product2();
        p.productID = id;
        p.setName(id);
        p.quantity = quantity;
        return p;
    }

    /**
     * Takes names and quantities in turn, so ("Balm", 4, "Serum", 1) gives two lines. An unpaired
     * last argument is dropped by the integer division.
     */
    private static List<String> alerts(Object... cart) {
        Product2[] lines = new Product2[cart.length / 2];
        for (int i = 0; i < lines.length; i++) lines[i] = line((String) cart[2 * i], (Integer) cart[2 * i + 1]);
        CartLimitValidator validator = new CartLimitValidator();
        boolean ok = validator.checkProductMinMax(Arrays.asList(lines), null, null, "", 0);
        // A true result must come with no alerts, and a false one with at least one.
        assertEquals(ok, validator.alertMessages.isEmpty());
        return validator.alertMessages;
    }

    @Test
    public void eachLineMustMeetMinimumMaximumAndMultiple() {
        assertTrue(alerts("Balm", 4, "Serum", 2).isEmpty());
        // Serum at 1 breaks both the minimum of 2 and the multiple of 2, so two alerts come back,
        // the minimum first. Balm at 4 passes.
        assertEquals(Arrays.asList("Buy at least 2 of Serum", "Buy Serum in multiples of 2"), alerts("Balm", 4, "Serum", 1));
        // Balm at 8 is over 6 but is a multiple of 2, so only the maximum alert is raised.
        assertEquals(Arrays.asList("Buy at most 6 of Balm"), alerts("Balm", 8, "Serum", 2));
        // 3 lies within 2 to 6 but is odd.
        assertEquals(Arrays.asList("Buy Balm in multiples of 2"), alerts("Balm", 3));
    }

    @Test
    public void aStepIsCheckedAtItsNewQuantityAndProductBoundsClampTheQuantity() throws Exception {
        AppSettings.minMaxifyGeneralLimits = new JSONObject("{\"itemmin\":2,\"itemmax\":6}");
        List<Product2> cart = Arrays.asList(line("Balm", 5), line("Serum", 2));
        // A step is checked at the quantity after it. Balm 5 plus 1 is 6 and passes; once Balm is
        // at 6, plus gives 7 and fails. Serum 2 minus 1 gives 1, below the minimum of 2.
        assertTrue(new CartLimitValidator().checkProductMinMax(cart, null, cart.get(0), "plus", 0));
        cart.get(0).setQuantity(6);
        assertFalse(new CartLimitValidator().checkProductMinMax(cart, null, cart.get(0), "plus", 0));
        assertFalse(new CartLimitValidator().checkProductMinMax(cart, null, cart.get(1), "minus", 0));

        Product2 serum = line("Serum", 1);
        serum.setMin_inventory_quantity(2);
        serum.setMax_inventory_quantity(5);
        serum.availableQuantity = 4;
        CartLimitValidator validator = new CartLimitValidator();
        // The product allows 2 to 5 and has stock 4. The outcomes follow: asking for 1 gives 2,
        // asking for 5 gives 4 and asking for 9 gives 5.
        validator.applyValidQuantity(serum, 1, cart, null);
        assertEquals(2, (int) serum.getQuantity());
        validator.applyValidQuantity(serum, 5, cart, null);
        assertEquals(4, (int) serum.getQuantity());
        validator.applyValidQuantity(serum, 9, cart, null);
        assertEquals(5, (int) serum.getQuantity());
    }
}
