/*
 * Stores and queries the app's local shopping data in SQLite through a DatabaseHelper: cart lines,
 * favorites, recently viewed products, recent search keywords and saved addresses. Product custom
 * attributes are serialized to JSON, Base64-encoded on one line, and stored as text, and cart
 * lookups compare that encoded text exactly, so writes and lookups must both go through
 * encodeCustomAttributes. Every database method sets the shared static db handle from the helper
 * it is given before using it. Cart changes also update app-wide state: the cart limit check,
 * box-product logic, the min/max handle map in AppConfig and campaign ids keyed by cart row id,
 * and they fire analytics events. Most methods catch exceptions, log them and return a default
 * instead of throwing.
 */
package app.cart;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.makebeautyinternational.R;
import com.qualaro.model.Address;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.lowcode.bridge.LowCodeBridge;

import analytics2.AppUtils;
import analytics2.AnalyticsTracker;
import analytics2.LanguageManager;

import app.strings.AlertKeys;

import dialogs.AlertHelper;

public class CartDatabase {

    /**
     * Shared by the database methods, each of which reassigns it from its helper before use, so it
     * only holds whichever handle the most recent call obtained; no method relies on a value left
     * by another.
     */
    private static SQLiteDatabase db;

    /**
     * Returns the stored quantity of the cart row matching product id, option title and encoded
     * custom attributes. Returns 0 when product is null, when no row matches, or when the read
     * fails before any row is parsed. If several rows match, the last one read wins.
     */
    public static Integer getCartQuantity(Product2 product, DatabaseHelper databaseHelper){
        Integer quantity=0;
        String cust_attributes;
        if(product!=null) {
            String product_id = product.getProductID();
            String option_title = product.getOptionTitle();

            Cursor res = null;
            try {
                // Encoded the same way addToCart stores it; a null attributes object encodes to
                // empty text and so matches only rows stored with no attributes.
                cust_attributes = encodeCustomAttributes(product.customAttributes);
                db = databaseHelper.getReadableDatabase();
                res=db.rawQuery("SELECT * FROM cart WHERE product_id = ? AND option_value = ? AND custom_attributes = ?",new String[]{String.valueOf(product_id), option_title, cust_attributes});
                while (res.moveToNext()) {
                    // Quantities are written as text by addToCart, so they are parsed here; for
                    // example a stored "3" gives 3. A non-numeric value throws into the catch and
                    // the method returns whatever was parsed before it.
                    quantity =  Integer.parseInt(res.getString(res.getColumnIndex("quantity")));
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }finally {
                // Closing in finally releases the cursor on both the success and the exception
                // path.
                if (res!=null && !res.isClosed()){
                    res.close();
                }
            }
        }
        return quantity;
    }

    /**
     * Returns the option_value of the last cart row with this product id, or an empty string when
     * the product is not in the cart or the query fails.
     */
    public static String getCartOptionValue(String productId, DatabaseHelper databaseHelper){
        String optionValuesOfCartItems = "";

        db = databaseHelper.getReadableDatabase();

        try {
            String selectQuery = "select option_value from cart where "+"product_id = ?";
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(productId)});
            while (c.moveToNext()) {
                optionValuesOfCartItems = c.getString(0);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return optionValuesOfCartItems;
    }

    /**
     * True as soon as at least one recently_viewed row has this product id; the loop just walks
     * every matching row.
     */
    public static boolean isRecentlyViewed(String productId, DatabaseHelper databaseHelper){
        boolean isViewed = false;
        try {
            db = databaseHelper.getReadableDatabase();
            Cursor res=db.rawQuery("SELECT * FROM recently_viewed WHERE product_id = ?",new String[]{String.valueOf(productId)});
            while (res.moveToNext()) {
                isViewed = true;
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return isViewed;
    }
    /**
     * Inserts a new cart row for the product and returns true, or returns false when the cart
     * limit blocks it or any insert step throws. It always inserts rather than merging into an
     * existing row. On success it may also add the configured box product by calling itself.
     */
    public static boolean addToCart(final Product2 product, DatabaseHelper databaseHelper, Context context) {
        try {
            db = databaseHelper.getWritableDatabase();
            boolean isLimitReached = false;
            try {
                // Only consulted when the restriction setting is on. An exception from the check
                // is printed and the add continues as if the limit were not reached.
                if (AppSettings.restrictCartLimitEnabled) {
                    isLimitReached = isCartLimitReached(product);
                }
                if (isLimitReached) {
                    String restricted_cart_limit_msg = LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getCartLimitRestrictedKey(),context.getResources().getString(R.string.toast_cart_quantity_limit_restricted));
                    showToast(context, restricted_cart_limit_msg);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // SQLiteStatement.bindString rejects null, so optional text fields are replaced by
            // empty strings before binding.
            if (product.getOptionString()==null){
                product.setOptionString("");
            }

            // A fresh eight-character handle identifies this exact cart line; updateCartItem later
            // finds the row by line_item_handle rather than by product id.
            product.lineItemHandle = LowCodeBridge.BridgeHelper.generateRandomString(8);
            // Counts as a box product only when both box settings are on and the attributes carry
            // isBoxProduct set to true.
            boolean isBoxProduct = (AppSettings.boxLogicEnabled && AppSettings.boxLogicAndroidEnabled) && product.customAttributes.has("isBoxProduct") && product.customAttributes.getBoolean("isBoxProduct");
            // A product-level campaign id is copied into the attributes for non-box products, so
            // it becomes part of the encoded attribute text stored and matched later.
            if (product.getCampaignId() != null && !isBoxProduct && product.getCampaignId().trim().length() > 0) {
                if (product.customAttributes == null){
                    product.customAttributes = new JSONObject();
                }
                product.customAttributes.put("campaign_id", product.getCampaignId());
            }
            // When no campaign id is attached, a campaign id saved from a notification is used
            // while its stored expiry time has not passed. For example with an expiry of 1000 ms
            // and now at 900 it is attached; at 1100 it is not. An expiry of 0 means none is
            // stored.
            if (!product.getCustomAttributes().has("campaign_id")) {
                // The Timestamp and Date round trip yields just the current time in milliseconds,
                // the same value as System.currentTimeMillis().
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                Date date = new Date(timestamp.getTime());
                long cDate = date.getTime();
                long timeStamp = AppConfig.getNotificationCampaignIdTime(FacebookSdk.getApplicationContext());
                if (timeStamp != 0 && cDate <= timeStamp && !isBoxProduct) {
                    product.customAttributes.put("campaign_id", AppConfig.getNotificationCampaignId(FacebookSdk.getApplicationContext()));
                }
            }
            // Encoding happens after any campaign id has been added, so the stored attribute text
            // includes it.
            String custAttributes = encodeCustomAttributes(product.customAttributes);
            String hideAttributes = encodeHiddenAttributes(product.hideCustomAttributes);

            if (product.getOptionTitle()==null){
                product.setOptionTitle("");
            }

            // Same null-to-empty replacement as above, for the value bound at index 12.
            if (product.getExtra_values()==null){
                product.extra_values = "";
            }

            // Stored as "1" or "0"; getCartItems parses it back and treats only 1 as a custom
            // price.
            int customPrice = 0;
            if(product.customPrice){
                customPrice = 1;
            }

            // Sixteen quoted column names with positional placeholders; the order here must match
            // bind indexes 1 to 16 below.
            String cartQuery = "INSERT INTO cart (\"product_id\",\"name\",\"sku\",\"image_url\",\"selling_price\",\"retail_price\",\"quantity\",\"brand_name\",\"option_id\",\"option_value\",\"available_quantity\",\"extra_value\",\"custom_attributes\",\"line_item_handle\",\"custom_price\",\"hide_custom_attributes\") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

            SQLiteStatement statement = db.compileStatement(cartQuery);
            // String.valueOf turns a null value into the text "null", while name, vendor and the
            // option fields are bound directly, so a null name or vendor makes bindString throw
            // and the method return false.
            statement.bindString( 1, String.valueOf(product.getProductID()) );
            statement.bindString( 2,  product.getName() );
            statement.bindString( 3, String.valueOf(product.getSku()) );
            statement.bindString( 4, String.valueOf(product.getImageUrl()) );
            statement.bindString( 5, String.valueOf(product.getSellingPrice()) );
            statement.bindString( 6, String.valueOf(product.getRetailPrice()) );
            statement.bindString( 7, String.valueOf(product.getQuantity()) );
            statement.bindString( 8, product.getVendor() );
            statement.bindString( 9, product.getOptionString() );
            statement.bindString( 10, product.getOptionTitle() );
            statement.bindString( 11, String.valueOf(product.getAvailableQuantity()) );
            statement.bindString( 12, product.getExtra_values() );
            statement.bindString( 13, custAttributes );
            statement.bindString( 14, product.lineItemHandle );
            statement.bindString( 15, String.valueOf(customPrice) );
            statement.bindString( 16, hideAttributes );

            // executeInsert returns the new row id, which becomes the key for campaign ids that
            // isInCart reads back through the id column.
            String cartId = String.valueOf(statement.executeInsert());
            Log.d("Print cartId---> ", cartId);

            // With min/max rules enabled, the product's handle is recorded under its product id
            // for later checks.
            if (AppSettings.minMaxifyEnabled){
                updateCartProductHandle(product);
            }
            // Saves the product's own campaign id against the new cart row id.
            if (product.getCampaignId() != null && product.getCampaignId().trim().length() > 0) {
                AppConfig.storeCampaignIds(FacebookSdk.getApplicationContext(), cartId, product.getCampaignId());
            }
            // If the attributes hold a campaign id and the notification campaign is still valid,
            // the notification campaign id is stored for the same row id as well.
            if (product.getCustomAttributes().has("campaign_id")) {
                Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                Date date = new Date(timestamp.getTime());
                long cDate = date.getTime();
                long timeStamp = AppConfig.getNotificationCampaignIdTime(FacebookSdk.getApplicationContext());
                if (timeStamp != 0 && cDate <= timeStamp) {
                    AppConfig.storeCampaignIds(FacebookSdk.getApplicationContext(), cartId, AppConfig.getNotificationCampaignId(FacebookSdk.getApplicationContext()));
                }
            }

            /*** Fire  Add to Cart analytics event  ***/
            AnalyticsTracker.trackAddToCartEvent(product, "", "", "", context);

        } catch (Exception e) {
            // Any failure, including from bindString on null text, is logged and reported as
            // false; the box product is then not added.
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
            return false;
        }

        // Runs only after a successful insert. When box logic is on and the configured box product
        // is not yet in the cart, it is added through a recursive call; once that insert succeeds
        // the box product is found in the cart, so the recursion stops. The recursive call's
        // result is ignored and this call still returns true.
        final boolean isBoxProduct = (AppSettings.boxLogicEnabled && AppSettings.boxLogicAndroidEnabled) && !isBoxProductInCart(AppSettings.boxProduct);
        if(isBoxProduct){
            databaseHelper = MyApplicationKt.companion.getInstance().getDatabaseHelper();
            addToCart(AppSettings.boxProduct, databaseHelper, context);
        }
        return true;
    }

    /**
     * Inserts a favorites row and fires two wishlist analytics events; failures are logged and
     * nothing is returned.
     */
    public static void addToFavorites(final Product2 product, DatabaseHelper databaseHelper, Context context) {
        try {
            // Missing rating values default to 0 so the rating columns hold numbers rather than
            // the text "null".
            if(product.getRatingCount() == null){
                product.setRatingCount(0);
            }
            if(product.getAverageRating() == null){
                product.setAverageRating((float) 0.0);
            }
            db = databaseHelper.getWritableDatabase();

            // Null sku becomes an empty string; the image URL, name and vendor are bound directly,
            // so a null in any of those makes bindString throw into the catch.
            if(product.getSku() == null){
                product.setSku("");
            }

            String cartQuery = "INSERT INTO favorites (\"product_id\",\"name\",\"sku\",\"image_url\",\"selling_price\",\"retail_price\",\"brand_name\",\"rating_total\",\"rating_count\") VALUES(?,?,?,?,?,?,?,?,?) ";

            SQLiteStatement s = db.compileStatement(cartQuery);
            s.bindString( 1, String.valueOf(product.getProductID()) );
            s.bindString( 2,  product.getName() );
            s.bindString( 3, String.valueOf(product.getSku()) );
            s.bindString( 4, product.getImageUrl() );
            s.bindString( 5, String.valueOf(product.getSellingPrice()) );
            s.bindString( 6, String.valueOf(product.getRetailPrice()) );
            s.bindString( 7, product.getVendor() );
            s.bindString( 8, String.valueOf(product.getAverageRating()) );
            s.bindString( 9, String.valueOf(product.getRatingCount()) );

            s.execute();

            // Properties for the generic wishlist event; the price and quantity are whatever the
            // product currently holds.
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Type", "Product");
            eventProperties.put("Item Id", product.getProductID());
            eventProperties.put("Name", product.getName());
            eventProperties.put("App Name", AppConfig.APP_NAME);
            eventProperties.put("price", product.getSellingPrice());
            eventProperties.put("quantity", product.getQuantity());

            AnalyticsTracker.trackEvent("Added To Wishlist", eventProperties, context);
            AnalyticsTracker.trackAddToWishlist(context, product);

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }
    /**
     * Records a search keyword by trying an insert first; if that execSQL throws, it falls back to
     * incrementing the existing row's count for the keyword. The count argument is only used on
     * the insert path.
     */
    public static void saveRecentSearch(String keyword, Integer count, DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();

            String cartQuery = "INSERT INTO recently_searched " +
                    " (\"keyword\",\"count\") " +
                    " VALUES(?,?)";

            db.execSQL(cartQuery, new Object[]{String.valueOf(keyword), String.valueOf(count)});
        } catch (Exception e) {
            try {
                db = databaseHelper.getWritableDatabase();
                // SQLite converts the text '1' to a number in arithmetic, so a stored count of 4
                // becomes 5.
                String cartQuery = "UPDATE recently_searched" +
                        " SET count = count + '1'" +
                        " WHERE keyword = ? ";
                db.execSQL(cartQuery, new Object[]{String.valueOf(keyword)});
            } catch (Exception ex) {
                MyApplicationKt.logException(e, false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Inserts a recently_viewed row; double quotes are removed from the name, so a name such as
     * 12" Mirror is stored without the quote. A null name throws and the insert is skipped after
     * logging.
     */
    public static void addRecentlyViewed(Product2 product, DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();

            String cartQuery = "INSERT INTO recently_viewed (\"product_id\",\"name\",\"sku\",\"image_url\",\"selling_price\",\"retail_price\",\"brand_name\",\"rating_total\",\"rating_count\") VALUES(?,?,?,?,?,?,?,?,?) ";

            db.execSQL(cartQuery, new Object[]{
                    String.valueOf(product.getProductID()),
                    product.getName().replaceAll("\"",""),
                    String.valueOf(product.getSku()),
                    String.valueOf(product.getImageUrl()),
                    String.valueOf(product.getSellingPrice()),
                    String.valueOf(product.getRetailPrice()),
                    String.valueOf(product.getVendor()),
                    String.valueOf(product.getAverageRating()),
                    String.valueOf(product.getRatingCount())
            });
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the insert statement ran without throwing. The zip code is passed as
     * is, while the other fields go through String.valueOf and store "null" for missing values.
     */
    public static boolean insertAddress(Address address, DatabaseHelper databaseHelper) {
        boolean success = false;
        try {
            db = databaseHelper.getWritableDatabase();
            String cartQuery = "INSERT INTO user (\"firstname\",\"lastname\",\"address1\",\"address2\",\"city\",\"state\",\"pincode\",\"country\",\"email\",\"phonenumber\") VALUES(?,?,?,?,?,?,?,?,?,?) ";

            db.execSQL(cartQuery, new Object[]{
                    String.valueOf(address.getFirstName()),
                    String.valueOf(address.getLastName()),
                    String.valueOf(address.getAddress1()),
                    String.valueOf(address.getAddress2()),
                    String.valueOf(address.getCity()),
                    String.valueOf(address.getState()),
                    address.getZipcode(),
                    String.valueOf(address.getCountry()),
                    String.valueOf(address.getEmail()),
                    String.valueOf(address.getPhone())
            });
            success = true;
            Log.d("Insertion:","Completed Successfully");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Checks whether the product is already a cart line. A first pass over rows with the same
     * product id and option title looks for a row with a stored campaign id; if found, that id is
     * written into the product's own attributes, mutating the caller's object, and the encoded
     * text is rebuilt. The second query then matches id, option title and attributes, or only id
     * and option title for box products.
     */
    public static boolean isInCart(Product2 product, DatabaseHelper databaseHelper) {
        boolean result = false;
        String cust_attributes = null;
        boolean isBoxProduct = false;
        String prodId = product.getProductID();
        String optionTitle = product.getOptionTitle();
        cust_attributes = encodeCustomAttributes(product.customAttributes);
        try {
            // If customAttributes is null, has throws here, so the first pass is skipped,
            // isBoxProduct stays false and the second query matches against the empty encoding.
            isBoxProduct = (AppSettings.boxLogicEnabled && AppSettings.boxLogicAndroidEnabled) && product.customAttributes.has("isBoxProduct") && product.customAttributes.getBoolean("isBoxProduct");

            String id;

            db = databaseHelper.getReadableDatabase();

            Cursor res = db.rawQuery("SELECT * FROM cart WHERE product_id = ? AND option_value = ?",new String[]{String.valueOf(prodId), optionTitle});

            while (res.moveToNext()) {

                id = res.getString(res.getColumnIndex("id"));
                // The first row whose id has a stored campaign id wins; the loop stops there after
                // closing the cursor.
                if (!AppConfig.getStoredCampaignId(FacebookSdk.getApplicationContext(), id).isEmpty()) {
                    product.customAttributes.put("campaign_id", AppConfig.getStoredCampaignId(FacebookSdk.getApplicationContext(), id));
                    cust_attributes = encodeCustomAttributes(product.customAttributes);
                    res.close();
                    break;
                }
            }
            // The handle is closed here, which is why the second block obtains a new one from the
            // helper.
            db.close();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        try {
            db = databaseHelper.getReadableDatabase();

            String query = "";
            String[] parms;
            // Box products are matched without their attributes, so any row with the same id and
            // option title counts as present.
            if (!isBoxProduct){
                query = "SELECT * FROM cart WHERE product_id = ? AND option_value = ? AND custom_attributes = ?";
                parms = new String[]{String.valueOf(prodId), optionTitle, cust_attributes};
            }else {
                query = "SELECT * FROM cart WHERE product_id = ? AND option_value = ?";
                parms = new String[]{String.valueOf(prodId), optionTitle};
            }
            Cursor res = db.rawQuery(query, parms);

            while (res.moveToNext()) {
                result = true;
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when at least one favorites row has this product id.
     */
    public static boolean isFavorite(String productId, DatabaseHelper databaseHelper){
        boolean isFavorite = false;

        try {
            db = databaseHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM favorites WHERE product_id = ?";
            Cursor res=db.rawQuery(selectQuery,new String[]{String.valueOf(productId)});

            while (res.moveToNext()) {
                isFavorite = true;
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return isFavorite;
    }

    /**
     * Matches on the exact stored name, so a line counts only if its name text is identical.
     */
    public static boolean isInCartByName(DatabaseHelper databaseHelper, String productName) {
        boolean result = false;
        try {
            db = databaseHelper.getReadableDatabase();
            String query = "SELECT * FROM cart WHERE name = ?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(productName)});
            while (cursor.moveToNext()) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the app-wide helper; through isInCart this can add a campaign_id to the box product's
     * attributes as a side effect.
     */
    public static boolean isBoxProductInCart(Product2 boxProduct){
        return isInCart(boxProduct, MyApplicationKt.companion.getInstance().getDatabaseHelper());
    }

    /**
     * Wraps the toast so that a failure to show it is only printed and never interrupts a cart
     * operation.
     */
    public static void showToast(Context context, String message){
        try {
            AppUtils.showToast(context, message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rewrites quantity, price, custom price flag, extra values and both attribute columns of the
     * row whose line_item_handle matches the product's. Returns true once the statement runs, even
     * if no row has that handle, and false when the limit check blocks it or a step throws, for
     * example on a null quantity or price.
     */
    public static Boolean updateCartItem(final Product2 product) {
        try {
            DatabaseHelper databaseHelper = MyApplicationKt.companion.getInstance().getDatabaseHelper();
            String productNotes = product.getOptionTitle();
            if (productNotes == null){
                productNotes = "";
            }

            try {
                // Keeps the option title the row was stored under, so a later lookup by option
                // title can still find the old row after optionTitle changes; on an exception the
                // current title or an empty string is used.
                if (product.prevOptionTitle == null || product.prevOptionTitle.length() == 0) {
                    product.prevOptionTitle = product.optionTitle;
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
                product.prevOptionTitle = productNotes;
            }

            try {
                // A limit reached stops the update; an exception from the check is printed and the
                // update goes ahead.
                if (AppSettings.restrictCartLimitEnabled && isCartLimitReached(product)) return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            int customPrice = 0;
            if(product.customPrice){
                customPrice = 1;
            }

            String custAttributes = encodeCustomAttributes(product.customAttributes);
            String hideAttributes = encodeHiddenAttributes(product.hideCustomAttributes);

            db = databaseHelper.getWritableDatabase();
            String cartItemQuery = "UPDATE cart SET " +
                    "quantity = ? , " +
                    "selling_price = ? , " +
                    "custom_price = ? , " +
                    "extra_value = ? , " +
                    "custom_attributes = ? , " +
                    "hide_custom_attributes = ? " +
                    " WHERE line_item_handle = ?";

            SQLiteStatement statement = db.compileStatement(cartItemQuery);
            statement.bindString( 1, product.getQuantity().toString() );
            statement.bindString( 2, product.getSellingPrice().toString() );
            statement.bindString( 3, String.valueOf(customPrice) );
            statement.bindString( 4, String.valueOf(product.extra_values) );
            statement.bindString( 5, custAttributes );
            statement.bindString( 6, hideAttributes );
            statement.bindString( 7, String.valueOf(product.lineItemHandle) );

            statement.execute();

            return true;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Moves a cart row to the product's current option title and rewrites its quantity and price.
     * The row is found by product id, prevOptionTitle and encoded attributes; for example with
     * prevOptionTitle "Red" and optionTitle "Blue", the "Red" row becomes "Blue". Returns true
     * once the statement runs, whether or not a row matched.
     */
    public static Boolean updateCartOptionValue(final Product2 product) {
        try {
            DatabaseHelper databaseHelper = MyApplicationKt.companion.getInstance().getDatabaseHelper();

            String productNotes = product.getOptionTitle();
            if (productNotes == null){
                productNotes = "";
            }

            try {
                if (product.prevOptionTitle == null || product.prevOptionTitle.length() == 0) {
                    product.prevOptionTitle = product.optionTitle;
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
                product.prevOptionTitle = productNotes;
            }

            try {
                if (AppSettings.restrictCartLimitEnabled && isCartLimitReached(product)) return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String custAttributes = encodeCustomAttributes(product.customAttributes);

            db = databaseHelper.getWritableDatabase();
            // Quantity and price are placed into the statement text as quoted literals, while the
            // option value and the match fields are bound as parameters 1 to 4.
            String cartItemQuery = "UPDATE cart SET quantity = '" + product.getQuantity().toString() + "' , " +
                        "selling_price = '" + product.getSellingPrice().toString() + "' , " +
                        "option_value = ? " +
                        " WHERE product_id = ? AND option_value = ? AND custom_attributes = ?";
            SQLiteStatement update = db.compileStatement(cartItemQuery);
            update.bindString( 1, productNotes );
            update.bindString( 2, String.valueOf(product.getProductID()) );
            // When both prevOptionTitle and optionTitle are null, this binds null and throws, so
            // the method returns false.
            update.bindString( 3, product.prevOptionTitle );
            update.bindString( 4, custAttributes );
            update.execute();

            return true;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Adds the product's quantity to the quantity already stored and writes the sum back; for
     * example 2 stored plus 3 requested gives 5. Also sets price and the current option title,
     * matching the row by product id, prevOptionTitle and attributes.
     */
    public static Boolean mergeCartQuantity(final Product2 product) {
        try {
            DatabaseHelper databaseHelper = MyApplicationKt.companion.getInstance().getDatabaseHelper();
            String productNotes = product.getOptionTitle();
            if (productNotes == null){
                productNotes = "";
            }

            try {
                if (product.prevOptionTitle == null || product.prevOptionTitle.length() == 0) {
                    product.prevOptionTitle = product.optionTitle;
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
                product.prevOptionTitle = productNotes;
            }

            // The stored quantity is read by the current option title, while the update finds its
            // row by prevOptionTitle; both refer to the same row only when the two titles are
            // equal.
            Integer existingQuantity = CartDatabase.getCartQuantity(product, databaseHelper);

            // Unboxing throws if the product's quantity is null, which ends in the catch with
            // false.
            Integer mergedQuantity = product.getQuantity() + existingQuantity;
            String custAttributes = encodeCustomAttributes(product.customAttributes);

            db = databaseHelper.getWritableDatabase();
            String cartItemQuery = "UPDATE cart SET quantity = '" + mergedQuantity.toString() + "' , " +
                        "selling_price = '" + product.getSellingPrice().toString() + "' , " +
                        "option_value = ? " +
                        " WHERE product_id = ? AND option_value = ? AND custom_attributes = ?";
            SQLiteStatement update = db.compileStatement(cartItemQuery);
            update.bindString( 1, productNotes );
            update.bindString( 2, String.valueOf(product.getProductID()) );
            update.bindString( 3, product.prevOptionTitle );
            update.bindString( 4, custAttributes );
            update.execute();

            return true;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Refreshes name, prices and option fields on every cart row with this product id, whatever
     * their options or attributes. Prices are formatted with two decimals in the device locale, so
     * 12.5 becomes "12.50" under an English locale. The handle is closed afterwards.
     */
    public static void updateCartPrices(Product2 product, DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("name", product.name);
            values.put("selling_price", String.format(Locale.getDefault(), "%.2f", product.sellingPrice));
            values.put("retail_price", String.format(Locale.getDefault(),"%.2f", product.retailPrice));
            values.put("option_id", product.optionString != null ? product.optionString : "");
            values.put("option_value", product.optionTitle != null ? product.optionTitle : "");

            db.update("cart", values, "product_id = ?", new String[]{product.productID});

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the quantity against the product's maximum without touching the database and
     * records the outcome in AppSettings.minMaxifyCombineProductValid. With a maximum of 5,
     * quantity 5 shows the alert and returns false with the flag true; 6 shows the alert and
     * returns false with the flag false; 4, or no maximum at all, returns true with the flag true.
     */
    public static boolean checkMaxInventory(Product2 product, Activity activity){
        if (product.getMax_inventory_quantity() != null) {
            if (product.quantity.equals(product.getMax_inventory_quantity())) {
                AppSettings.minMaxifyCombineProductValid = true;
                String message = AppSettings.minMaxifyCombineProductMaximumAlertMsg;
                // The alert text comes from settings and has its quantity and product name
                // placeholders filled in before it is shown.
                message = message.replace("{{ProductMaxQuantity}}", product.getMax_inventory_quantity().toString());
                message = message.replace("{{ProductName}}", product.getName());
                new AlertHelper().show(activity, AppSettings.minMaxifyAlertTitleMsg, message);
                return false;
            } else if (product.quantity > product.getMax_inventory_quantity()) {
                AppSettings.minMaxifyCombineProductValid = false;
                String message = AppSettings.minMaxifyCombineProductMaximumAlertMsg;
                message = message.replace("{{ProductMaxQuantity}}", product.getMax_inventory_quantity().toString());
                message = message.replace("{{ProductName}}", product.getName());
                new AlertHelper().show(activity, AppSettings.minMaxifyAlertTitleMsg, message);
                return false;
            } else {
                AppSettings.minMaxifyCombineProductValid = true;
                return true;
            }
        } else {
            AppSettings.minMaxifyCombineProductValid = true;
            return true;
        }
    }

    /**
     * Same pattern for the minimum, with isSilent suppressing the alert. With a minimum of 2,
     * quantity 2 returns false with the flag true, 1 returns false with the flag false, and 3
     * returns true. The minimum must be set, since otherwise the comparison below unboxes null and
     * throws.
     */
    public static boolean checkMinInventory(Product2 product, Boolean isSilent, Activity activity){
        boolean result = false;
        if (product.quantity.equals(product.getMin_inventory_quantity())){
            AppSettings.minMaxifyCombineProductValid = true;
            result = false;
            if (!isSilent){
                String message = AppSettings.minMaxifyCombineProductMinimumAlertMsg;
                message = message.replace("{{ProductMinQuantity}}", product.getMin_inventory_quantity().toString());
                message = message.replace("{{ProductName}}", product.getName());
                new AlertHelper().show(activity, AppSettings.minMaxifyAlertTitleMsg, message);
            }
        }else if (product.quantity < product.getMin_inventory_quantity()){
            AppSettings.minMaxifyCombineProductValid = false;
            result = false;
            if (!isSilent){
                String message = AppSettings.minMaxifyCombineProductMinimumAlertMsg;
                message = message.replace("{{ProductMinQuantity}}", product.getMin_inventory_quantity().toString());
                message = message.replace("{{ProductName}}", product.getName());
                new AlertHelper().show(activity, AppSettings.minMaxifyAlertTitleMsg, message);
            }
        }else {
            AppSettings.minMaxifyCombineProductValid = true;
            result = true;
        }
        return result;
    }

    /**
     * Reports whether the cart already holds at least the restricted limit for this line. The
     * stored quantity is read only when the requested quantity reaches the limit. With a limit of
     * 5: a request of 3 returns false without a read; a request of 5 with 4 stored returns false,
     * with 5 stored returns true, and with 6 stored shows a toast and returns true.
     */
    public static boolean isCartLimitReached(Product2 product){
        String restricted_cart_limit_msg;
        boolean isLimitReached = false;
        // This local is a DatabaseHelper and hides the static db field inside this method.
        DatabaseHelper db = MyApplicationKt.companion.getInstance().getDatabaseHelper();
        if (AppSettings.restricted_cart_limit <= product.quantity) {
            int c = getCartQuantity(product, db);
            if (AppSettings.restricted_cart_limit < c) {
                restricted_cart_limit_msg = LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getCartLimitRestrictedKey(),FacebookSdk.getApplicationContext().getResources().getString(R.string.toast_cart_quantity_limit_restricted));
                showToast(FacebookSdk.getApplicationContext(), restricted_cart_limit_msg);
            }
            if (AppSettings.restricted_cart_limit <= c) {
                isLimitReached = true;
            }
        }
        return isLimitReached;
    }

    /**
     * Maps the product id to its handle, or to an empty string when there is none, and persists
     * the map. Because the key is the product id, two cart lines of one product share a single
     * entry.
     */
    public static void updateCartProductHandle(final Product2 product){
        if (product.getHandle() != null) {
            AppConfig.cartProductsHandle.put(product.getProductID(), product.getHandle());
        } else {
            AppConfig.cartProductsHandle.put(product.getProductID(), "");
        }
        AppUtils.saveCartHandles(FacebookSdk.getApplicationContext());
    }

    /**
     * Adds a column with a default when the table lacks it. A query with LIMIT 0 returns no rows
     * but still reports the column names, which is how the column is detected. With quoting on, a
     * default of abc becomes 'abc'. Table, column and type text go into the SQL unescaped, and
     * failures are only logged.
     */
    public static void ensureColumn(DatabaseHelper databaseHelper, String tableName, String newColName, String colType, String defaultVal, boolean quoteDefaultVal) {
        if (quoteDefaultVal) {
            defaultVal = String.format("'%s'", defaultVal);
        }

        Cursor c = null;
        try {
            db = databaseHelper.getWritableDatabase();
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            int columnIndex = c.getColumnIndex(newColName);
            if (columnIndex == -1) {
                databaseHelper.getReadableDatabase().execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + newColName + " " + colType + " DEFAULT " + defaultVal);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Empties every user table while keeping the schema. Table names are collected first and rows
     * deleted afterwards, so the cursor is fully read before any table changes; tables starting
     * with sqlite_ belong to SQLite itself and are left alone.
     */
    public static void clearAllTables(DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();
            final Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            try {
                // Iterate over all tables and clear them
                final List<String> tables = new ArrayList<>(c.getCount());
                while (c.moveToNext()) {
                    tables.add(c.getString(0));
                }

                for (String table : tables) {
                    // skip internal table
                    if (table.startsWith("sqlite_")) {
                        continue;
                    }
                    db.execSQL("delete from " + table);
                }
            } finally {
                c.close();
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes every favorites row and logs failures.
     */
    public static void clearFavorites(DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();
            db.execSQL("DELETE FROM favorites");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored search keyword.
     */
    public static void clearRecentSearches(DatabaseHelper databaseHelper){
        try {
            db = databaseHelper.getWritableDatabase();
            db.execSQL("DELETE FROM recently_searched");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes every recently viewed row.
     */
    public static void clearRecentlyViewed(DatabaseHelper databaseHelper){
        try {
            db = databaseHelper.getWritableDatabase();
            db.execSQL("DELETE FROM recently_viewed");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the cart row matching product id, option title (null treated as empty) and encoded
     * attributes, then drops the min/max handle and fires the removal event. With box logic on,
     * when the count reports one item left and the first row's first attribute key is
     * isBoxProduct, the whole cart is cleared.
     */
    public static void removeFromCart(final Product2 product) {

        try {
            DatabaseHelper databaseHelper = MyApplicationKt.companion.getInstance().getDatabaseHelper();

            final String optionValue = product.optionTitle != null ? product.optionTitle : "";
            String custAttributes = encodeCustomAttributes(product.customAttributes);

            db = databaseHelper.getWritableDatabase();
            String removeFromCartQuery = "DELETE FROM cart WHERE product_id = ? AND option_value = ? AND custom_attributes = ?";
            SQLiteStatement delete = db.compileStatement(removeFromCartQuery);
            delete.bindString( 1, String.valueOf(product.productID) );
            delete.bindString( 2, optionValue );
            delete.bindString( 3, custAttributes );
            delete.execute();

            if (AppSettings.minMaxifyEnabled){
                removeCartHandle(product);
            }

            // Clear the cart when only the box product is left in it
            if (AppSettings.boxLogicAndroidEnabled && getCartCount(databaseHelper) == 1) {
                // Only the first key of the first row's attributes is checked; a row with no
                // attributes makes names() throw here, which lands in the catch and skips the
                // removal analytics event.
                List<Product2> cartItems = getCartItems(databaseHelper, "");
                String attributeName = cartItems.get(0).customAttributes.names().get(0).toString();

                if (attributeName.equalsIgnoreCase("isBoxProduct")){
                    clearCart(databaseHelper);
                }
            }

            AnalyticsTracker.trackRemoveFromCart(FacebookSdk.getApplicationContext(), product);

        } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();

        }
    }

    /**
     * Deletes every favorites row for the product id and fires two wishlist-removal analytics
     * events; failures are logged.
     */
    public static void removeFromFavorites(final Product2 product, DatabaseHelper databaseHelper, Context context) {
        try {
            db = databaseHelper.getWritableDatabase();
            String removeFromFavoritesQuery = "DELETE FROM favorites WHERE product_id = ?";
            db.execSQL(removeFromFavoritesQuery, new Object[]{String.valueOf(product.getProductID())});

            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Type", "Product");
            eventProperties.put("Item Id", product.getProductID());
            eventProperties.put("Name", product.getName());
            eventProperties.put("App Name", AppConfig.APP_NAME);
            eventProperties.put("price", product.getSellingPrice());
            eventProperties.put("quantity", product.getQuantity());

            AnalyticsTracker.trackEvent("Removed From Wishlist", eventProperties, context);
            AnalyticsTracker.trackWebEngageRemoveFromWishlist(product);

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Deletes every recently viewed row for the product id.
     */
    public static void removeRecentlyViewed(final String product_id, DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();
            String removeFromFavoritesQuery = "DELETE FROM recently_viewed WHERE product_id = ?";
            db.execSQL(removeFromFavoritesQuery, new Object[]{String.valueOf(product_id)});
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the delete statement runs, even if no address has that id.
     */
    public static boolean deleteAddress(String address_id, DatabaseHelper databaseHelper) {
        boolean result = false;
        try {
            db = databaseHelper.getWritableDatabase();
            String removeAddressQuery = "DELETE FROM user WHERE id = ?";
            db.execSQL(removeAddressQuery, new Object[]{String.valueOf(address_id)});

            result = true;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes the product's entry from the handle map and persists it; the entry is keyed by
     * product id, so it goes even if another line of that product remains.
     */
    public static void removeCartHandle(final Product2 cartItem){
        AppConfig.cartProductsHandle.remove(cartItem.getProductID());
        AppUtils.saveCartHandles(FacebookSdk.getApplicationContext());
    }

    /**
     * Deletes recently viewed rows older than the given number of days. Slashes in the stored
     * timestamp become dashes and the result is compared as text with date('now', '-N day'), so
     * for days 30 the cutoff is today minus 30 in year-month-day form; the text comparison follows
     * date order only for year-first values. The handle is closed afterwards.
     */
    public static void deleteRecentlyViewedOlderThan(DatabaseHelper databaseHelper, final int days) {
        try {
            db = databaseHelper.getWritableDatabase();
            String removeFromFavoritesQuery = "DELETE FROM recently_viewed WHERE REPLACE(timestamp, '/', '-') < date('now', '-"+days+" day')";
            db.execSQL(removeFromFavoritesQuery);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every cart row whose name equals the given text exactly; exceptions are only
     * printed.
     */
    public static void removeCartItemByName(DatabaseHelper databaseHelper, String name) {
        try {
            db = databaseHelper.getWritableDatabase();
            String cartQuery = "DELETE FROM cart WHERE name = ?";
            db.execSQL(cartQuery, new Object[]{String.valueOf(name)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the cart table and, with min/max rules on, clears the saved product handles as well.
     */
    public static void clearCart(DatabaseHelper databaseHelper) {
        try {
            db = databaseHelper.getWritableDatabase();
            db.execSQL("DELETE FROM cart");

            //Reset cart handles
            if (AppSettings.minMaxifyEnabled){
                AppUtils.clearCartHandles(FacebookSdk.getApplicationContext());
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Joins the product id of every cart row with a leading comma before each one, so ids 12 and
     * 34 give ",12,34" and an empty cart gives an empty string. A product in several rows appears
     * several times.
     */
    public static String getCartProductIds(DatabaseHelper databaseHelper) {
        String productIds = "";
        try {
            String selectQuery = "SELECT product_id FROM cart";
            db = databaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                String product_id = c.getString(c.getColumnIndex("product_id"));
                productIds += "," + product_id;
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return productIds;
    }

    /**
     * Counts cart contents, skipping rows whose attributes set vjr_hidden_product to true. With
     * showLineItemCount on it sums quantities, otherwise it counts rows; two visible rows with
     * quantities 2 and 3 give 5 or 2. A failure partway returns the count so far.
     */
    public static Integer getCartCount(DatabaseHelper databaseHelper) {
        int count = 0;
        try {
            db = databaseHelper.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT * FROM cart", null);
            byte[] custom_attributes;
            // Declared outside the loop, so if decoding a row throws, the attributes left from the
            // previous row decide that row's hidden check.
            JSONObject custom_attribs = null;

            while (c.moveToNext()) {

                try {
                    String custAttributes = c.getString(c.getColumnIndex("custom_attributes"));
                    if (custAttributes.length() == 0) {
                        custom_attribs = null;
                    } else {
                        custom_attributes = Base64.decode(custAttributes, Base64.DEFAULT);
                        String custAttribsString = new String(custom_attributes, StandardCharsets.UTF_8);
                        custom_attribs = new JSONObject(custAttribsString);
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
                if( custom_attribs!=null ) {
                    if (custom_attribs.has ("vjr_hidden_product") ) {
                        if (custom_attribs.getBoolean ( "vjr_hidden_product" ) ) {
                            continue;
                        }
                    }
                }

                if (AppSettings.showLineItemCount){
                    count = count + Integer.parseInt(c.getString(c.getColumnIndex("quantity")));
                }else {
                    count += 1;
                }
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Reverses encodeHiddenAttributes: Base64 to UTF-8 text to a JSONArray. Returns null for empty
     * decoded text and for input that fails to decode or parse.
     */
    public static JSONArray decodeHiddenAttributes(String custAttributes) {
        JSONArray custom_attribs = null;
        try {
            byte[] custom_attributes = Base64.decode(custAttributes, 0);
            String custAttribsString = new String(custom_attributes, StandardCharsets.UTF_8);
            if (custAttribsString.length() > 0) {
                custom_attribs = new JSONArray(custAttribsString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return custom_attribs;
    }

    /**
     * Serializes the array to JSON, encodes it as Base64 and strips newlines. A null array returns
     * an empty string and an empty array is encoded from empty text. Base64.DEFAULT inserts line
     * breaks, so removing them keeps the stored value on one line.
     */
    public static String encodeHiddenAttributes(JSONArray custom_attributes) {
        if (custom_attributes == null) return "";
        String value = "";
        try {
            if (custom_attributes.length() > 0) {
                value = custom_attributes.toString();
            } else {
                value = "";
            }
            String encoded;
            encoded = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            value = encoded;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return value.replaceAll("\\n", "");
    }

    /**
     * Same encoding for an attribute object; this exact text is what cart queries compare, so two
     * objects match only when toString produces identical JSON. A null object returns an empty
     * string.
     */
    public static String encodeCustomAttributes(JSONObject custom_attributes){
        if (custom_attributes == null) return "";
        String value = "";
        try {
            if (custom_attributes.length() > 0) {
                value = custom_attributes.toString();
            } else {
                value = "";
            }
            String encoded;
            encoded = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            value = encoded;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return value.replaceAll("\\n", "");
    }

    /**
     * Rebuilds cart products from rows. The condition is appended directly after the table name,
     * so it must begin with a space, such as " WHERE quantity > 1", or be empty for all rows. A
     * null helper gives an empty list. A row whose numeric text fails to parse throws and ends the
     * read, returning the rows built so far.
     */
    public static List<Product2> getCartItems(DatabaseHelper databaseHelper, String condition) {
        List<Product2> cartItems = new ArrayList<>();

        if(databaseHelper != null){
            try {
                db = databaseHelper.getReadableDatabase();
                Cursor res = db.rawQuery("SELECT * FROM cart" + condition, null);
                while (res.moveToNext()) {
                    Product2 product = new Product2();
                    // Defaults to false and is set later from the vjr_hidden_product attribute
                    // when that key exists.
                    product.renreLor = false;
                    product.setProductID(res.getString(res.getColumnIndex("product_id")));
                    product.setName(res.getString(res.getColumnIndex("name")));
                    product.setSku(res.getString(res.getColumnIndex("sku")));
                    product.setImageUrl(res.getString(res.getColumnIndex("image_url")));
                    product.setSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));
                    // The original selling price starts equal to the stored selling price.
                    product.setOriginalSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));
                    product.setRetailPrice(Float.parseFloat(res.getString(res.getColumnIndex("retail_price"))));
                    product.setQuantity(Integer.parseInt(res.getString(res.getColumnIndex("quantity"))));
                    product.setVendor(res.getString(res.getColumnIndex("brand_name")));
                    product.setOptionString(res.getString(res.getColumnIndex("option_id")));
                    product.setOptionTitle(res.getString(res.getColumnIndex("option_value")));
                    product.setOptionName(res.getString(res.getColumnIndex("option_value")));
                    product.setExtra_values(res.getString(res.getColumnIndex("extra_value")));
                    product.cartRowID = res.getString(res.getColumnIndex("id"));
                    product.lineItemHandle = res.getString(res.getColumnIndex("line_item_handle"));
                    // Only a stored 1 marks the line as custom-priced; any other number leaves the
                    // flag as constructed.
                    int customPrice = Integer.parseInt(res.getString(res.getColumnIndex("custom_price")));
                    if(customPrice == 1){
                        product.customPrice = true;
                    }

                    // A decode failure is logged and the row is still added without freshly
                    // decoded attributes.
                    try {
                        String custAttributes = res.getString(res.getColumnIndex("custom_attributes"));
                        if (custAttributes.length() == 0) {
                            product.customAttributes = null;
                        } else {
                            byte[] custom_attributes = Base64.decode(custAttributes, Base64.DEFAULT);
                            String custAttribsString = new String(custom_attributes, StandardCharsets.UTF_8);
                            JSONObject custom_attribs = new JSONObject(custAttribsString);
                            product.customAttributes = custom_attribs;
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }

                    String hideCustAttributes = res.getString(res.getColumnIndex("hide_custom_attributes"));
                    product.hideCustomAttributes = decodeHiddenAttributes(hideCustAttributes);

                    // Hidden-product flag and campaign id are lifted from the decoded attributes
                    // onto the product.
                    if (product.customAttributes!=null){
                        if(product.customAttributes.has("vjr_hidden_product")) {
                            product.renreLor = product.customAttributes.getBoolean("vjr_hidden_product");
                        }
                        if(product.customAttributes.has("campaign_id")) {
                            product.campaignId = product.customAttributes.getString("campaign_id");
                        }
                    }

                    product.setAvailableQuantity(Integer.parseInt(res.getString(res.getColumnIndex("available_quantity"))));
                    // Retail price is raised to the selling price when lower; retail 8 with
                    // selling 10 yields retail 10.
                    if (product.getRetailPrice() < product.getSellingPrice()) {
                        product.setRetailPrice(product.getSellingPrice());
                    }
                    // Rows without a name are left out of the result.
                    if (product.getName() != null) {
                        cartItems.add(product);
                    }
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        }

        return cartItems;
    }

    /**
     * Reads name, ids, image, vendor and prices from every favorites row; the stored rating
     * columns are not read back. A parse failure ends the read with the products built so far.
     */
    public static List<Product2> getFavorites(DatabaseHelper databaseHelper) {
        List<Product2> favorites = new ArrayList<>();
        try {
            db = databaseHelper.getReadableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM favorites", null);
            while (res.moveToNext()) {
                Product2 product = new Product2();
                product.setProductID(res.getString(res.getColumnIndex("product_id")));
                product.setName(res.getString(res.getColumnIndex("name")));
                product.setSku(res.getString(res.getColumnIndex("sku")));
                product.setImageUrl(res.getString(res.getColumnIndex("image_url")));
                product.setSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));

                product.setRetailPrice(Float.parseFloat(res.getString(res.getColumnIndex("retail_price"))));


                product.setVendor(res.getString(res.getColumnIndex("brand_name")));
                favorites.add(product);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return favorites;
    }

    /**
     * Returns the text of the second column of each recently_searched row. The filter follows the
     * table name and a space, for example "ORDER BY count DESC", or is empty for all rows.
     */
    public static List<String> getRecentSearches(String filter, DatabaseHelper databaseHelper){
        List<String> favorites = new ArrayList<String>();
        try {

            final String selectQuery = "SELECT * FROM recently_searched " + filter;
            db = databaseHelper.getReadableDatabase();
            Cursor res = db.rawQuery(selectQuery, null);

            // moveToFirst followed by do-while visits the same rows as a plain moveToNext loop and
            // adds nothing for an empty result.
            if (res.moveToFirst()) {
                do {
                    String product_id = res.getString(1);
                    favorites.add(product_id);
                } while (res.moveToNext());
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return favorites;
    }

    /**
     * Returns at most 15 recently viewed products. The filter is appended with no space, so it
     * must start with one or be empty. Ratings are parsed from text, so a row whose rating holds
     * non-numeric text throws and ends the read with the products built so far.
     */
    public static List<Product2> getRecentlyViewed(String filter, DatabaseHelper databaseHelper) {
        List<Product2> favorites = new ArrayList<>();
        try {
            final String selectQuery = "SELECT * FROM recently_viewed" + filter + " LIMIT 15 ";

            db = databaseHelper.getReadableDatabase();
            Cursor res = db.rawQuery(selectQuery, null);
            while (res.moveToNext()) {
                Product2 product = new Product2();
                product.setName(res.getString(res.getColumnIndex("name")));
                product.setProductID(res.getString(res.getColumnIndex("product_id")));
                product.setSku(res.getString(res.getColumnIndex("sku")));
                product.setImageUrl(res.getString(res.getColumnIndex("image_url")));
                product.setSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));
                product.setRetailPrice(Float.parseFloat(res.getString(res.getColumnIndex("retail_price"))));
                product.setVendor(res.getString(res.getColumnIndex("brand_name")));
                product.setRatingCount(Integer.parseInt(res.getString(res.getColumnIndex("rating_count"))));
                product.setAverageRating(Float.parseFloat(res.getString(res.getColumnIndex("rating_total"))));

                favorites.add(product);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return favorites;
    }

    /**
     * Loads saved addresses; the filter is appended directly after the table name and the row id
     * becomes the address id that deleteAddress accepts.
     */
    public static List<Address> getAddresses(String filter, DatabaseHelper databaseHelper) {
        List<Address> addresses = new ArrayList<>();
        try {
            db = databaseHelper.getReadableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM user"+filter, null);
            while (res.moveToNext()) {
                Address address = new Address();
                address.setAddressID(res.getString(res.getColumnIndex("id")));
                address.setFirstName(res.getString(res.getColumnIndex("firstname")));
                address.setLastName(res.getString(res.getColumnIndex("lastname")));
                address.setAddress1(res.getString(res.getColumnIndex("address1")));
                address.setAddress2(res.getString(res.getColumnIndex("address2")));
                address.setCity(res.getString(res.getColumnIndex("city")));
                address.setState(res.getString(res.getColumnIndex("state")));
                address.setZipcode(res.getString(res.getColumnIndex("pincode")));
                address.setCountry(res.getString(res.getColumnIndex("country")));
                address.setEmail(res.getString(res.getColumnIndex("email")));
                address.setPhone(res.getString(res.getColumnIndex("phonenumber")));
                addresses.add(address);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return addresses;
    }

    /**
     * Returns cart products whose stored attribute text equals the given string exactly, so
     * callers pass output of encodeCustomAttributes. The mapping matches getCartItems except that
     * the row id, line item handle, custom price flag and hidden attributes are not filled, and
     * failures are only printed.
     */
    public static List<Product2> getCartItemsByAttributes(DatabaseHelper databaseHelper, String attributes) {
        List<Product2> cartItems = new ArrayList<>();

        try {
            final String selectQuery = "SELECT * FROM cart WHERE custom_attributes = ?";

            db = databaseHelper.getReadableDatabase();
            Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(attributes)});

            while (res.moveToNext()) {
                Product2 product = new Product2();
                product.renreLor = false;
                product.setProductID(res.getString(res.getColumnIndex("product_id")));
                product.setName(res.getString(res.getColumnIndex("name")));
                product.setSku(res.getString(res.getColumnIndex("sku")));
                product.setImageUrl(res.getString(res.getColumnIndex("image_url")));
                product.setSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));
                product.setOriginalSellingPrice(Float.parseFloat(res.getString(res.getColumnIndex("selling_price"))));
                product.setRetailPrice(Float.parseFloat(res.getString(res.getColumnIndex("retail_price"))));
                product.setQuantity(Integer.parseInt(res.getString(res.getColumnIndex("quantity"))));
                product.setVendor(res.getString(res.getColumnIndex("brand_name")));
                product.setOptionString(res.getString(res.getColumnIndex("option_id")));
                product.setOptionTitle(res.getString(res.getColumnIndex("option_value")));
                product.setOptionName(res.getString(res.getColumnIndex("option_value")));
                product.setExtra_values(res.getString(res.getColumnIndex("extra_value")));
                try {
                    String custAttributes = res.getString(res.getColumnIndex("custom_attributes"));
                    if (custAttributes.length() == 0) {
                        product.customAttributes = null;
                    } else {
                        byte[] custom_attributes = Base64.decode(custAttributes, Base64.DEFAULT);
                        String custAttribsString = new String(custom_attributes, StandardCharsets.UTF_8);
                        JSONObject custom_attribs = new JSONObject(custAttribsString);
                        product.customAttributes = custom_attribs;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (product.customAttributes!=null){
                    if(product.customAttributes.has("vjr_hidden_product")) {
                        product.renreLor = product.customAttributes.getBoolean("vjr_hidden_product");
                    }
                    if(product.customAttributes.has("campaign_id")) {
                        product.campaignId = product.customAttributes.getString("campaign_id");
                    }
                }

                product.setAvailableQuantity(Integer.parseInt(res.getString(res.getColumnIndex("available_quantity"))));
                if (product.getRetailPrice() < product.getSellingPrice()) {
                    product.setRetailPrice(product.getSellingPrice());
                }
                if (product.getName() != null) {
                    cartItems.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cartItems;
    }

    /**
     * Counts rows, not quantities, whose attribute text equals the given string. Since every
     * matched row carries the same text, the hidden check gives the same answer for each row, so
     * the result is either every match or 0; empty text decodes to no attributes and every match
     * is counted.
     */
    public static Integer getCartCountByAttributes(DatabaseHelper databaseHelper, String attributes) {
        int count = 0;
        try {
            db = databaseHelper.getReadableDatabase();
            String query = "SELECT * FROM cart WHERE custom_attributes = ?";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(attributes)});
            byte[] custom_attributes;
            JSONObject custom_attribs = null;

            while (c.moveToNext()) {

                try {
                    String custAttributes = c.getString(c.getColumnIndex("custom_attributes"));
                    if (custAttributes.length() == 0) {
                        custom_attribs = null;
                    } else {
                        custom_attributes = Base64.decode(custAttributes, Base64.DEFAULT);
                        String custAttribsString = new String(custom_attributes, StandardCharsets.UTF_8);
                        custom_attribs = new JSONObject(custAttribsString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if( custom_attribs!=null ) {
                    if (custom_attribs.has ("vjr_hidden_product") ) {
                        if (custom_attribs.getBoolean ( "vjr_hidden_product" ) ) {
                            continue;
                        }
                    }
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

}
