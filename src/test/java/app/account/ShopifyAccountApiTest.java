package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.Await;

import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StoreBackend;

/** The sign-in and sign-up jobs against the stand-in shop's customers. */
@RunWith(RobolectricTestRunner.class)
public class ShopifyAccountApiTest {

    @Before
    public void openShop() throws Exception {
        AppConfig.SHOPIFY_DOMAIN = StoreBackend.start().substring("https://".length());
        AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = "standin-storefront-token";
        UserSession.setCurrentUser(null);
    }

    @After
    public void closeShop() {
        StoreBackend.stop();
    }

    private static Object login(String email, String password) throws Exception {
        Await<UserSession> session = new Await<>();
        ShopifyAccountApi.AccountCalls.login(email, password, session.success(), session.failure());
        return session.get();
    }

    private static Object register(String email, String password) throws Exception {
        Await<UserSession> session = new Await<>();
        ShopifyAccountApi.AccountCalls.register("Bo", "Park", email, password, "", session.success(), session.failure());
        return session.get();
    }

    @Test
    public void loginLoadsTheCustomerAndAddressesAndWrongPasswordFails() throws Exception {
        UserSession user = (UserSession) login("Ann.Lee@example.com", "rosebud7");
        assertSame(user, UserSession.getCurrentUser());
        assertEquals("Ann Lee", user.name);
        assertEquals("AL", user.initial);
        assertEquals("+14155550101", user.phoneNumber);
        assertEquals(1, user.addressList.size());
        assertEquals("San Francisco", user.defaultAddress.getCity());
        assertEquals("US", user.defaultAddress.getCountryCode());
        assertTrue(user.accessToken.length() > 0);

        assertTrue(login("ann.lee@example.com", "wrong-password").toString().startsWith("failure: "));
    }

    @Test
    public void registerSignsTheNewCustomerInAndRefusesTakenEmailOrShortPassword() throws Exception {
        UserSession user = (UserSession) register("bo.park@example.com", "peony42");
        assertEquals("Bo Park", user.name);
        assertEquals("bo.park@example.com", user.email);
        assertTrue(user.addressList.isEmpty());
        assertNull(user.defaultAddress);

        assertEquals("failure: Email has already been taken", register("ANN.LEE@example.com", "peony42"));
        assertEquals("failure: Password is too short (minimum is 5 characters)", register("cy@example.com", "abc"));
    }
}
