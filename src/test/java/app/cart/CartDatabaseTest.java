/*
 * Exercises CartDatabase with the application's DatabaseHelper. It adds two lines, updates the
 * first one's quantity and reads it back, then removes it and checks what is left. The Facebook
 * SDK is initialised before the application instance and its helper are used.
 */
package app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cart kept on the device: lines added, their quantity changed, and removed. */
@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    /**
     * optionString is "4000" plus the product ID, so product 1 is variant "40001". Every line has
     * stock 10.
     */
    private static Product2 line(String productId, String option, int quantity, float price) {
        Product2 p = new Product2();
        p.productID = productId;
        p.setName("Product " + productId);
        p.optionString = "4000" + productId;
        p.optionTitle = option;
        p.quantity = quantity;
        p.sellingPrice = price;
        p.availableQuantity = 10;
        p.setVendor("Stand-in Beauty");
        return p;
    }

    @Test
    public void addUpdateAndRemoveLines() {
        Context context = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(context);
        DatabaseHelper db = MyApplicationKt.companion.getInstance().getDatabaseHelper();

        assertTrue(CartDatabase.addToCart(line("1", "Default Title", 2, 12.5f), db, context));
        assertTrue(CartDatabase.addToCart(line("2", "Ruby", 1, 18f), db, context));
        List<Product2> cart = CartDatabase.getCartItems(db, "");
        // Lines come back in the order they were added, as the first line's price and variant
        // show.
        assertEquals(2, cart.size());
        assertEquals(12.5f, cart.get(0).getSellingPrice(), 0f);
        assertEquals("40001", cart.get(0).optionString);

        Product2 balm = cart.get(0);
        // The quantity is changed on the row read back from the database, and updateCartItem
        // writes it without a helper argument.
        balm.setQuantity(5);
        assertTrue(CartDatabase.updateCartItem(balm));
        // A new line with quantity 0 and price 0 still finds the stored 5, so the lookup goes by
        // the line's product and variant, not by the quantity it carries.
        assertEquals(5, (int) CartDatabase.getCartQuantity(line("1", "Default Title", 0, 0), db));

        CartDatabase.removeFromCart(balm);
        cart = CartDatabase.getCartItems(db, "");
        assertEquals(1, cart.size());
        assertEquals("Ruby", cart.get(0).optionTitle);
        // With one line of quantity 1 left, the count is 1.
        assertEquals(1, (int) CartDatabase.getCartCount(db));
    }
}
