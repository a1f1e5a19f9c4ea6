/*
 * Adds one product to the cart through LiveVideoUtils.addProductToCart with the reserved flags. It
 * then checks the toast text and the line stored in the application's cart database. The Facebook
 * SDK is initialised first, before the application's database helper is reached.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.cart.CartDatabase;

import com.facebook.FacebookSdk;
import com.makebeautyinternational.R;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Live-sale cart rule: a product reserved (not bought) in a live sale goes into the cart with the reserved-cart toast. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoUtilsTest {

    @Test
    public void reservedProductIsAddedWithTheReservedCartToast() {
        Context context = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(context);
        Product2 serum = new Product2();
        serum.productID = "105";
        serum.setName("Glow Serum");
        serum.optionString = "40004";
        serum.optionTitle = "30 ml";
        serum.quantity = 1;
        serum.sellingPrice = 32f;
        serum.availableQuantity = 3;
        serum.setVendor("Stand-in Beauty");

        // The three flags are passed by position as false, true, false. The last lambda ignores
        // previewMode and returns Unit, as a Kotlin function type requires.
        LiveVideoUtils.Companion.addProductToCart(context, serum, false, true, false, LayoutInflater.from(context), previewMode -> Unit.INSTANCE);

        // The toast shows a custom view, so its text is read from the toastMessage view rather
        // than from the toast itself.
        assertEquals("Added to your reserved cart", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText().toString());
        // The stored line keeps its option title, so the product reached the cart database and not
        // only the toast.
        assertEquals("30 ml", CartDatabase.getCartItems(MyApplicationKt.companion.getInstance().getDatabaseHelper(), "").get(0).optionTitle);
    }
}
