/*
 * Drives the My Account screen in Robolectric. Before each case the customer signs in through the
 * account API, Home's "My Account" entry is tapped, and the started intent builds the screen kept
 * in account. After each case the session is logged out and StoreBackend stopped. fillAndSave
 * completes the address form used by the add and cart cases.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Await;
import app.account.ShopifyAccountApi;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.NewAddressActivity;
import com.qualaro.robin.activity.OrderSummaryActivity;
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StoreBackend;

/** My account of a signed-in customer: the address book (form checks, add, edit, delete), the cart's address hand-off, rename, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Cases call pause().resume() on it after a form finishes, relying on the screen to redraw its
     * addresses before the text is read.
     */
    private ActivityController<MyAccountActivityKt> account;

    @Before
    public void signInAndOpenMyAccount() throws Exception {
        Activity home = Jobs.home();
        Await<UserSession> signIn = new Await<>();
        ShopifyAccountApi.AccountCalls.login("ann.lee@example.com", "rosebud7", signIn.success(), signIn.failure());
        // Waits for the login callback so the screen opens with a signed-in session.
        signIn.get();
        Jobs.tap(home, "My Account");
        // setup() takes the new activity through create, start and resume.
        account = Robolectric.buildActivity(MyAccountActivityKt.class, Jobs.startedIntent()).setup();
    }

    @After
    public void stopBackend() {
        UserSession.logoutUser();
        StoreBackend.stop();
    }

    /**
     * Fields are filled by their labels; the country is typed only once its field has a
     * suggestions adapter, and the state is then picked from the dialog the State field opens,
     * before Save.
     */
    private static void fillAndSave(Activity form) throws Exception {
        View root = form.getWindow().getDecorView();
        Jobs.field(root, "First name").setText("Ann");
        Jobs.field(root, "Last name").setText("Lee");
        Jobs.field(root, "Address line 1").setText("5 Pine Rd");
        Jobs.field(root, "City").setText("Portland");
        Jobs.field(root, "Zip code").setText("97201");
        AutoCompleteTextView country = (AutoCompleteTextView) Jobs.find(root, v -> v instanceof AutoCompleteTextView);
        Jobs.waitUntil(() -> country.getAdapter() != null);
        country.setText("United States");
        Jobs.field(root, "State").performClick();
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Oregon");
        Jobs.tap(form, "Save");
    }

    @Test
    public void aSavedAddressIsListedThenEditedAndADeletedOneIsGone() throws Exception {
        Jobs.tap(account.get(), "Add address");
        NewAddressActivity form = Jobs.next(NewAddressActivity.class);
        // Saving the blank form first must show the first-name error dialog rather than close the
        // form.
        Jobs.tap(form, "Save");
        assertTrue(Jobs.dialog().contains("Please enter your first name"));
        fillAndSave(form);
        Jobs.waitUntil(form::isFinishing);
        account.pause().resume();
        String shown = Jobs.shown(account.get());
        assertTrue(shown, shown.contains("12 Market St") && shown.contains("5 Pine Rd | Portland | Oregon | United States | 97201"));

        RecyclerView addresses = account.get().findViewById(R.id.account_addresses);
        // Row 1 is the address just added, row 0 the one the account already had.
        addresses.getChildAt(1).findViewById(R.id.imgEditButton).performClick();
        NewAddressActivity edit = Jobs.next(NewAddressActivity.class);
        assertEquals("5 Pine Rd", Jobs.field(edit.getWindow().getDecorView(), "Address line 1").getText().toString());
        Jobs.field(edit.getWindow().getDecorView(), "City").setText("Salem");
        Jobs.tap(edit, "Save");
        Jobs.waitUntil(edit::isFinishing);
        account.pause().resume();
        assertTrue(Jobs.shown(account.get()).contains("5 Pine Rd | Salem | Oregon"));

        // The same RecyclerView reference still serves after the pause and resume; deleting needs
        // a "Yes" in the confirm dialog, and the wait ends once the address text is gone.
        addresses.getChildAt(1).findViewById(R.id.imgDeleteButton).performClick();
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        Jobs.waitUntil(() -> !Jobs.shown(account.get()).contains("5 Pine Rd"));
        assertFalse(Jobs.shown(account.get()).contains("5 Pine Rd"));
        assertTrue(Jobs.shown(account.get()).contains("12 Market St"));
    }

    @Test
    public void anAddressIsEditedWhenTheCustomerHasNoDefaultAddress() throws Exception {
        // With no default address set, editing row 0 must still save and close the form.
        UserSession.getCurrentUser().defaultAddress = null;
        ((RecyclerView) account.get().findViewById(R.id.account_addresses)).getChildAt(0).findViewById(R.id.imgEditButton).performClick();
        NewAddressActivity edit = Jobs.next(NewAddressActivity.class);
        Jobs.field(edit.getWindow().getDecorView(), "City").setText("Salem");
        Jobs.tap(edit, "Save");
        Jobs.waitUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        account.pause().resume();
        assertTrue(Jobs.shown(account.get()).contains("Salem"));
    }

    @Test
    public void anAddressAddedFromTheCartBecomesTheOrderShippingAddressAndTheOrderSummaryOpens() throws Exception {
        // Starting the form with source "cart" makes saving open the order summary and put the
        // address on the current order.
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent(account.get(), NewAddressActivity.class).putExtra("source", "cart")).setup().get();
        fillAndSave(form);
        assertEquals(OrderSummaryActivity.class.getName(), Jobs.startedIntent().getComponent().getClassName());
        assertEquals("5 Pine Rd", AppSettings.getCurrentOrder().getShippingAddress().getAddress1());
    }

    @Test
    public void theCustomerIsRenamedAndLogsOut() throws Exception {
        Jobs.tap(account.get(), "Edit name");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Jobs.field(dialog, "First name").setText("Annie");
        Jobs.tap(dialog, "Save");
        // The name shown joins the new first name with the unchanged last name.
        Jobs.waitUntil(() -> Jobs.shown(account.get()).contains("Annie Lee"));
        assertTrue(Jobs.shown(account.get()).contains("Annie Lee"));

        Jobs.tap(account.get(), "Logout");
        // Logout clears the session and finishes the account screen.
        assertNull(UserSession.getCurrentUser());
        assertTrue(account.get().isFinishing());
    }
}
