/*
 * Creates and opens the local SQLite database cart.db at schema version 1. It holds tables for
 * cart items, favorites, recently viewed products, recently searched keywords and a user address.
 * The three product tables share one column list and add their own extra columns.
 */
package app.cart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared leading columns for cart, favorites and recently_viewed; prices and counts are stored
     * as text.
     */
    private static final String PRODUCT_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, name TEXT, sku TEXT, image_url TEXT, selling_price TEXT, retail_price TEXT, brand_name TEXT";

    public DatabaseHelper(Context context) {
        super(context, "cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cart (" + PRODUCT_COLUMNS + ", quantity TEXT, option_id TEXT, option_value TEXT, available_quantity TEXT, extra_value TEXT, custom_attributes TEXT, line_item_handle TEXT, custom_price TEXT, hide_custom_attributes TEXT)");
        db.execSQL("CREATE TABLE favorites (" + PRODUCT_COLUMNS + ", rating_total TEXT, rating_count TEXT)");
        // Rows get their insertion time by default unless a timestamp value is supplied.
        db.execSQL("CREATE TABLE recently_viewed (" + PRODUCT_COLUMNS + ", rating_total TEXT, rating_count TEXT, timestamp TEXT DEFAULT CURRENT_TIMESTAMP)");
        // A second insert of the same keyword violates the UNIQUE constraint instead of adding
        // another row.
        db.execSQL("CREATE TABLE recently_searched (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT UNIQUE, count INTEGER)");
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, lastname TEXT, address1 TEXT, address2 TEXT, city TEXT, state TEXT, pincode TEXT, country TEXT, email TEXT, phonenumber TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isReady() {
        try {
            // Opening a writable database runs onCreate on first use; any failure here reports
            // false.
            return getWritableDatabase().isOpen();
        } catch (Exception e) {
            return false;
        }
    }
}
