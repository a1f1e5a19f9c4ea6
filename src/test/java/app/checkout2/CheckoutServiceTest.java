/*
 * Runs CheckoutService against StoreBackend with a signed-in user. checkout fills an order with a
 * shipping address and pairs of variant and quantity, creates the checkout and returns what Await
 * received. The first test reads the new checkout's totals, tax, ID and URL, then tries an unknown
 * and a known discount code and removes the code. The second checks the failure texts for an
 * unknown variant and for more pieces than are in stock.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Await;
import app.dialog.EventsEndpoint;

import com.qualaro.model.Address;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StoreBackend;

/** The checkout job: the cart becomes a Storefront checkout on the stand-in shop, and a discount code changes its total. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutServiceTest {

    @Before
    public void openShop() throws Exception {
        AppConfig.BASE_API_URL = StoreBackend.start();
        EventsEndpoint.INSTANCE.getBaseEventsUrl(); // as in Screens.openStore
        AppConfig.SHOPIFY_DOMAIN = AppConfig.BASE_API_URL.substring("https://".length());
        AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = "standin-storefront-token";
        UserSession user = new UserSession();
        user.email = "ann.lee@example.com";
        UserSession.setCurrentUser(user);
        // The current order is replaced with an empty Order. checkout builds its own order
        // separately.
        AppSettings.currentOrder = new Order();
    }

    @After
    public void closeShop() {
        StoreBackend.stop();
        UserSession.setCurrentUser(null);
    }

    /**
     * Takes variant IDs and quantities in turn as strings, so ("40001", "2", "40004", "1") gives
     * two items. Integer.parseInt throws on a quantity that is not a number.
     */
    private static Object checkout(String... variantsAndQuantities) throws Exception {
        Order order = new Order();
        order.shippingAddress = new Address();
        order.shippingAddress.setFirstName("Ann");
        order.shippingAddress.setAddress1("12 Market St");
        order.shippingAddress.setCity("San Francisco");
        order.shippingAddress.setCountry("United States");
        order.shippingAddress.setZipcode("94103");
        for (int i = 0; i < variantsAndQuantities.length; i += 2) {
            Product2 item = new Product2();
            item.optionString = variantsAndQuantities[i];
            item.quantity = Integer.parseInt(variantsAndQuantities[i + 1]);
            order.orderedItems.add(item);
        }
        Await<Order> created = new Await<>();
        CheckoutService.Companion.createCheckout(false, order, created);
        return created.get();
    }

    @Test
    public void checkoutTotalsThenDiscountCodeAppliedAndRemoved() throws Exception {
        Order order = (Order) checkout("40001", "2", "40004", "1");
        // The total includes tax: 61.56 total with 4.56 tax means 57.00 before tax.
        assertEquals(61.56f, order.totalPrice, 0.001f);
        assertEquals(4.56f, order.tax, 0.001f);
        assertTrue(order.checkoutID.startsWith("gid://shopify/Checkout/"));
        assertTrue(order.shopifyCheckoutURL.startsWith("https://" + AppConfig.SHOPIFY_DOMAIN + "/checkouts/"));

        Await<Order> unknown = new Await<>();
        CheckoutService.Companion.applyDiscountCode("NOPE", order, unknown);
        assertEquals("failure: ", unknown.get());

        Await<Order> applied = new Await<>();
        CheckoutService.Companion.applyDiscountCode("welcome10", order, applied);
        // welcome10 gives 55.40 with 4.10 tax, which is 51.30 before tax, or 10% off 57.00. The
        // tax assertion reads the original order, so the call updates it in place.
        assertEquals(55.40f, ((Order) applied.get()).totalPrice, 0.001f);
        assertEquals(4.10f, order.tax, 0.001f);

        Await<Order> removed = new Await<>();
        CheckoutService.Companion.removeDiscountCode(order, removed);
        // Removing the code restores the first total of 61.56.
        assertEquals(61.56f, ((Order) removed.get()).totalPrice, 0.001f);
    }

    @Test
    public void unknownVariantOrShortStockIsRefused() throws Exception {
        assertTrue(checkout("49999", "1").toString().contains("Some of the products in your cart aren\u2019t available now"));
        // Variant 40004 has 3 in stock, so asking for 5 is refused with the number left.
        assertEquals("failure: Not enough items available. Only 3 left.", checkout("40004", "5"));
    }
}
