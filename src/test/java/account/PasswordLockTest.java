/*
 * Follows Home's link to a password-locked product. The lock screen opens instead of the product,
 * a wrong password brings an error dialog, and the right one starts the product screen with the
 * product's handle. A second tap on the same Home link goes straight to the product, showing that
 * the unlock is remembered within the run.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.makebeautyinternational.R;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.ui.passwordlock.activity.PasswordLockActivityKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StoreBackend;

/** The stand-in store locks Silk Foundation's page (/products/silk-foundation) with a password: Home's link to it asks for it, a wrong one is refused, the right one opens the product. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    @Test
    public void aLockedProductAsksForItsPasswordAndOpensWithTheRightOne() throws Exception {
        HomeActivity home = Jobs.home();
        Jobs.tap(home, "Silk Foundation preview");
        PasswordLockActivityKt lock = Jobs.next(PasswordLockActivityKt.class);
        // Opening the lock must not also start another screen, or the product would be reachable
        // without the password.
        assertNull("nothing opens on top of the lock", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Jobs.shown(lock), Jobs.shown(lock).contains("This page is protected | Silk Foundation preview"));

        Jobs.type(lock, R.id.lock_password, "glow");
        lock.findViewById(R.id.lock_button).performClick();
        // A wrong password only raises a dialog; no product intent is expected at this point.
        assertTrue(Jobs.dialog().contains("Invalid password"));

        Jobs.type(lock, R.id.lock_password, "glow2024");
        lock.findViewById(R.id.lock_button).performClick();
        Intent product = Jobs.startedIntent();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The product screen is told which product to show by its handle, passed as an intent
        // extra.
        assertEquals("silk-foundation", product.getStringExtra("product_handle"));

        // The same Home instance from the start is tapped again; the lock screen is skipped now
        // that the right password has been given.
        Jobs.tap(home, "Silk Foundation preview");
        assertEquals("the unlocked product opens straight away", ProductDetailsActivity.class.getName(), Jobs.startedIntent().getComponent().getClassName());
    }
}
