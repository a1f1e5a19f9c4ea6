/*
 * Drives a signed-in customer from Home to the order list, then to the reorder screen for an
 * order, and checks what each screen shows. It then checks that the cart gets only the reorderable
 * item. Sign-in goes straight through the account API before any screen is tapped. The session and
 * the backend are torn down after the test, so later tests start signed out.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.Await;
import app.account.ShopifyAccountApi;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;

import com.facebook.FacebookSdk;
import com.makebeautyinternational.R;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.MyOrdersActivity;
import com.qualaro.robin.kotlin.ui.reorderproduct.activity.ReOrderActivityKt;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StoreBackend;

/** My orders lists the customer's orders; Reorder offers an order's items with their stock and puts the chosen ones in the cart. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @After
    public void stopBackend() {
        // Logs the user out so the next test in the run does not start with this test's session.
        UserSession.logoutUser();
        StoreBackend.stop();
    }

    @Test
    public void myOrdersListsTheOrdersAndReorderPutsTheInStockItemsInTheCart() throws Exception {
        HomeActivity home = Jobs.home();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(home);
        Await<UserSession> signIn = new Await<>();
        // Signs in through the API instead of the login screen, which keeps this test on the order
        // screens.
        ShopifyAccountApi.AccountCalls.login("ann.lee@example.com", "rosebud7", signIn.success(), signIn.failure());
        // Runs the main looper until success or failure arrives; the answer is not checked, so a
        // failed sign-in shows up later as orders that never appear.
        signIn.get();

        Jobs.tap(home, "My Orders");
        MyOrdersActivity orders = Jobs.next(MyOrdersActivity.class);
        // The list fills asynchronously, so the test waits for the second order number before
        // reading the whole screen.
        Jobs.waitUntil(() -> Jobs.shown(orders).contains("#1002"));
        String shown = Jobs.shown(orders);
        // Passing the screen text as the message prints everything shown if one of the expected
        // values is missing.
        assertTrue(shown, shown.contains("#1001") && shown.contains("Paid") && shown.contains("$48.60") && shown.contains("Refunded") && shown.contains("$19.44"));

        Jobs.tap(orders, "Reorder");
        ReOrderActivityKt reorder = Jobs.next(ReOrderActivityKt.class);
        // The stock label appears only once stock has been loaded, so it serves as the ready
        // signal for this screen.
        Jobs.waitUntil(() -> Jobs.shown(reorder).contains("Out of stock"));
        shown = Jobs.shown(reorder);
        assertTrue(shown, shown.contains("Rose Lip Balm | - Default Title") && shown.contains("Quantity:2") && shown.contains("Silk Foundation | - Default Title")
                && shown.contains("$12.50"));

        View selectAll = reorder.findViewById(R.id.reorder_select_all);
        // One click leaves nothing selected, as the refusal and the empty cart below show; the
        // second click selects again before the real add.
        selectAll.performClick();
        Jobs.tap(reorder, "Add to Cart");
        assertTrue(Jobs.dialog().contains("Please select at least one product"));
        assertEquals(0, CartDatabase.getCartItems(new DatabaseHelper(reorder), "").size());
        selectAll.performClick();

        Jobs.tap(reorder, "Add to Cart");
        // Adding moves on to the cart screen; the started intent's target class proves it.
        Intent cart = Jobs.startedIntent();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        List<Product2> lines = CartDatabase.getCartItems(new DatabaseHelper(reorder), "");
        // One line only: Silk Foundation, shown as out of stock above, is left out. Rose Lip Balm
        // keeps the quantity 2 the order had.
        assertEquals(1, lines.size());
        assertEquals("Rose Lip Balm", lines.get(0).getName());
        assertEquals(2, (int) lines.get(0).getQuantity());
    }
}
