package account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Await;
import app.account.ShopifyAccountApi;

import com.google.android.material.textfield.TextInputLayout;
import com.makebeautyinternational.R;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.NewAddressActivity;
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StoreBackend;

/** The address book of My account: the form checks its fields, a saved address is listed, a deleted one is gone. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @After
    public void stopBackend() {
        UserSession.logoutUser();
        StoreBackend.stop();
    }

    private static View field(View view, Class<?> type, String hint) {
        if (type.isInstance(view) && (hint == null || hint.equals(String.valueOf(((TextInputLayout) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = field(((ViewGroup) view).getChildAt(i), type, hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void fill(NewAddressActivity form, String hint, String text) {
        ((TextInputLayout) field(form.getWindow().getDecorView(), TextInputLayout.class, hint)).getEditText().setText(text);
    }

    @Test
    public void aSavedAddressIsListedInMyAccountAndADeletedOneIsGone() throws Exception {
        HomeActivity home = Jobs.home();
        Await<UserSession> signIn = new Await<>();
        ShopifyAccountApi.AccountCalls.login("ann.lee@example.com", "rosebud7", signIn.success(), signIn.failure());
        signIn.get();
        Jobs.tap(home, "My Account");
        ActivityController<MyAccountActivityKt> account = Robolectric.buildActivity(MyAccountActivityKt.class, Jobs.startedIntent()).setup();
        Jobs.tap(account.get(), "Add address");
        NewAddressActivity form = Jobs.next(NewAddressActivity.class);
        Jobs.tap(form, "Save");
        assertTrue(Jobs.dialog(), Jobs.dialog().contains("Please enter your first name"));

        fill(form, "First name", "Ann");
        fill(form, "Last name", "Lee");
        fill(form, "Address line 1", "5 Pine Rd");
        fill(form, "City", "Portland");
        fill(form, "Zip code", "97201");
        Jobs.waitUntil(() -> ((AutoCompleteTextView) field(form.getWindow().getDecorView(), AutoCompleteTextView.class, null)).getAdapter() != null);
        ((AutoCompleteTextView) field(form.getWindow().getDecorView(), AutoCompleteTextView.class, null)).setText("United States");
        ((TextInputLayout) field(form.getWindow().getDecorView(), TextInputLayout.class, "State")).getEditText().performClick();
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Oregon");
        Jobs.tap(form, "Save");
        Jobs.waitUntil(form::isFinishing);

        account.pause().resume();
        String shown = Jobs.shown(account.get());
        assertTrue(shown, shown.contains("12 Market St") && shown.contains("5 Pine Rd | Portland | Oregon | United States | 97201"));

        RecyclerView addresses = account.get().findViewById(R.id.account_addresses);
        addresses.getChildAt(1).findViewById(R.id.imgDeleteButton).performClick();
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        Jobs.waitUntil(() -> !Jobs.shown(account.get()).contains("5 Pine Rd"));
        assertFalse(Jobs.shown(account.get()).contains("5 Pine Rd"));
        assertTrue(Jobs.shown(account.get()).contains("12 Market St"));
    }
}
