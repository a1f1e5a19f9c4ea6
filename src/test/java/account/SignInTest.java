/*
 * Covers each way Home's account link signs a customer in or up: email and password with a reset
 * request, a non-Shopify store platform, a one-time code sent to a phone, and a new registration.
 * Every path ends on My account, which is checked for the customer's details. The session and
 * backend are cleared after each test.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt;
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt;
import com.qualaro.robin.kotlin.ui.register.activity.RegisterActivityKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.AccountApi;
import standin.backend.StoreBackend;

/** Signing in and up from Home's account link: password (and its reset), one-time code, registration; My account shows the customer. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void stopBackend() {
        // Clears the session first, since a signed-in customer would make the account link skip
        // the login screen in the next test.
        UserSession.logoutUser();
        StoreBackend.stop();
    }

    /**
     * Starts each test signed out at Home, where the account link leads to the login screen.
     */
    private static LoginActivityKt openLogin() throws Exception {
        HomeActivity home = Jobs.home();
        Jobs.tap(home, "My Account");
        return Jobs.next(LoginActivityKt.class);
    }

    /**
     * Needs at least one text, since the wait reads the last one. Callers put the slowest-loading
     * text last, so that once it shows, all the others have had time to load. Each failure message
     * includes the full screen text.
     */
    private static void assertMyAccountShows(String... texts) throws Exception {
        MyAccountActivityKt account = Jobs.next(MyAccountActivityKt.class);
        Jobs.waitUntil(() -> Jobs.shown(account).contains(texts[texts.length - 1]));
        for (String text : texts) {
            assertTrue(text + " missing from " + Jobs.shown(account), Jobs.shown(account).contains(text));
        }
    }

    @Test
    public void wrongPasswordIsRefusedResetIsMailedAndTheRightOneOpensMyAccountWithOrdersAndAddresses() throws Exception {
        LoginActivityKt login = openLogin();
        Jobs.type(login, R.id.login_email, "ann.lee@example");
        login.findViewById(R.id.login_button).performClick();
        // The dialog is checked without waiting, so an address with no domain ending is refused
        // before any call leaves the app.
        assertTrue(Jobs.dialog().contains("Please enter a valid email address"));

        Jobs.type(login, R.id.login_email, "ann.lee@example.com");
        Jobs.type(login, R.id.login_password, "tulip");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password is refused by the backend, so the dialog arrives asynchronously and
        // must be waited for.
        Jobs.waitUntil(() -> Jobs.dialog().contains("Invalid email or password"));
        assertTrue(Jobs.dialog().contains("Invalid email or password"));

        // The reset request uses the email already typed in the field above.
        login.findViewById(R.id.forgot_password_button).performClick();
        Jobs.waitUntil(() -> Jobs.dialog().contains("We have sent you an email to reset your password"));
        assertTrue(Jobs.dialog().contains("We have sent you an email to reset your password"));

        // Only the password is replaced; the email stays in its field from the earlier step.
        Jobs.type(login, R.id.login_password, "rosebud7");
        login.findViewById(R.id.login_button).performClick();
        // The last text is a full order row, so the wait lasts until the order list has loaded as
        // well as the profile and addresses.
        assertMyAccountShows("Ann Lee", "AL", "ann.lee@example.com", "#1002", "2024-04-11", "Refunded", "$19.44",
                "12 Market St", "San Francisco", "#1001 | 2024-03-02 | Paid | $48.60");
    }

    @Test
    public void aStoreOffShopifySignsInThroughThePlatform() throws Exception {
        LoginActivityKt login = openLogin();
        // The platform is switched after the login screen is open, so it is read only when the
        // button is clicked.
        AppConfig.STORE_PLATFORM = "KartRocket";
        Jobs.type(login, R.id.login_email, "ann.lee@example.com");
        Jobs.type(login, R.id.login_password, "rosebud7");
        login.findViewById(R.id.login_button).performClick();
        assertMyAccountShows("Ann Lee", "AL", "#1001");
    }

    @Test
    public void aOneTimeCodeSentToThePhoneSignsIn() throws Exception {
        LoginActivityKt login = openLogin();
        Jobs.type(login, R.id.otp_identity, "+14155550101");
        login.findViewById(R.id.otp_send_button).performClick();
        Jobs.waitUntil(() -> Jobs.dialog().contains("A code was sent to +14155550101"));
        // Types a code sure to differ from the one sent: if the backend sent 000000 the test types
        // 111111, otherwise it types 000000.
        Jobs.type(login, R.id.otp_code, "000000".equals(AccountApi.sentCode("+14155550101")) ? "111111" : "000000");
        login.findViewById(R.id.otp_verify_button).performClick();
        Jobs.waitUntil(() -> Jobs.dialog().contains("The code is not valid"));
        assertTrue(Jobs.dialog().contains("The code is not valid"));

        // The code the backend issued for this number is read back from AccountApi and typed in.
        Jobs.type(login, R.id.otp_code, AccountApi.sentCode("+14155550101"));
        login.findViewById(R.id.otp_verify_button).performClick();
        assertMyAccountShows("Ann Lee", "12 Market St");
    }

    @Test
    public void createAccountRegistersTheCustomerWithPhoneAndSignsIn() throws Exception {
        LoginActivityKt login = openLogin();
        Jobs.tap(login, "Create account");
        RegisterActivityKt register = Jobs.next(RegisterActivityKt.class);
        Jobs.type(register, R.id.register_first_name, "Bo");
        Jobs.type(register, R.id.register_last_name, "Park");
        Jobs.type(register, R.id.register_email, "bo.park@example.com");
        Jobs.type(register, R.id.register_password, "peony42");
        register.findViewById(R.id.register_button).performClick();
        // The phone number is required; the refusal comes straight away, without waiting.
        assertTrue(Jobs.dialog().contains("Please enter your phone number"));

        Spinner dialCodes = register.findViewById(R.id.register_dial_code);
        // The dial codes load asynchronously, so the test waits for the spinner's adapter before
        // choosing an entry.
        Jobs.waitUntil(() -> dialCodes.getAdapter() != null);
        dialCodes.setSelection(1);
        Jobs.type(register, R.id.register_phone, "612345678");
        register.findViewById(R.id.register_button).performClick();
        assertMyAccountShows("Bo Park", "BP", "bo.park@example.com");
        // Entry 1 gives the +33 prefix, which is joined directly to the typed digits: +33 and
        // 612345678 make +33612345678.
        assertEquals("+33612345678", UserSession.getCurrentUser().phoneNumber);
    }
}
