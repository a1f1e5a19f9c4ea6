package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.ui.passwordlock.activity.PasswordLockActivityKt;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StoreBackend;

/** A store whose products are locked by a password: Home's product asks for it, a wrong one is refused, the right one opens the product. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    @Test
    public void aLockedProductAsksForItsPasswordAndOpensWithTheRightOne() throws Exception {
        HomeActivity home = Jobs.home();
        AppSettings.lockedRoutes = new JSONArray("[{\"key_type\":\"password\",\"route\":\"all\",\"key_values\":\"glow2024\"}]");
        Jobs.tap(home, "Rose Lip Balm");
        PasswordLockActivityKt lock = Jobs.next(PasswordLockActivityKt.class);
        assertNull("nothing opens on top of the lock", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Jobs.shown(lock).contains("This page is protected"));

        Jobs.type(lock, R.id.lock_password, "glow");
        lock.findViewById(R.id.lock_button).performClick();
        assertTrue(Jobs.dialog().contains("Invalid password"));

        Jobs.type(lock, R.id.lock_password, "glow2024");
        lock.findViewById(R.id.lock_button).performClick();
        Intent product = Jobs.startedIntent();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("productID"));

        Jobs.tap(home, "Rose Lip Balm");
        assertEquals("the unlocked product opens straight away", ProductDetailsActivity.class.getName(), Jobs.startedIntent().getComponent().getClassName());
    }
}
