/*
 * Registers accounts through ShopifyAccountApi against StoreBackend and checks the failure text
 * passed back when the shop refuses the e-mail or the password.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import app.Await;

import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StoreBackend;

/** Registration refuses what the shop refuses: an e-mail already taken, a password too short. */
@RunWith(RobolectricTestRunner.class)
public class ShopifyAccountApiTest {

    @Before
    public void openShop() throws Exception {
        AppConfig.SHOPIFY_DOMAIN = StoreBackend.start().substring("https://".length());
        AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = "standin-storefront-token";
        // Clears any signed-in user so that registration starts logged out.
        UserSession.setCurrentUser(null);
    }

    @After
    public void closeShop() {
        StoreBackend.stop();
    }

    /**
     * Blocks on Await until either callback fires and returns what it got. A failure arrives as
     * "failure: " followed by the message, as the assertions show.
     */
    private static Object register(String email, String password) throws Exception {
        Await<UserSession> session = new Await<>();
        ShopifyAccountApi.AccountCalls.register("Bo", "Park", email, password, "", session.success(), session.failure());
        return session.get();
    }

    @Test
    public void registerRefusesATakenEmailOrAShortPassword() throws Exception {
        assertEquals("failure: Email has already been taken", register("ANN.LEE@example.com", "peony42"));
        assertEquals("failure: Password is too short (minimum is 5 characters)", register("cy@example.com", "abc"));
    }
}
