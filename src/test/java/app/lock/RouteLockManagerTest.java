/*
 * Checks RouteLockManager.findRouteLock against two locks placed in the static
 * AppSettings.lockedRoutes before each test. One is a customer_tag lock whose comma-separated
 * key_values are tags. The other is a password lock. The tests change the signed-in UserSession
 * and the keys stored by saveLockKeys, then read the flags of the returned LockedRoute.
 */
package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualaro.model.AppSettings;
import com.qualaro.model.UserSession;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route locks from the store config: customer-tag locks and password locks. */
@RunWith(RobolectricTestRunner.class)
public class RouteLockManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test gets its own manager, while the
     * locks and session it reads are static.
     */
    private final RouteLockManager locks = new RouteLockManager();

    @Before
    public void lockTwoRoutes() throws Exception {
        // The tag lock opens for the tag "vip" or "gold" and carries a denial text. The password
        // lock's key is "s3cret".
        AppSettings.lockedRoutes = new JSONArray("[{\"key_type\":\"customer_tag\",\"route\":\"/collections/vip\","
                + "\"key_values\":\"vip,gold\",\"access_denied_text\":\"Members only\"},"
                + "{\"key_type\":\"password\",\"route\":\"/pages/secret\",\"key_values\":\"s3cret\"}]");
        // Each test starts signed out.
        UserSession.setCurrentUser(null);
    }

    /**
     * Builds a session holding only the given tags, in a mutable list.
     */
    private static UserSession customerTagged(String... tags) {
        UserSession user = new UserSession();
        user.tags = new ArrayList<>(Arrays.asList(tags));
        return user;
    }

    @Test
    public void tagLockOpensOnlyForSignedInCustomersWithAMatchingTag() {
        // A guest is neither logged in nor let through the tag lock.
        LockedRoute guest = locks.findRouteLock(context, "/collections/vip");
        assertFalse(guest.isEnabled());
        assertFalse(guest.isLoggedIn());

        // A signed-in customer whose tags miss the lock is refused, and the lock's denial text is
        // exposed.
        UserSession.setCurrentUser(customerTagged("newsletter"));
        LockedRoute untagged = locks.findRouteLock(context, "/collections/vip");
        assertFalse(untagged.isEnabled());
        assertTrue(untagged.isLoggedIn());
        assertFalse(untagged.isTagMatched());
        assertEquals("Members only", untagged.getAccessDeniedText());

        // A session whose tags are null must still be refused rather than throw.
        UserSession noTags = new UserSession();
        noTags.tags = null;
        UserSession.setCurrentUser(noTags);
        assertFalse(locks.findRouteLock(context, "/collections/vip").isEnabled());

        // "gold" matches one of the lock's values, so the route opens and the tag-matched flag is
        // set.
        UserSession.setCurrentUser(customerTagged("newsletter", "gold"));
        LockedRoute member = locks.findRouteLock(context, "/collections/vip");
        assertTrue(member.isEnabled());
        assertTrue(member.isTagMatched());
    }

    @Test
    public void passwordLockHoldsUntilItsKeyIsSavedForThatRoute() {
        LockedRoute before = locks.findRouteLock(context, "/pages/secret");
        assertTrue(before.isLocked());
        assertFalse(before.isEnabled());

        // Saved keys take the form key|route. The right key saved for a different route leaves
        // this lock closed.
        RouteLockManager.saveLockKeys(context, new ArrayList<>(Arrays.asList("s3cret|/other")));
        assertTrue(locks.findRouteLock(context, "/pages/secret").isLocked());

        RouteLockManager.saveLockKeys(context, new ArrayList<>(Arrays.asList("s3cret|/pages/secret")));
        LockedRoute after = locks.findRouteLock(context, "/pages/secret");
        assertFalse(after.isLocked());
        assertTrue(after.isEnabled());
    }

    @Test
    public void routesWithoutALockStayOpen() {
        // A route with no entry in lockedRoutes is enabled and not locked.
        LockedRoute open = locks.findRouteLock(context, "/collections/all");
        assertTrue(open.isEnabled());
        assertFalse(open.isLocked());
    }
}
