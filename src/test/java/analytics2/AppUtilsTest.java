/*
 * Checks that a base64-encoded Storefront variant id is reduced to its trailing number, and that a
 * plain number or non-base64 text comes back unchanged.
 */
package analytics2;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Variant ids: Storefront ids come base64-encoded; the cart and the backend want the number. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void variantIdsAreDecodedOnlyWhenTheyAreStorefrontIds() {
        // NO_WRAP keeps the encoded id on one line with no trailing newline.
        String encoded = Base64.encodeToString("gid://shopify/ProductVariant/4242".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals("4242", AppUtils.parseVariantId(encoded));
        assertEquals("4242", AppUtils.parseVariantId("4242"));
        // Text that is not base64 is returned as it was given, not dropped or emptied.
        assertEquals("not base64!", AppUtils.parseVariantId("not base64!"));
    }
}
