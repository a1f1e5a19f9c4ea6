/*
 * Records shopping activity as push-service tags through OneSignal. Counters for category views,
 * product views and completed orders are read-modify-write: each public method asks
 * OneSignal.getTags for the current tags, and the callback hands them to a private sender that
 * calls incrementCounter. Cart and wishlist methods write a tag per product plus summary tags
 * (cart_item, last_cart_item_timestamp, wishlist_products), and the update methods rebuild those
 * summaries from the local cart database. Most entry points catch any exception and log it through
 * MyApplicationKt.logException, so tracking problems do not reach callers.
 */
package analytics2;

import android.content.Context;

import app.cart.CartDatabase;
import app.cart.DatabaseHelper;

import com.onesignal.OneSignal;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * The increment runs later, inside the getTags callback, once the current tags arrive; the
     * name becomes part of the tag key, so each category keeps its own counter.
     */
    public static void trackCategoryViewed(final String name) {
        try {
            OneSignal.getTags(tags -> sendCategoryViewed(name, tags));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void trackOrderCompleted() {
        try {
            OneSignal.getTags(tags -> sendOrderCompleted(tags));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    /**
     * Writes a tag keyed by this product's ID, overwrites cart_item with its name, and stamps
     * whole seconds, e.g. 1700000123456 ms becomes "1700000123".
     */
    public static void trackProductAddedToCart(Product2 cartProduct) {
        try {
            OneSignal.sendTag("product_added_to_cart_" + cartProduct.productID, cartProduct.name);
            OneSignal.sendTag("cart_item", cartProduct.name);
            long timeStampLonger = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            OneSignal.sendTag("last_cart_item_timestamp", String.valueOf(timeStampLonger));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void trackProductAddedToWishlist(Product2 product2, Context vContext) {
        try {
            JSONObject prodJSON = new JSONObject();
            // The per-product tag goes out as a one-entry JSON batch, then the wishlist_products
            // summary is rebuilt from local favorites.
            prodJSON.put("product_added_to_wishlist_" + product2.getProductID(), product2.name);
            OneSignal.sendTags(prodJSON);
            updateWishlistTags(vContext);
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void removeCartTracking(final Product2 removedProduct){
        try{
            // Deletion waits for the tags callback so that clearCartTags can first check whether
            // this product's cart tag exists.
            OneSignal.getTags(tags -> clearCartTags(removedProduct, tags));
        }catch (Exception e){
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void removeWishlistTracking(final Product2 removedProduct,final Context vContext){
        try{
            OneSignal.getTags(tags -> removeWishlistTags(removedProduct, vContext, tags));
        } catch (Exception e){
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void trackProductViewed(final Product2 product2) {
        try {
            OneSignal.getTags(tags -> sendProductViewed(product2, tags));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }
    public static void sendAppId() {
        try {
            JSONObject tags = new JSONObject();
            tags.put("appid", AppConfig.APP_ID);
            OneSignal.sendTags(tags);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    public static void identifyUser(String userEmail) {
        try {
            // The email is always sent; the external user ID and the region and city tags are sent
            // only when a current user with a default address exists.
            OneSignal.setEmail(userEmail);
            JSONObject data_tags = new JSONObject();
            if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().defaultAddress != null) {
                OneSignal.setExternalUserId(UserSession.getCurrentUser().id);
                // State and city are lowercased before sending, e.g. "Texas" becomes "texas".
                data_tags.put("region", UserSession.getCurrentUser().defaultAddress.getState().toLowerCase());
                data_tags.put("city", UserSession.getCurrentUser().defaultAddress.getCity().toLowerCase());
                OneSignal.sendTags(data_tags);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }
    /**
     * Summarises local favorites into one tag: two or more items give the first name plus " and
     * more..", e.g. ["Lipstick", "Mascara"] gives "Lipstick and more.."; one item gives its name
     * alone; none deletes the tag; a null list leaves the tag unchanged.
     */
    public static void updateWishlistTags(Context vContext){
        try{
            DatabaseHelper svDatabaseHelper = new DatabaseHelper(vContext);
            List<Product2> wishlistProducts = CartDatabase.getFavorites(svDatabaseHelper);
            if(wishlistProducts != null){
                if(wishlistProducts.size()>0){
                    if(wishlistProducts.size()>1){
                        String productStr = wishlistProducts.get(0).name+" and more..";
                        OneSignal.sendTag("wishlist_products", productStr);
                    }else {
                        OneSignal.sendTag("wishlist_products", wishlistProducts.get(0).name);
                    }
                }else{
                    OneSignal.deleteTag("wishlist_products");
                }
            }
        }catch (Exception e){
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    /**
     * Rebuilds the cart summary from the database: the last item in the list (index size-1)
     * becomes cart_item with a fresh timestamp, an empty cart deletes both summary tags, and a
     * null list changes nothing.
     */
    public static void updateCartTags(Context context){
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            List<Product2> cartProducts = CartDatabase.getCartItems(databaseHelper, "");

            if (cartProducts != null) {
                if (cartProducts.size() > 0) {
                    String productStr = cartProducts.get(cartProducts.size() - 1).name;
                    OneSignal.sendTag("cart_item", productStr);
                    long timeStampLonger = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    OneSignal.sendTag("last_cart_item_timestamp", String.valueOf(timeStampLonger));
                } else {

                    List<String> lplist = new ArrayList<String>();
                    lplist.add("cart_item");
                    lplist.add("last_cart_item_timestamp");

                    OneSignal.deleteTags(lplist);

                }
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }


    private static void sendCategoryViewed(String coll_handle, JSONObject tags) {
        String categoryIdTag = "category_viewed_" + coll_handle;
        incrementCounter(categoryIdTag, tags);
    }

    private static void sendOrderCompleted(JSONObject tags) {
        String orderIdTag = "order_completed";
        incrementCounter(orderIdTag, tags);
    }

    /**
     * The product tag and both summary tags are deleted together, but only when the product's own
     * cart tag, the first list entry, is among the fetched tags; null tags delete nothing.
     */
    private static void clearCartTags(Product2 product,JSONObject tags){
        List<String> lplist = new ArrayList<String>();
        lplist.add("product_added_to_cart_" + product.productID);
        lplist.add("cart_item");
        lplist.add("last_cart_item_timestamp");
        if(tags!=null){
            if(tags.has(lplist.get(0))){
                OneSignal.deleteTags(lplist);
            }
        }
    }

    /**
     * The product tag is deleted only if present, but the summary is refreshed whenever tags are
     * non-null, even if that tag was absent.
     */
    private static void removeWishlistTags(Product2 product,Context vContext,JSONObject tags){
        String wishlistTag = "product_added_to_wishlist_" + product.getProductID();
        if(tags!=null){
            if(tags.has(wishlistTag)){
                OneSignal.deleteTag(wishlistTag);
            }
            updateWishlistTags(vContext);
        }
    }

    private static void sendProductViewed(Product2 product2, JSONObject tags) {
        String productIdTag = "product_viewed_" + product2.productID;
        incrementCounter(productIdTag, tags);
    }

    /**
     * Tag values are strings, so the stored count is parsed first: a stored "4" sends "5", and a
     * missing tag or null tags send "1". A non-numeric stored value throws inside the try, so
     * nothing is sent.
     */
    public static void incrementCounter(String incrementingTag, JSONObject tags) {
        int incrementBy = 1;

        try {
            if (tags != null && tags.has(incrementingTag)) {
                int alreadyClickedCount = Integer.parseInt(tags.optString(incrementingTag));
                incrementBy = alreadyClickedCount + 1;
            }

            OneSignal.sendTag(incrementingTag, String.valueOf(incrementBy));
        } catch (Exception e) {

            // An exception thrown while logging gets one more logging attempt here.
            try {
                MyApplicationKt.logException(e, false); e.printStackTrace();
            } catch (Exception e1) {
                MyApplicationKt.logException(e1, false); e1.printStackTrace();
            }
        }
    }

    /**
     * The value is the string "True", because tags hold only strings.
     */
    public static void setSilentNotificationEnabled() {
        try {
            OneSignal.sendTag("CanRecieveSilentNotification", "True");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }
}
