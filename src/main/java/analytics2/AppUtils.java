/*
 * Static helpers used across the app's screens for price formatting and currency conversion, ID
 * decoding, cart and toolbar styling, toasts, dialogs, list sizing and delivery-date pickers. Most
 * methods read global settings from AppConfig and AppSettings instead of taking them as arguments.
 * Several also write back into that shared state, such as the quantity-validation flag, the cart
 * handle map and a cached review message. The cart handle map lives in memory and is persisted as
 * JSON by saveCartHandles and loadCartHandles. buildProductsJson reads that map, so it must be
 * loaded before product JSON is built. The toast helpers share one static Toast and cancel it
 * before showing another, showErrorDialog routes its button through a single static
 * ConfirmListener, and toolbar setup ends in tintToolbarIcons and setStatusBarColor.
 */
package analytics2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DeliveryDate;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.SearchActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.customWidget.cartbottomsheet.CartBottomSheetWidget;
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt;
import com.qualaro.robin.kotlin.ui.productreview.activity.ProductReviewActivityKt;
import com.qualaro.robin.receiver.ApplicationSelectorReceiver;
import com.qualaro.widget.other.FontCheckBox;
import com.qualaro.widget.other.FontTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.adapter.SoldOutProductsAdapter;
import dialogs.AlertHelper;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.cart.PreferenceStore;
import app.cart.limits.CurrencyManager;
import app.dialog.DialogHelper;
import app.dialog.JwtGenerator;
import app.json.ResultCallback;
import app.json.StoreApi;
import app.lock.LockedRoute;
import app.lock.RouteLockManager;
import app.otp.response.OtpErrorResponse;
import app.strings.AlertKeys;
import app.strings.DialogTexts;
import app.strings.LocaleStrings;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except setConfirmListener, an instance method that writes the static
 * confirmListener, so one listener is shared by every dialog built through showErrorDialog.
 */
public class AppUtils {

    /*
    * App utils class which includes all the utility methods that are being used across the app.
    * */

    public static String formatPrice(String price) {
        /*
        * Applies the configured price format to the given amount.
        * */
        String finalValue = price;
        try {
            finalValue = AppSettings.getPriceFormat().contains("{{amount}}") ? AppSettings.getPriceFormat().replace("{{amount}}", price) : AppSettings.getPriceFormat() + price + AppSettings.getrPriceFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

    /**
     * The text is encoded as UTF-8 before hashing, so the same text always gives the same 32
     * bytes. Passing those bytes to bytesToHex gives 64 lowercase hex characters.
     */
    public static byte[] sha256(String input) throws NoSuchAlgorithmException {
        /*
        * Hashes a string using the SHA-256 algorithm.
        * */
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest(input.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytesToHex(byte[] hash) {
        /*
        * Converts a byte array to a hexadecimal string.
        * */
        StringBuilder hexString = new StringBuilder(2 * hash.length);
        for (byte b : hash) {
            // Masking with 0xff turns a signed byte into 0..255 before formatting, so -1 becomes
            // "ff" and not a sign-extended value. %02x pads single digits, so 10 becomes "0a".
            String hex = String.format("%02x", b & 0xff);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static Drawable getThinBorderDrawable(Context ctx) {
        /*
        * Returns a drawable for a thin border.
        * */
        return ContextCompat.getDrawable(ctx, R.drawable.thin_gray_border);
    }

    /**
     * Both strings go through Color.parseColor, so each must be a "#RRGGBB" or "#AARRGGBB" value
     * or a known color name. Anything else throws IllegalArgumentException to the caller. The 1dp
     * stroke width is converted with dpToPx.
     */
    public static Drawable createStrokedDrawable(String strokeColor, String fillColor) {
        /*
        * Creates a drawable with a stroke and fill color.
        * */
        GradientDrawable customBg = new GradientDrawable();
        customBg.setColor(Color.parseColor(fillColor));
        customBg.setStroke(dpToPx(1), Color.parseColor(strokeColor));
        return customBg;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. With
     * density 2.0, 1.3dp gives 2.6 + 0.5 = 3.1, which becomes 3 px. The density comes from the
     * system resources, not from any particular context.
     */
    public static int dpToPx(double dp) {
        /*
        * Converts dp to pixels.
        * */
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * The pattern "00" pads to at least two digits without cutting longer numbers, so 7 becomes
     * "07" and 123 stays "123". A new instance is built on every call.
     */
    public static NumberFormat getTwoDigitFormat() {
        /*
        * Returns a number format that always displays two digits.
        * */
        return new DecimalFormat("00");
    }

    /**
     * The zipcode and the pincode live in separate preference files, so saving one never changes
     * the other. apply() writes to disk asynchronously, but a read in the same process sees the
     * new value at once.
     */
    public static void saveZipcode(Context ctx, String zipcode) {
        /*
        * Saves the given zipcode to shared preferences.
        * */
        SharedPreferences prefs = ctx.getSharedPreferences("ZipcodePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ZIPCODE", zipcode);
        editor.apply();
    }

    /**
     * This uses the same pattern as saveZipcode, for the pincode file and key that getPincode
     * reads back with "" as the default.
     */
    public static void savePincode(Context ctx, String pincode) {
        /*
        * Save the given pincode to shared preferences.
        * */
        SharedPreferences prefs = ctx.getSharedPreferences("PincodePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PINCODE", pincode);
        editor.apply();

    }

    public static String getZipcode(Context context) {
        /*
        * Retrieves the saved zipcode from shared preferences, Returns an empty string if no value is saved.
        * */
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = context.getSharedPreferences("ZipcodePrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return prefs.getString("ZIPCODE", "");
    }

    public static String getPincode(Context context) {
        /*
        * Retrieves the saved pincode from shared preferences, Returns an empty string if no value is saved.
        * */
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = context.getSharedPreferences("PincodePrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return prefs.getString("PINCODE", "");
    }

    /**
     * A link is rejected when any "/"-separated piece of its path equals a blocked keyword,
     * ignoring case. Matching is per piece, so "/collections/cart" is rejected for "cart" but
     * "/collections/cartoon" is not. A link that passes every keyword must still have a non-empty
     * path to be accepted.
     */
    public static Boolean isValidDeeplink(String deeplink) {
        /*
        * Validates the given deeplink based on the invalid deeplink keywords.
        * */
        String[] filterWords = ("cart,checkout,about,account,contact,login,register,mapp,nocache,shipping,return,terms,policy,privacy").split(",");

        // A configured list replaces the built-in defaults entirely instead of adding to them.
        // Entries are split on commas without trimming, so " cart" would only match a piece that
        // has that leading space.
        if (AppSettings.invalidDeeplinkKeywords.length() != 0) {
            filterWords = AppSettings.invalidDeeplinkKeywords.split(",");
        }
        try {

            Uri uri = Uri.parse(deeplink);
            String path = uri.getPath();
            // The whole query is appended as one more piece. A bare query such as "nocache" is
            // therefore matched like a segment, while "a=1&nocache" is not, because the full
            // string is compared.
            if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
                String queryString = uri.getQuery();
                System.out.println("query String= " + path + "/" + queryString);
                path = path + "/" + queryString;

            }

            for (String str : filterWords) {

                String[] urlString = path.split("/");

                for (String s : urlString) {
                    if (s.equalsIgnoreCase(str)) {
                        return false;
                    }
                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
            // This fallback runs only when parsing throws. It matches by case-sensitive substring,
            // which is broader than the per-segment check: "cartoon" would be rejected by "cart".
            for (String filter : filterWords) {
                if (deeplink.contains(filter)) {
                    return false;
                }
            }
        }

        Uri uri = Uri.parse(deeplink);
        // A link made of only a scheme and host has an empty path and returns false. A URI whose
        // getPath is null makes requireNonNull throw instead.
        return Objects.requireNonNull(uri.getPath()).isEmpty() != true;
    }

    /**
     * AppSettings.reviewsWebView chooses between the web review page (openWebviewReviews) and the
     * native review screen. On the native path, the intent is first set as this activity's result
     * with code 101. It is then launched with request code 101, followed by a slide-right
     * transition. Any exception is printed and swallowed.
     */
    public static void openProductReviews(String productId, Activity activity) {
        /*
        * Opens the product reviews activity or webview based on the reviews webview setting.
        * */
        try {
            if (AppSettings.reviewsWebView) {
                openWebviewReviews(productId, activity);
            } else {
                Intent intent = new Intent(activity, ProductReviewActivityKt.class);
                intent.putExtra("productID", productId);
                activity.setResult(101, intent);
                activity.startActivityForResult(intent, 101);
                DialogHelper.DialogUtils.transitionSlideRight(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An object is tried first, then an array. "{...}" and "[...]" return true, while bare scalars
     * such as "5" or "true" return false, because neither constructor accepts them as top-level
     * input. Empty text fails both.
     */
    public static boolean isValidJson(String json) {
        /*
        * Returns true if the given string is a valid JSON object or array.
        * */

        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static JSONObject buildProductsJson(List<Product2> products) {
        // Builds a JSON object listing the products with their variant IDs and handles
        JSONArray productsArray = new JSONArray();
        JSONObject wrapper = new JSONObject();

        for (Product2 p : products) {

            JSONObject item = new JSONObject();
            try {

                // A product with a non-empty optionString gets a variant_id decoded by
                // extractVariantId. A null or empty optionString gives an entry with only
                // product_id. When the min/max quantity flag is on, the handle is looked up by
                // product ID in AppConfig.cartProductsHandle, so loadCartHandles must have filled
                // that map first.
                if (p.optionString != null) {

                    if (!p.optionString.isEmpty()) {
                        JSONObject item2 = new JSONObject();
                        item2.put("product_id", p.getProductID());
                        item2.put("variant_id", extractVariantId(p.optionString));
                        if (AppSettings.minMaxifyEnabled) {
                            item2.put("handle", AppConfig.cartProductsHandle.get(p.getProductID()));
                        }
                        productsArray.put(item2);

                    } else {
                        item.put("product_id", p.getProductID());
                        if (AppSettings.minMaxifyEnabled) {
                            item.put("handle", AppConfig.cartProductsHandle.get(p.getProductID()));
                        }
                        productsArray.put(item);
                    }

                } else {


                    item.put("product_id", p.getProductID());
                    if (AppSettings.minMaxifyEnabled) {
                        item.put("handle", AppConfig.cartProductsHandle.get(p.getProductID()));
                    }
                    productsArray.put(item);

                }

                // The "products" key is set inside the loop. An empty list therefore returns an
                // empty object with no "products" key, while a non-empty list carries the whole
                // array. A product that throws is skipped and the rest are still added.
                wrapper.put("products", productsArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wrapper;

    }

    /**
     * From API 22, the chooser gets the IntentSender of a broadcast PendingIntent aimed at
     * ApplicationSelectorReceiver and carrying share_type, so the receiver learns which app was
     * picked. Below 22 that callback does not exist, so the share is tracked right after the
     * chooser starts. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
     * replaces its share_type extra on every call. FLAG_IMMUTABLE is added from API 23, where it
     * first exists.
     */
    public static void shareIntent(Context context, Intent sendIntent, String share_type) {
        /*
        * Creates a share intent with a pending intent to track the shared application.
        * */
        //share via
        Intent receiver = new Intent(context, ApplicationSelectorReceiver.class);
        receiver.putExtra("share_type", share_type);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via_text), pendingIntent.getIntentSender()));
        } else {

            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via_text)));

            AnalyticsTracker.trackShare(share_type);
        }
    }

    /**
     * A product is removed from the cart database, by name, only when its customAttributes hold an
     * isRoute value of true. Products without attributes or without the key are left alone. A
     * value that can't be read as a boolean throws JSONException, which skips only that product.
     */
    public static void markRouteProducts(DatabaseHelper cartDbHelper, List<Product2> products) {
        /*
        * Removes the products flagged as route products from the cart.
        * */
        for (Product2 p : products) {
            try {
                if (p.customAttributes != null) {
                    if (p.customAttributes.has("isRoute")) {

                        if (p.customAttributes.getBoolean("isRoute")) {
                            CartDatabase.removeCartItemByName(cartDbHelper, p.name);
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Input that does not start with AppConfig.ORDER_ID_START_STRING is Base64-decoded as UTF-8;
     * input with that prefix is used as it is. If the text contains "Order", the part after
     * "/Order/" up to any "?" becomes the result, so "x/Order/123?key=abc" gives "123". Otherwise
     * the original argument is returned unchanged, decoded or not.
     */
    public static String extractOrderId(String orderId) {
        /*
        * Extracts the order ID from a base64 encoded string or a string with an "order" prefix.
        * */
        try {
            String decoded;

            if (!orderId.startsWith(AppConfig.ORDER_ID_START_STRING)) {
                byte[] decodedBytes = Base64.decode(orderId, Base64.DEFAULT);
                decoded = new String(decodedBytes, StandardCharsets.UTF_8);
            } else {
                decoded = orderId;
            }
            if (decoded.contains("Order")) {
                // contains("Order") is looser than the "/Order/" split. Text containing "Order"
                // but not "/Order/" makes split[1] throw, and the catch reports it and returns the
                // input.
                String[] split = decoded.split("/Order/");
                split = split[1].split("\\?");
                decoded = split[0];
                orderId = decoded;
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
        return orderId;
    }

    /**
     * The argument is decoded as Base64, and the text after "/ProductVariant/" is returned, so a
     * decoded "a/ProductVariant/42" gives "42". Unlike extractOrderId, nothing after a "?" is
     * stripped. If decoding fails or the marker is absent, the argument comes back unchanged, so
     * an ID that is already plain passes through. Failures are reported with true as the second
     * argument.
     */
    static String extractVariantId(String variantId) {
        /*
        * Extracts the variant ID from a base64 encoded string.
        * */
        try {
            byte[] decodedBytes = Base64.decode(variantId, Base64.DEFAULT);
            String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
            if (decoded.contains("ProductVariant")) {
                String[] split = decoded.split("/ProductVariant/");
                decoded = split[1];
                variantId = decoded;
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, true);
            e.printStackTrace();
        }
        return variantId;


    }

    /**
     * This gives the same result as extractVariantId, but it is public and reports failures with
     * false as the second argument.
     */
    public static String parseVariantId(String variantId) {
        /*
        * Extracts the variant ID from a base64 encoded string.
        * */
        try {
            byte[] decodedBytes = Base64.decode(variantId, Base64.DEFAULT);
            String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
            if (decoded.contains("ProductVariant")) {
                variantId = decoded.split("/ProductVariant/")[1];
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
        return variantId;
    }

    /**
     * This uses the same decode-and-split scheme with "/Customer/", so a decoded "a/Customer/7"
     * gives "7". Everything after the marker is kept, including any query.
     */
    public static String extractCustomerId(String customerId) {
        /*
        * Extracts the customer ID from a base64 encoded string.
        * */
        try {
            byte[] decodedBytes = Base64.decode(customerId, Base64.DEFAULT);
            String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
            if (decoded.contains("Customer")) {
                String[] split = decoded.split("/Customer/");
                decoded = split[1];
                customerId = decoded;
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
        return customerId;


    }

    /**
     * The method starts from a new OtpErrorResponse, so JSON that makes Gson throw yields that
     * default object instead of an exception.
     */
    public static OtpErrorResponse parseOtpErrorResponse(String json) {
        /*
        * Parses the given JSON, returning an empty response if parsing fails.
        * */
        Gson gson = new Gson();
        OtpErrorResponse response = new OtpErrorResponse();
        try {
            response = gson.fromJson(json, OtpErrorResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Each signing certificate is hashed with SHA-1, for which "SHA" is the provider alias. The
     * digest is Base64-encoded with flags 0 (DEFAULT, which appends a newline) and logged at debug
     * level. A missing package or algorithm is reported and stops the loop.
     */
    public static void logKeyHashes(Context context) {
        /*
        * Logs the key hashes of the app for debugging purposes.
        * */
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.d("Key hash----> ", "Hash Key: " + new String(Base64.encode(md.digest(), 0)));

            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * The method scans all of CurrencyManager.currencies without stopping early, so when codes
     * repeat, the last match wins. Codes are compared case-sensitively. With no match, or when the
     * list is null, the result stays 0.0, which convertPrice treats as no conversion.
     */
    public static Double findCurrencyRate(String selectedIsoCurrencyCode) {
        Double currencyRate = 0.0;
        try {

            for (CurrencyManager.Currency2 currency : CurrencyManager.currencies) {

                if (selectedIsoCurrencyCode.equals(currency.currencyCode)) {
                    currencyRate = currency.conversionRatio;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyRate;
    }

    /**
     * Both bounds are inclusive: randomInt(0, 7) calls nextInt(8) and returns 0 to 7. max must be
     * at least min; otherwise nextInt gets a bound below 1 and throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        /*
        * Generates a random integer within the given range.
        * */
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * A BitmapDrawable that already holds a bitmap returns it without drawing. Any other drawable
     * is drawn onto a new ARGB_8888 bitmap at its intrinsic size. When either intrinsic dimension
     * is not positive, as with a ColorDrawable (which reports -1), a 1×1 bitmap is used instead.
     * setBounds changes the passed drawable's bounds as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        /*
        * Converts a drawable to a bitmap.
        * */
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            // Single pixel bitmap for drawables without an intrinsic size
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The method returns "" for URLs outside the listed API hosts and for malformed URLs.
     * Otherwise it returns "Bearer " plus a token built by JwtGenerator from the path and query
     * only, so scheme and host never enter the token. For example, ".../v1/items?page=2" signs
     * "/v1/items?page=2".
     */
    public static String getAuthorizationHeader(String url, String secret) throws NoSuchAlgorithmException {
        /*
        * Builds a bearer token for requests to the platform's own APIs, or an empty string for other URLs.
        * */
        try {
            if (!url.contains(AppConfig.BASE_API_URL) && !url.contains("https://api-nxt.storeplatform.example")
                    && !url.contains("https://api.storeplatform.example") && !url.contains("reservation.storeplatform.example")) {
                return "";
            }
            URL parsedUrl = new URL(url);
            String path = parsedUrl.getPath();
            String query = parsedUrl.getQuery();
            if (query != null && !query.isEmpty()) {
                path = path + "?" + query;
            }
            String token;
            // Reservation URLs use createReservationToken. Its boolean is false only when the URL
            // contains the https form of the reservation host, and true for any other form, such
            // as plain http.
            if (url.contains("reservation.storeplatform.example")) {
                token = url.contains("https://reservation.storeplatform.example")
                        ? new JwtGenerator().createReservationToken(path, secret, false)
                        : new JwtGenerator().createReservationToken(path, secret, true);
            } else {
                token = new JwtGenerator().createApiToken(path, secret);
            }
            return "Bearer " + token;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * These are eight color resource IDs, not color values, so callers must resolve whatever
     * randomPlaceholderColor returns through resources.
     */
    private static final int[] placeholderColors = {
            R.color.p_pink,
            R.color.p_orange_brown,
            R.color.p_yellow,
            R.color.p_green,
            R.color.p_blue,
            R.color.p_violet,
            R.color.p_red,
            R.color.p_light_blue,
    };

    /**
     * randomInt's bounds are inclusive, so length - 1 is the last valid index and every entry can
     * be picked.
     */
    public static int randomPlaceholderColor() {
        //picks a random placeholder color resource
        return placeholderColors[randomInt(0, placeholderColors.length - 1)];
    }

    /**
     * The light-status-bar flag is ORed into the current visibility flags, keeping any others
     * already set, so status bar icons draw dark on a light background. Requires API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setLightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Darkness is one minus the weighted luminance (0.299 R + 0.587 G + 0.114 B over 255). White
     * gives 0 and counts as light, and black gives 1 and counts as dark. Mid grey 128,128,128
     * gives about 0.498, just under the 0.5 cut-off, so it counts as light. Alpha is ignored.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return !(darkness < 0.5);
    }

    /**
     * This applies the same darkness measure to AppConfig.TOOLBAR_COLOR with a stricter 0.2
     * cut-off. Only colors whose luminance exceeds about 204 of 255 count as light, for example
     * 238,238,238, which gives about 0.067. An unparseable color throws IllegalArgumentException.
     */
    public static boolean isLightToolbar() {
        int color = Color.parseColor(AppConfig.TOOLBAR_COLOR);
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.2D;
    }

    /**
     * Nothing happens below API 23. The icon style is judged from the toolbar color, not from the
     * color passed in, which only sets the bar background.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (isLightToolbar()) {
                setLightStatusBar(activity);
            }


            int ourOwnColor = Color.parseColor(AppConfig.TOOLBAR_COLOR);
            Window window = activity.getWindow();
            // This second test uses isDarkColor's 0.5 cut-off, so toolbars with darkness from 0.2
            // up to 0.5 also get dark status bar icons. Here setSystemUiVisibility sets the mask
            // to that single flag.
            if (!AppUtils.isDarkColor(ourOwnColor)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared
            // for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * RouteLockManager is asked for the lock matching AppSettings.lockedRouteAll, and its states
     * are tested in order. If locked, the password prompt opens and the intent is never started.
     * If enabled, the intent starts directly. A logged-in user also starts it, with
     * access_denied_text added when the tag does not match. In any other case the login screen
     * opens instead. Because locked is tested first, a route that is both locked and enabled still
     * prompts.
     */
    public static void startRoutedIntent(Intent intent, Context context) {
        /*
        * Starts an activity with the given intent, handling route locks if necessary.
        * */
        try {
            RouteLockManager routeLockManager = new RouteLockManager();
            LockedRoute lock = routeLockManager.findRouteLock(context, AppSettings.lockedRouteAll);

            if (lock.isLocked()) {

                routeLockManager.openPasswordLock(context, "", "", lock.getRoute(), "", lock.getKeyValues(), "");

            } else if (lock.isEnabled()) {

                context.startActivity(intent);

            } else if (lock.isLoggedIn()) {
                if (!lock.isTagMatched()) {
                    intent.putExtra("access_denied_text", lock.getAccessDeniedText());
                }
                context.startActivity(intent);

            } else {
                Intent loginIntent = new Intent(context, LoginActivityKt.class);
                intent.putExtra("source", "");
                context.startActivity(loginIntent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * From API 23, the result is true only when the active network has the VALIDATED capability.
     * Older versions accept any active network that is connected or connecting. With no active
     * network, capabilities or info come back null and the result stays false, as it does after
     * any exception.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean netOn = false;


        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

                if (capabilities != null) {
                    netOn = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        netOn = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return netOn;
    }

    /**
     * Interfaces and their addresses are walked in the order the system returns them. The first
     * IPv4 address that is not loopback is returned, so with several networks up the answer
     * depends on that order. IPv6 addresses are always skipped, and every address examined is
     * printed to standard output.
     */
    public static String getLocalIpAddress() {
        /*
        * Returns the first non-loopback IPv4 address of the device, or null if none is found.
        * */
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = networkInterfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    System.out.println("ip1--:" + address);
                    System.out.println("ip2--:" + address.getHostAddress());
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        String hostAddress = address.getHostAddress();
                        System.out.println("ip---::" + hostAddress);
                        return hostAddress;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("IP Address", e.toString());
        }
        return null;
    }

    /**
     * The colors follow the toolbar. For a light toolbar, the background takes the toolbar content
     * color and the text the toolbar color, but only when a content color is set. Otherwise the
     * background is the primary color with content-colored text, or the accent color with the
     * text_color resource when no content color exists. Failures, including invalid color strings,
     * are reported and no toast shows.
     */
    public static void showCustomToast(Context theContext, String message) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) theContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = Objects.requireNonNull(layoutInflater).inflate(R.layout.layout_custom_toast, null);
            FontTextView toastTextView = toastView.findViewById(R.id.tvToastText);
            LinearLayout wrapper = toastView.findViewById(R.id.llToastParent);
            toastTextView.setText(message);
            if (isLightToolbar()) {
                if (AppConfig.TOOLBAR_CONTENT_COLOR != null) {
                    wrapper.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                    toastTextView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
                }
            } else {
                if (AppConfig.TOOLBAR_CONTENT_COLOR != null) {
                    wrapper.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                    toastTextView.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                } else {
                    wrapper.setBackgroundColor(Color.parseColor(AppConfig.ACCENT_COLOR));
                    toastTextView.setTextColor(ContextCompat.getColor(theContext, R.color.text_color));
                }

            }

            // The static toast field is shared with showCurvedToast. Cancelling it here also
            // removes a curved toast still on screen, so rapid calls replace messages instead of
            // queuing them.
            if (toast != null) toast.cancel();
            toast = new Toast(theContext);
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);

            toast.show();
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }

    }

    /**
     * The in-memory map is emptied and "" is written to the saved key. loadCartHandles treats ""
     * as nothing saved and then keeps whatever map AppConfig already holds.
     */
    public static void clearCartHandles(Context context) {
        /*
        * Clears the cart products handles from shared preferences.
        * */
        AppConfig.cartProductsHandle.clear();
        SharedPreferences prefs = context.getSharedPreferences("sharepref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("cart_product_with_handle", "");
        prefsEditor.apply();
    }


    /**
     * AppConfig.cartProductsHandle is replaced by a new HashMap parsed from the JSON that
     * saveCartHandles wrote, discarding entries added in memory before this call. The TypeToken
     * keeps the String-to-String generic type that a plain class literal would lose.
     */
    public static void loadCartHandles(Context context) {
        /*
        * Loads the cart products handles from shared preferences.
        * */
        SharedPreferences prefs = context.getSharedPreferences("sharepref", Context.MODE_PRIVATE);
        String data = prefs.getString("cart_product_with_handle", "");
        if (!data.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            AppConfig.cartProductsHandle = gson.fromJson(data, type);
        }
    }

    /**
     * The whole map is serialised as JSON into the same "sharepref" key that loadCartHandles
     * reads, overwriting the previous value. An empty map is stored as "{}".
     */
    public static void saveCartHandles(Context context) {
        /*
        * Saves the cart products handles to shared preferences.
        * */
        Gson gson = new Gson();
        String hashPrice = gson.toJson(AppConfig.cartProductsHandle);
        if (!hashPrice.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("sharepref", Context.MODE_PRIVATE);
            prefs.edit().putString("cart_product_with_handle", hashPrice).apply();

        }

    }

    /**
     * When available points are below the maximum, the partial template is used: {{points}} gets
     * the available amount and {{max_points}} the maximum. That maximum comes from the third
     * argument instead of maxPoints when AppSettings' alternate points flag is on. For example,
     * max 500 and available 300 give the partial text with 300 and 500. Otherwise the full
     * template is used, with {{points}} set to maxPoints.
     */
    public static void updateRedeemPointsText(Float maxPoints, Float availablePoints, float flitsMaxPoints, FontCheckBox checkBox) {
        /*
        * Sets the redeem points text on the check box.
        * */
        try {
            checkBox.setText(availablePoints.floatValue() < maxPoints.floatValue()
                    ? LanguageManager.translate(LocaleStrings.INSTANCE.getPartialPointsText()).replace("{{points}}", PriceFormatter.formatPoints(availablePoints))
                    .replace("{{max_points}}", AppSettings.flitsEnabled ? PriceFormatter.formatPoints(Float.valueOf(flitsMaxPoints)) : PriceFormatter.formatPoints(maxPoints))
                    : LanguageManager.translate(LocaleStrings.INSTANCE.getPointsText()).replace("{{points}}", PriceFormatter.formatPoints(maxPoints)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with step 5, threshold 5, limit 20: value 3 returns 5, value 14 returns 10, value 23
     * returns 20, and value 37 has 7 steps against the limit's 4, so it also returns 20. Integer
     * division rounds down, so for positive inputs past the threshold the result never exceeds
     * value or limit. A zero step throws ArithmeticException once value passes the threshold.
     */
    public static int clampToMultiple(int value, int step, int threshold, int limit) {
        /*
        * Returns the step when the value is within the threshold, otherwise the largest multiple of the step not above the value or the limit.
        * */
        if (value <= threshold) {
            return step;
        }
        int limitSteps = limit / step;
        int valueSteps = value / step;
        System.out.println(limitSteps + " test " + valueSteps);
        if (limitSteps < valueSteps) {
            return limitSteps * step;
        }
        return valueSteps * step;
    }

    /**
     * The BigDecimal is built from the float's shortest decimal string, not its exact binary
     * value. So 1.005f rounded to 2 places gives 1.01 (HALF_UP), even though its binary value lies
     * just below 1.005. The result is converted back to the nearest float.
     */
    public static float roundFloat(float value, int places) {
        /*
        * Rounds a float to the specified number of decimal places.
        * */
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    /**
     * Every cart line is checked, and the last offending product name and message are kept, so
     * when several lines break rules only the last message is shown. Combine lines are checked on
     * the total of all combine lines sharing their product ID. Lines with only a multiple are
     * checked on their own quantity. Lines with neither are checked on their own quantity against
     * min and max. The combine-validity flag in AppSettings is set either way, and an alert
     * appears only when showAlert is true.
     */
    public static void validateMinMaxQuantities(boolean showAlert, Context context, List<Product2> products, Activity activity) {
        /*
        * Validates the minimum and maximum quantities of products in the cart.
        * */
        String errorProduct = "";
        String alertMessage = "";
        try {
            for (int i = 0; i < products.size(); i++) {

                if (products.get(i).getCombine() != null || products.get(i).getMultiple() != null) {
                    if (products.get(i).getCombine() != null) {

                        // For example, two combine lines of one product with quantities 2 and 3
                        // give a total of 5 for each of them. Both lines then run this check with
                        // the same total and reach the same outcome.
                        int productTotal = 0;
                        for (int j = 0; j < products.size(); j++) {

                            if (products.get(j).getCombine() != null && products.get(i).getProductID().equals(products.get(j).getProductID())) {

                                productTotal = productTotal + products.get(j).getQuantity();
                            }

                        }

                        if (productTotal > 0) {
                            // A missing bound defaults to the combined total, so that bound can't
                            // fail. With a total of 5 and no min or max set, only the multiple
                            // rule can flag the line. These setters change the Product2 objects
                            // the caller passed in.
                            if (products.get(i).isMinInventoryQuantityIsNull()) {
                                products.get(i).setMin_inventory_quantity(productTotal);
                            }
                            if (products.get(i).isMaxInventoryQuantityIsNull()) {
                                products.get(i).setMax_inventory_quantity(productTotal);
                            }

                            if (products.get(i).getMultiple() != null) {

                                // With a multiple of 2 and a total of 5, the line is flagged. The
                                // message reports below-min first, then above-max, and falls back
                                // to the multiple message when the total is within both bounds.
                                if (productTotal % products.get(i).getMultiple() != 0) {
                                    errorProduct = products.get(i).getName();
                                    String multiple = products.get(i).getMultiple().toString();

                                    if (productTotal < products.get(i).getMin_inventory_quantity()) {
                                        alertMessage = buildMinQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMinimumAlertMsg);
                                    } else if (productTotal > products.get(i).getMax_inventory_quantity())
                                        alertMessage = buildMaxQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMaximumAlertMsg);
                                    else {
                                        alertMessage = buildMultipleMessage(products.get(i), AppSettings.minMaxifyCombineProductMultipleAlertMsg, multiple);

                                    }
                                } else {

                                    if (productTotal < products.get(i).getMin_inventory_quantity()) {
                                        errorProduct = products.get(i).getName();
                                        alertMessage = buildMinQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMinimumAlertMsg);
                                    } else if (productTotal > products.get(i).getMax_inventory_quantity()) {
                                        errorProduct = products.get(i).getName();
                                        alertMessage = buildMaxQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMaximumAlertMsg);
                                    }
                                }

                            } else {

                                if (productTotal < products.get(i).getMin_inventory_quantity()) {
                                    errorProduct = products.get(i).getName();
                                    alertMessage = buildMinQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMinimumAlertMsg);
                                } else if (productTotal > products.get(i).getMax_inventory_quantity()) {
                                    errorProduct = products.get(i).getName();
                                    alertMessage = buildMaxQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMaximumAlertMsg);
                                }
                            }


                        }

                    }

                    // With a multiple and no combine, each line's own quantity must divide evenly;
                    // quantity 7 with multiple 3 fails. Min and max are not checked on this path.
                    if (products.get(i).getMultiple() != null && products.get(i).getCombine() == null) {

                        if (products.get(i).getQuantity() % products.get(i).getMultiple() != 0) {
                            errorProduct = products.get(i).getName();
                            String multiple = products.get(i).getMultiple().toString();
                            alertMessage = buildMultipleMessage(products.get(i), AppSettings.minMaxifyCombineProductMultipleAlertMsg, multiple);

                        }


                    }


                } else {
                    // With neither combine nor multiple, the bounds are compared with the line's
                    // own quantity, and a null bound is skipped. The messages still use the
                    // combine-product templates.
                    if (products.get(i).getMin_inventory_quantity() != null) {

                        if (products.get(i).getQuantity() < products.get(i).getMin_inventory_quantity()) {
                            errorProduct = products.get(i).getName();
                            alertMessage = buildMinQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMinimumAlertMsg);
                        }
                    }
                    if (products.get(i).getMax_inventory_quantity() != null) {

                        if (products.get(i).getQuantity() > products.get(i).getMax_inventory_quantity()) {
                            errorProduct = products.get(i).getName();
                            alertMessage = buildMaxQuantityMessage(products.get(i), AppSettings.minMaxifyCombineProductMaximumAlertMsg);
                        }
                    }


                }


            }

            // The validity flag is set the same way in both branches; showAlert only decides
            // whether the alert dialog is also shown.
            if (showAlert) {

                if (!errorProduct.isEmpty()) {

                    final AlertHelper alertHelper = new AlertHelper();
                    alertHelper.show(activity,AppSettings.minMaxifyAlertTitleMsg, alertMessage);

                    AppSettings.minMaxifyCombineProductValid = false;
                } else {
                    AppSettings.minMaxifyCombineProductValid = true;
                }
            } else {
                if (!errorProduct.isEmpty()) {
                    AppSettings.minMaxifyCombineProductValid = false;

                } else {
                    AppSettings.minMaxifyCombineProductValid = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills {{ProductName}} and {{ProductMinQuantity}}. The minimum must be non-null, because
     * calling toString on a null Integer throws and ends validation in the caller's catch.
     */
    private static String buildMinQuantityMessage(Product2 productArray, String msg) {
        /*
        * Builds a message for the minimum quantity alert.
        * */
        msg = msg.replace("{{ProductName}}", productArray.getName()).replace("{{ProductMinQuantity}}", productArray.getMin_inventory_quantity().toString());
        return msg;
    }

    /**
     * Fills {{ProductName}} and {{ProductMaxQuantity}}, with the same non-null requirement for the
     * maximum.
     */
    private static String buildMaxQuantityMessage(Product2 productArray, String msg) {
        /*
        * Builds a message for the maximum quantity alert.
        * */
        msg = msg.replace("{{ProductName}}", productArray.getName()).replace("{{ProductMaxQuantity}}", productArray.getMax_inventory_quantity().toString());
        return msg;
    }

    /**
     * Fills {{ProductName}} and {{ProductQuantityMultiple}}; the caller passes the multiple
     * already converted to text.
     */
    private static String buildMultipleMessage(Product2 productArray, String msg, String multiple) {
        /*
        * Builds a message for the multiple quantity alert.
        * */
        msg = msg.replace("{{ProductName}}", productArray.getName()).replace("{{ProductQuantityMultiple}}", multiple);
        return msg;
    }

    /**
     * If only sold-out names are given, they are listed under the translated sold-out title. If
     * only adjusted messages are given, they appear under the quantity-alert title. If both are
     * given, sold-out names are wrapped in a translated message and listed before the adjusted
     * entries. If neither list has items, no title or items are set and the layout's defaults
     * show. The dialog can't be dismissed with back or an outside tap.
     */
    public static void showSoldOutDialog(Activity activity, List<String> soldOutProducts, List<String> adjustedProducts) {
        /*
        * Shows a dialog with sold out and adjusted products.
        * */
        try {
            // Flag to hold whether each list is present
            boolean isSoldOutPresent;
            boolean isAdjustedPresent;

            // Determine presence of each list based on length > 0
            isSoldOutPresent = soldOutProducts != null && soldOutProducts.size() > 0;
            isAdjustedPresent = adjustedProducts != null && adjustedProducts.size() > 0;


            boolean isBoth = isSoldOutPresent && isAdjustedPresent;
            // Flag to check if both lists are present

            // Initialize the AlertDialog Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Inflate the custom dialog layout
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.cart_sold_out_products_list, null);
            builder.setView(view);

            // Initialize components with their IDs
            RecyclerView rv = view.findViewById(R.id.rvOutOffStockList);
            TextView title = view.findViewById(R.id.tvCartProductsUpdatesTitle);

            // Set up RecyclerView with a LinearLayoutManager
            rv.setLayoutManager(new LinearLayoutManager(activity));

            // Initialize the custom adapter and set it to the RecyclerView
            SoldOutProductsAdapter drawableAdapter = new SoldOutProductsAdapter();

            // Configure title and adapter based on the available lists
            if (isSoldOutPresent && !isAdjustedPresent) {
                // Case where only sold out products are present
                title.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getLiveSoldOutTitle(), activity.getResources().getString(R.string.str_live_video_soldout)));
                drawableAdapter.setItems(soldOutProducts);
            } else if (isAdjustedPresent && !isSoldOutPresent) {
                // Case where only adjusted products are present
                title.setText(AppSettings.minMaxifyAlertTitleMsg);
                drawableAdapter.setItems(adjustedProducts);
            } else if (isBoth) {
                title.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getCartChangesTitle(), activity.getResources().getString(R.string.str_cart_changes)));
                List<String> combinedList = new ArrayList<>();
                // For example, sold-out ["Lipstick"] and adjusted ["Qty changed"] give two rows:
                // the sold-out template with {{ProductName}} set to "Lipstick", then "Qty changed"
                // as given.
                for (int i = 0; i < soldOutProducts.size(); i++) {
                    String message = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSoldOutProductMessage(), activity.getResources().getString(R.string.str_sold_out_product_message));
                    combinedList.add(message.replace("{{ProductName}}", soldOutProducts.get(i)));
                }
                combinedList.addAll(adjustedProducts);
                drawableAdapter.setItems(combinedList);
            }
            rv.setAdapter(drawableAdapter);

            // Set dialog properties and create dialog instance
            builder.setCancelable(false);
            // The negative slot holds the only button, labelled with the platform's OK string; it
            // is the only way to close a dialog marked non-cancelable.
            builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Each row is built fresh with getView and no recycled view. It is measured with width at most
     * 500dp and unbounded height. Row heights, the dividers between rows and the top and bottom
     * padding are summed into a fixed layout height, so the list is tall enough for every row. For
     * example, three 40px rows, 2px dividers and 8px padding give 120 + 4 + 8 = 132. Without an
     * adapter nothing changes and false is returned.
     */
    public static boolean fitListViewHeightWithDividers(ListView myListView) {
        /*
        * Dynamically sets the height of a ListView based on the total height of its items and dividers.
        * */
        int totalHeight = 0;
        ListAdapter adapter = myListView.getAdapter();
        if (adapter != null) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                View listItem = adapter.getView(i, null, myListView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec((int) (500 * myListView.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            int dividerHeight = myListView.getDividerHeight() * (size - 1);

            int listViewPaddingTop = myListView.getPaddingTop();
            int listViewPaddingBottom = myListView.getPaddingBottom();
            int totalPadding = listViewPaddingTop + listViewPaddingBottom;

            ViewGroup.LayoutParams params = myListView.getLayoutParams();

            params.height = totalHeight + dividerHeight + totalPadding;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * This gives the same sum as fitListViewHeightWithDividers, but rows are measured by
     * measureViewHeight against the full display width instead of a 500dp cap, so wrapping text
     * may measure shorter on wide screens.
     */
    public static boolean fitListViewHeightByChildren(ListView myListView) {
        /*
        * Dynamically sets the height of a ListView based on the total height of its items.
        * */
        int totalHeight = 0;
        ListAdapter adapter = myListView.getAdapter();
        if (adapter != null) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                totalHeight += measureViewHeight(adapter.getView(i, null, myListView));
            }
            int dividerHeight = myListView.getDividerHeight() * (size - 1);

            int listViewPaddingTop = myListView.getPaddingTop();
            int listViewPaddingBottom = myListView.getPaddingBottom();
            int totalPadding = listViewPaddingTop + listViewPaddingBottom;

            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + dividerHeight + totalPadding;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so rows take their natural width and
     * text may not wrap as it will on screen. Padding is not added. A row that throws while being
     * built or measured is reported and counts as zero height.
     */
    public static boolean fitListViewHeightNoSpec(ListView myListView) {
        /*
        * Dynamically sets the height of a ListView based on the total height of its items without specifying a measure spec.
        * */

        int totalHeight = 0;
        ListAdapter adapter = myListView.getAdapter();
        if (adapter != null) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                try {
                    View listItem = adapter.getView(i, null, myListView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();


                } catch (Exception ex) {
                    MyApplicationKt.reportException(ex, false);
                }

            }
            int dividerHeight = myListView.getDividerHeight() * (size - 1);
            ViewGroup.LayoutParams params = myListView.getLayoutParams();

            params.height = totalHeight + dividerHeight;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The width limit is the list's current width, which is 0 until the list has been laid out. A
     * height spec of 0 means UNSPECIFIED. Padding is not added, and rows that throw count as zero
     * height.
     */
    public static boolean fitListViewHeightByWidth(ListView myListView) {
        //Calculates the height with the items measured against the list's width
        int totalHeight = 0;
        ListAdapter adapter = myListView.getAdapter();
        if (adapter != null) {
            int size = adapter.getCount();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.AT_MOST);
            for (int i = 0; i < size; i++) {
                try {
                    View listItem = adapter.getView(i, null, myListView);
                    listItem.invalidate();
                    listItem.measure(widthSpec, 0);
                    totalHeight += listItem.getMeasuredHeight();

                } catch (Exception ex) {
                    MyApplicationKt.reportException(ex, false);
                }
            }
            int dividerHeight = myListView.getDividerHeight() * (size - 1);
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + dividerHeight;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The width limit is the whole default display width, not the parent's width, and height is
     * unbounded. The view is measured in place, so its measured size changes as a side effect.
     */
    public static int measureViewHeight(View childView) {
        /*
        * Measures the height of a view based on the screen width.
        * */
        WindowManager wm = (WindowManager) childView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        int width = displaySize.x;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        return childView.getMeasuredHeight();
    }

    /**
     * Passing "" leaves the title text view unchanged, because setupToolbar only sets non-empty
     * titles.
     */
    public static void setupDefaultToolbar(AppCompatActivity activity) {
        /*
        * Sets up the default toolbar with an empty title.
        * */
        setupToolbar(activity, "");

    }

    /**
     * Unlike setupToolbar, this installs no action bar and no navigation icon; it only colors the
     * title, the toolbar and the status bar. Title errors are reported and skipped, but the
     * toolbar background and status bar steps run outside the try, so a missing toolbar view or a
     * bad color there throws to the caller.
     */
    public static void setupSimpleToolbar(AppCompatActivity activity, String title) {
        /*
        * Sets up a simple toolbar with a title and colors.
        * */
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = activity.findViewById(R.id.text_view_toolbar_title);
        try {


            toolbarTitle.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
            toolbarTitle.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            if ((title != null) && (title.length() > 0)) {
                toolbarTitle.setText(title);
            }


        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }

        toolbar.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
        setStatusBarColor(activity, Color.parseColor(AppConfig.SYSTEM_BAR_COLOR));
    }

    /**
     * Unlike setupToolbar, an empty title is applied as well. A missing title view is reported
     * instead of thrown.
     */
    public static void setToolbarTitle(AppCompatActivity activity, String title) {
        /*
        * Sets the title of the toolbar.
        * */
        FontTextView toolbarTitle = activity.findViewById(R.id.text_view_toolbar_title);

        try {
            toolbarTitle.setText(title);
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * The back arrow is tinted with the toolbar content color, and its click goes back with a
     * slide-left transition. The toolbar background and status bar color are applied outside the
     * try, so they run even when earlier styling failed.
     */
    public static void setupToolbar(AppCompatActivity activity, String title) {
        /*
        * Sets up a toolbar with a title and a back arrow.
        * */
        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = activity.findViewById(R.id.text_view_toolbar_title);
        ImageButton cartButton = activity.findViewById(R.id.cartButton);
        try {
            // Only an "ar" default language forces right-to-left on the decor view; every other
            // language forces left-to-right.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            //Setting Toolbar as the ActionBar with setSupportActionBar() call
            activity.setSupportActionBar(toolbar);
            //Setting toolbar title color and typeface
            toolbarTitle.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
            toolbarTitle.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            if ((title != null) && (title.length() > 0)) {
                toolbarTitle.setText(title);
            }

            // setSupportActionBar must run before these calls, or getSupportActionBar returns null
            // and requireNonNull throws. The title is hidden so only the custom title view shows.
            Objects.requireNonNull(activity.getSupportActionBar()).setHomeButtonEnabled(false); //Disable ActionBar icon click
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

            //Left icon formatting: color, alignment and orientation
            toolbar.setNavigationIcon(R.mipmap.ic_back_button_white);
            // The icon is chosen from the resources' configured direction, not from the decor view
            // direction set above, so a forced RTL view on a left-to-right configuration still
            // gets the back icon.
            if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                toolbar.setNavigationIcon(R.mipmap.ic_forward_button_white);
            } else {
                toolbar.setNavigationIcon(R.mipmap.ic_back_button_white);
            }
            Drawable upArrow = toolbar.getNavigationIcon();
            Objects.requireNonNull(upArrow).setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR), PorterDuff.Mode.SRC_IN));

            //Tint the remaining toolbar icons
            tintToolbarIcons(toolbar);

            // Runs after tintToolbarIcons so that a configured custom cart icon loses any tint
            // applied there and keeps its own colors.
            if (!AppConfig.TOOLBAR_CART_ICON.isEmpty()) {
                cartButton.setColorFilter(null);
            }

        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }


        // The listener is attached outside the try, so back navigation still works even if icon
        // styling failed.
        toolbar.setNavigationOnClickListener(v -> {
            activity.onBackPressed();
            DialogHelper.DialogUtils.transitionSlideLeft(activity);
        });
        toolbar.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
        setStatusBarColor(activity, Color.parseColor(AppConfig.SYSTEM_BAR_COLOR));
    }

    /**
     * The method recurses depth-first through nested groups and applies the content color to every
     * AppCompatImageButton it finds; other views are left alone. setupToolbar clears the cart
     * button's filter afterwards when a custom cart icon is set.
     */
    public static void tintToolbarIcons(ViewGroup toolbar) {
        /*
        * Tints the icons in the toolbar with the toolbar content color.
        * */
        try {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view != null) {
                    if (view instanceof AppCompatImageButton) {
                        ((AppCompatImageButton) view).setColorFilter(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                    } else if (view instanceof ViewGroup) {
                        tintToolbarIcons((ViewGroup) view);
                    }
                }
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * The stored value is converted with toString, so a missing key gives "".
     */
    public static String getMultiPassAccessToken() {
        /*
        * Retrieves the multi pass access token from the preference store.
        * */
        return PreferenceStore.get("MULTI_PASS_ACCESS_TOKEN", "").toString();
    }

    /**
     * The option list is read, translated and split on commas only when the product page's
     * variant_webview_form_enabled flag is true. The loop returns at the first matching entry or
     * at the last entry, so the result is whether variantId equals any entry exactly. Entries are
     * not trimmed: "11,22" matches "22", but "11, 22" does not. Missing keys or an empty list give
     * false.
     */
    public static boolean isVariantWebviewForm(String variantId) {
        try {

            // Read the product page flags and widgets
            JSONObject productPage = AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page");
            JSONObject flags = productPage.getJSONObject("flags");
            JSONObject widgets = productPage.getJSONObject("widgets");
            boolean isActive = flags.has("variant_webview_form_enabled") && flags.getBoolean("variant_webview_form_enabled");


            // Process if active
            if (isActive) {
                // Get the form variants list
                String variantsList = "";
                if (widgets.has("options") && widgets.getJSONObject("options").has("custom_webview_form_variant")) {
                    variantsList = LanguageManager.translate(widgets.getJSONObject("options").getString("custom_webview_form_variant"));
                }
                // Check whether the variant id is in the list

                if (!variantsList.isEmpty()) {
                    String[] variants = variantsList.split(",");
                    for (int i = 0; i < variants.length; i++) {
                        boolean haveId = variantId.equals(variants[i]);
                        if (haveId || i == (variants.length - 1)) {
                            return haveId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Placeholders are 1-based, so element 0 replaces {{replace_string_1}}. For example, ["Ann",
     * 3] with "Hi {{replace_string_1}}, {{replace_string_2}} left" gives "Hi Ann, 3 left". Every
     * occurrence is replaced and unmatched placeholders remain. A null array gives "", and an
     * element that fails to read empties the text, so the result is "".
     */
    public static String replaceTemplateStrings(JSONArray replacements, String targetString) {
        /*
        * Replaces template strings in a target string with the values from a JSON array.
        * */
        String result = "";

        if (replacements != null) {
            for (int i = 0; i < replacements.length(); ++i) {
                int j = i + 1;
                try {
                    String keyValue = replacements.get(i).toString();
                    String key = "{{replace_string_" + j + "}}";
                    targetString = targetString.replace(key, keyValue);
                } catch (JSONException e) {
                    MyApplicationKt.reportException(e, false);
                    targetString = "";
                }
            }
            result = targetString;
        }

        return result;
    }

    /**
     * Runs only when HomeActivity's static bottom navigation exists and a cart item ID has been
     * registered. The count comes from the cart database, or 0 when it isn't ready. A new badge
     * view is inflated on every call. Its background is recolored for shape, gradient and color
     * drawables, while other types keep their color.
     */
    public static void updateCartBadge(Context context) {
        try {
            if (HomeActivity.bottomNavigation != null && HomeActivity.cartNavItemId != -1) {

                int badgeCount;
                DatabaseHelper cartDbHelper = new DatabaseHelper(context);

                if (cartDbHelper.isReady()) {
                    badgeCount = CartDatabase.getCartCount(cartDbHelper);
                    cartDbHelper.close();
                } else {
                    badgeCount = 0;
                }
                // The view registered under cartNavItemId must be a BottomNavigationItemView; any
                // other type throws ClassCastException, which is reported.
                FrameLayout itemView = (BottomNavigationItemView) HomeActivity.bottomNavigation.findViewById(HomeActivity.cartNavItemId);
                LayoutInflater inflater = LayoutInflater.from(context);
                View badge = inflater.inflate(R.layout.layout_bottom_badge, HomeActivity.bottomNavigation, false);

                TextView tvBadge = badge.findViewById(R.id.badge_text_view);
                tvBadge.setText(String.valueOf(badgeCount));


                tvBadge.setTextColor(Color.parseColor(AppConfig.BADGE_TEXT_COLOR));
                Drawable shape = tvBadge.getBackground();

                if (shape instanceof ShapeDrawable) {
                    ((ShapeDrawable) shape).getPaint().setColor(Color.parseColor(AppConfig.BADGE_COLOR));
                } else if (shape instanceof GradientDrawable) {
                    ((GradientDrawable) shape).setColor(Color.parseColor(AppConfig.BADGE_COLOR));
                } else if (shape instanceof ColorDrawable) {
                    ((ColorDrawable) shape).setColor(Color.parseColor(AppConfig.BADGE_COLOR));
                }
                tvBadge.setBackground(shape);
                // The previous badge, found by its "cart_badge" tag, is removed before the new one
                // is added, so repeated calls never stack badges on the item.
                if (itemView != null) {
                    View oldBadge = itemView.findViewWithTag("cart_badge");
                    if (oldBadge != null) {
                        itemView.removeView(oldBadge);
                    }
                    badge.setTag("cart_badge");
                    itemView.addView(badge);
                }


            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * The count and all cart rows are read in one database session, and
     * EventTracker.updateCartTags fires when the cart is empty. Then the toolbar badge, the cart
     * icon and its click handler, the bottom-navigation badge and the cart bottom sheet are
     * updated. A null activity or context stops at once. A database that isn't ready leaves the
     * count at 0 and the item list empty.
     */
    public static void refreshCartBadge(Context context, Activity activity) {
        /*
        * Refreshes the cart badge and update UI elements related to the cart.
        * */
        try {
            int badgeValue = 0;
            List<Product2> cartItems = new ArrayList<>();
            if (activity == null || context == null) return;
            DatabaseHelper cartDbHelper = new DatabaseHelper(context);
            if (cartDbHelper.isReady()) {
                badgeValue = CartDatabase.getCartCount(cartDbHelper);

                if (badgeValue == 0) {
                    EventTracker.updateCartTags(context);
                }

                cartItems = CartDatabase.getCartItems(cartDbHelper, "");

                cartDbHelper.close();
            }

            // Set the badge value in the cart icon
            FontTextView badgeValueView = activity.findViewById(R.id.badgeValueView);
            badgeValueView.setText(String.valueOf(badgeValue));
            badgeValueView.setTextColor(Color.parseColor(AppConfig.BADGE_TEXT_COLOR));
            Drawable shape = badgeValueView.getBackground();


            if (shape instanceof ShapeDrawable) {
                ((ShapeDrawable) shape).getPaint().setColor(Color.parseColor(AppConfig.BADGE_COLOR));
            } else if (shape instanceof GradientDrawable) {
                ((GradientDrawable) shape).setColor(Color.parseColor(AppConfig.BADGE_COLOR));
            } else if (shape instanceof ColorDrawable) {
                ((ColorDrawable) shape).setColor(Color.parseColor(AppConfig.BADGE_COLOR));
            }

            ImageButton cartButton = activity.findViewById(R.id.cartButton);
            loadCartIcon(cartButton);
            cartButton.setOnClickListener(v -> {
                Intent cartActivityIntent = new Intent(activity, CartActivity.class);
                activity.startActivity(cartActivityIntent);
            });
            // updateCartBadge opens its own database helper, so the count is read a second time
            // for the bottom navigation.
            if (HomeActivity.cartNavItemId != -1) updateCartBadge(context);


            try {
                // The bottom sheet is handled only on screens whose class simple name is
                // HomeActivity or SearchResultsActivity. Its errors are caught separately, so they
                // never undo the badge updates above.
                if (AppSettings.cartBottomSheetEnabled) {
                    if (activity.getClass().getSimpleName().equals("HomeActivity")
                            || activity.getClass().getSimpleName().equals("SearchResultsActivity")) {
                        CartBottomSheetWidget cartBottomSheetWidget = ((CartBottomSheetWidget) activity.findViewById(R.id.cartBottomSheetWidget));
                        if (badgeValue > 0) {
                            cartBottomSheetWidget.setVisibility(View.VISIBLE);
                            cartBottomSheetWidget.setQuantityDetail(String.valueOf(badgeValue));
                            float priceTotal = 0;
                            // The total is selling price times quantity for each line; lines at
                            // 2.5 × 2 and 10 × 1 give 15.
                            for (Product2 product : cartItems) {
                                float retailPrice = product.getRetailPrice();
                                int quantity = product.getQuantity();
                                float price = product.getSellingPrice();
                                float totalSalePrice = price * quantity;
                                priceTotal += totalSalePrice;
                            }
                            cartBottomSheetWidget.setTotalPriceDetail(PriceFormatter.formatPrice(priceTotal));
                        } else {
                            cartBottomSheetWidget.setVisibility(View.GONE);

                        }
                        // On the home screen, the sheet is hidden again unless
                        // HomeActivity.currentPageName appears exactly in the comma-separated
                        // AppSettings.cart_ribbon_enabled_pages. With an empty page name this
                        // check is skipped and the earlier visibility stands.
                        if (activity.getClass().getSimpleName().equals("HomeActivity")) {
                            if (!HomeActivity.currentPageName.isEmpty())
                                if (!Arrays.asList(AppSettings.cart_ribbon_enabled_pages.split(",")).contains(HomeActivity.currentPageName)) {
                                    cartBottomSheetWidget.setVisibility(View.GONE);
                                }
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Glide loads the icon with the application context, so the request is not tied to the
     * activity. The button is then sized to CUSTOM_CART_ICON_SIZE pixels each way, with no
     * padding, FIT_XY scaling and no color filter. The cast needs the button's parent to be a
     * FrameLayout; otherwise the exception is printed after the load has started, and the size
     * stays unchanged.
     */
    private static void loadCartIcon(ImageButton cartButton) {
        /*
        * Loads the custom cart icon into the cart button when one is configured.
        * */
        try {
            if (!AppConfig.TOOLBAR_CART_ICON.isEmpty()) {
                Glide.with(cartButton.getContext().getApplicationContext()).load(AppConfig.TOOLBAR_CART_ICON).into(cartButton);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cartButton.getLayoutParams();
                layoutParams.width = layoutParams.height = AppConfig.CUSTOM_CART_ICON_SIZE;
                cartButton.setPadding(0, 0, 0, 0);
                cartButton.setLayoutParams(layoutParams);
                cartButton.setScaleType(ImageView.ScaleType.FIT_XY);
                cartButton.setColorFilter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cart rows whose encoded custom attributes carry both vjr_hidden_product and isRoute as true
     * are matched against the given product. With sendUpdate true: no match means the product is
     * added, and one match means updateCartPrices is called with the passed product. With several
     * matches, all but the last are removed by name, and then prices are updated. With sendUpdate
     * false, every match is removed. For example, three matches with sendUpdate true remove the
     * first two and update on the third.
     */
    public static void handleHiddenProducts(Boolean sendUpdate, DatabaseHelper cartDbHelper, Product2 product, Context context) {
        /*
        * Adds, updates or removes the hidden route products in the cart.
        * */
        try {
            JSONObject renreLor = new JSONObject();
            renreLor.put("vjr_hidden_product", true);
            renreLor.put("isRoute", true);

            String filterValueJson = CartDatabase.encodeCustomAttributes(renreLor);
            List<Product2> filteredHiddenItems = CartDatabase.getCartItemsByAttributes(cartDbHelper, filterValueJson);
            if (filteredHiddenItems.isEmpty() && sendUpdate) {
                CartDatabase.addToCart(product, cartDbHelper, context);
            } else if (filteredHiddenItems.size() == 1 && sendUpdate) {
                CartDatabase.updateCartPrices(product, cartDbHelper);
            } else {
                for (int i = 0; i < filteredHiddenItems.size(); i++) {
                    if ((i + 1) == filteredHiddenItems.size() && sendUpdate) {
                        CartDatabase.updateCartPrices(product, cartDbHelper);
                    } else {
                        CartDatabase.removeCartItemByName(cartDbHelper, filteredHiddenItems.get(i).name);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the search button visible and opens SearchActivity from the given context on each tap;
     * a missing button is reported.
     */
    public static void setupSearchButton(Context context, Activity activity) {
        /*
        * Shows the search button and opens the search screen on click.
        * */
        try {
            ImageButton searchButton = activity.findViewById(R.id.searchButton);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(v -> openSearch(context, v));
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    private static void openSearch(Context context, View view) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * With a configured version "2.3", plain gives "1.4 - 2.3" and non-plain gives "(v1.4 -
     * v2.3)". An empty version gives "" in both modes.
     */
    public static String getVersionLabel(boolean plain) {
        /*
        * Returns the version label, or an empty string if no version is set.
        * */
        if (plain) {
            if (!AppConfig.QUALARO_VERSION.isEmpty()) {
                return "1.4 - " + AppConfig.QUALARO_VERSION;
            }
        } else if (!AppConfig.QUALARO_VERSION.isEmpty()) {
            return "(v1.4 - v" + AppConfig.QUALARO_VERSION + ")";
        }
        return "";
    }

    /**
     * Every occurrence of BASE_API_URL is replaced, so base "B" turns "B/v1/x" into "B/api/v1/x".
     * URLs without the base come back unchanged, and a null input gives "".
     */
    public static String toApiUrl(String url) {
        /*
        * Inserts the "/api" segment after the base API URL.
        * */
        try {
            String apiBase = AppConfig.BASE_API_URL + "/api";
            return url.replace(AppConfig.BASE_API_URL, apiBase);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tags are stripped and entities decoded, so "<b>A&amp;B</b>" becomes "A&B"; block tags can
     * add line breaks.
     */
    public static String fromHtml(String html) {
        /*
        * Converts an HTML string to a plain text string.
        * */
        if (html == null) {
            // return an empty string in case the text is null
            return "";
        } else {
            CharSequence s = Html.fromHtml(html);
            return String.valueOf(s);
        }
    }

    /**
     * AppSettings.globalPlaceholder, when set, wins over both choices. Otherwise the result is
     * transparent or a placeholder color picked at random on each call. Both resource drawables
     * are resolved even when the global one is returned.
     */
    public static Drawable getPlaceholderDrawable(Context context, boolean transparent) {
        /*
        * Returns a placeholder drawable for a given context.
        * */
        Drawable color_transparent = ResourcesCompat.getDrawable(context.getResources(), R.color.p_transparent, context.getTheme());
        Drawable colored = !transparent ? ResourcesCompat.getDrawable(context.getResources(), randomPlaceholderColor(), context.getTheme()) : color_transparent;
        Drawable result = AppSettings.globalPlaceholder;
        return result != null ? result : colored;
    }

    public static boolean isValidEmail(CharSequence target) {
        /*
        * Validates an email address using a regular expression.
        * */
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]+$", Pattern.CASE_INSENSITIVE);
        return EMAIL_ADDRESS_PATTERN.matcher(target).matches();
    }

    /**
     * The result is true only when addonConfigJson holds multi_currency.custom_conversion set to
     * true. Missing keys, a non-boolean value or a null config give false.
     */
    public static boolean isCustomConversion() {
        /*
        * Checks if custom currency conversion is enabled in the app settings.
        * */
        boolean result = false;
        try {
            if (AppSettings.addonConfigJson.has("multi_currency") && AppSettings.addonConfigJson.getJSONObject("multi_currency").has("custom_conversion")) {
                result = AppSettings.addonConfigJson.getJSONObject("multi_currency").getBoolean("custom_conversion");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the same four tests as convertPrice, but without the rate lookup. The selected code
     * comes from the preference store, falling back to AppSettings.isoCurrencyCode. The currency
     * JSON must be loaded, custom conversion must be on, and the code must differ from the base
     * currency. With multi-currency off the result is false.
     */
    public static boolean isCurrencyConversionNeeded() {
        /*
        * Determines if currency conversion is needed based on the selected currency and app settings.
        * */
        boolean result = false;
        if (AppSettings.multiCurrencyEnabled) {
            try {
                String selectedIsoCurrencyCode = PreferenceStore.getString("selected_currency_code");
                if (selectedIsoCurrencyCode.isEmpty()) {
                    selectedIsoCurrencyCode = AppSettings.isoCurrencyCode;
                }


                if ((selectedIsoCurrencyCode.length() > 0)
                        && (CurrencyManager.currenciesJson != null)
                        && (AppUtils.isCustomConversion() == true)
                        && !selectedIsoCurrencyCode.equals(CurrencyManager.baseCurrency)) {
                    result = true;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The price is multiplied by the rate and rounded up to a whole unit, so 10.2 at rate 1.5
     * gives 15.3 and then 16.0. A zero rate from an unknown code leaves the price unchanged, and
     * any exception returns the input as it was.
     */
    public static Float convertPrice(Float price) {
        /*
        * Converts the given price based on the selected currency and app settings.
        * */

        if (AppSettings.multiCurrencyEnabled) {
            try {
                String selectedIsoCurrencyCode = PreferenceStore.getString("selected_currency_code");
                if (selectedIsoCurrencyCode.isEmpty()) {
                    selectedIsoCurrencyCode = AppSettings.isoCurrencyCode;
                }


                if ((selectedIsoCurrencyCode.length() > 0)
                        && (CurrencyManager.currenciesJson != null)
                        && (AppUtils.isCustomConversion() == true)
                        && !selectedIsoCurrencyCode.equals(CurrencyManager.baseCurrency)) {
                    Double currencyRate = AppUtils.findCurrencyRate(selectedIsoCurrencyCode);
                    if (currencyRate > 0) {
                        price = (float) Math.ceil(price * currencyRate);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return price;
    }

    private static Calendar toCalendar(Date date) {
        /*
        * Converts a date to a calendar
        * */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Dates are parsed as "yyyy/MM/dd" in the default locale and time zone. A null minimum means
     * today, while an empty one leaves the picker's minimum untouched. A parsed maximum is set on
     * the picker. A null or empty maximum only sets a local end two years ahead, which bounds the
     * weekday scan and is not passed to the picker.
     */
    public static void configureDatePicker(DatePickerDialog datePickerDialog, DeliveryDate deliveryDate) {
        /*
        * Configures a date picker based on the delivery date information.
        * */

        try {

            Calendar currentDate = Calendar.getInstance();
            List<Calendar> calendars = new ArrayList<>();
            Calendar maxDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();

            if (deliveryDate.getMinDate() != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

                if (!deliveryDate.getMinDate().isEmpty()) {
                    Date date = formatter.parse(deliveryDate.getMinDate());
                    Objects.requireNonNull(date);
                    minDate.setTime(date);
                    datePickerDialog.setMinDate(minDate);
                }
            } else {
                datePickerDialog.setMinDate(Calendar.getInstance());
            }
            if (deliveryDate.getMaxDate() != null) {
                SimpleDateFormat formatter_max = new SimpleDateFormat("yyyy/MM/dd");
                if (!deliveryDate.getMaxDate().isEmpty()) {
                    Date date_max = formatter_max.parse(deliveryDate.getMaxDate());
                    Objects.requireNonNull(date_max);
                    maxDate.setTime(date_max);
                    datePickerDialog.setMaxDate(maxDate);
                } else {
                    int currentYear = currentDate.get(Calendar.YEAR);
                    maxDate = Calendar.getInstance();
                    maxDate.set(Calendar.YEAR, currentYear + 2);
                }
            } else {
                int currentYear = currentDate.get(Calendar.YEAR);
                maxDate = Calendar.getInstance();
                maxDate.set(Calendar.YEAR, currentYear + 2);
            }

            currentDate.before(maxDate);


            // A parsed maximum falls at midnight. Moving it to 23:59:59 lets the scan, which
            // starts at the current time of day, include that last day.
            maxDate.set(Calendar.HOUR_OF_DAY, 23);
            maxDate.set(Calendar.MINUTE, 59);
            maxDate.set(Calendar.SECOND, 59);

            // Each day from now until the end whose weekday is listed is passed to the picker as a
            // one-element array. It is passed as selectable when the type is "enabled" in any
            // case, and as disabled otherwise.
            if (deliveryDate.getDays() != null) {
                while (currentDate.before(maxDate)) {
                    int weekDay = currentDate.get(Calendar.DAY_OF_WEEK);

                    /*
                     * Enable or disable the matching week days
                     */
                    for (int i = 0; i < deliveryDate.getDays().size(); i++) {
                        if (weekDay == dayOfWeekNumber(deliveryDate.getDays().get(i))) {

                            Calendar[] daysNotToBeSelectable = new Calendar[]{
                                    currentDate
                            };
                            if (deliveryDate.getType().equalsIgnoreCase("enabled")) {
                                datePickerDialog.setSelectableDays(daysNotToBeSelectable);
                            } else {
                                datePickerDialog.setDisabledDays(daysNotToBeSelectable);
                            }
                        }

                    }
                    currentDate.add(Calendar.DATE, 1);
                }
            }

            //enable or disable specific dates
            if (deliveryDate.getDates() != null) {
                // Parsed dates accumulate in calendars, and the whole array is passed again on
                // every iteration, so the final call carries every listed date.
                for (int i = 0; i < deliveryDate.getDates().size(); i++) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                    Date date = null;
                    try {
                        date = formatter.parse(deliveryDate.getDates().get(i));
                    } catch (ParseException e) {
                        MyApplicationKt.reportException(e, false);
                        e.printStackTrace();
                    }
                    calendars.add(toCalendar(date));
                    Calendar[] daysNotToBeSelectable = calendars.toArray(new Calendar[]{});
                    if (deliveryDate.getType().equalsIgnoreCase("enabled")) {
                        datePickerDialog.setSelectableDays(daysNotToBeSelectable);
                    } else {
                        datePickerDialog.setDisabledDays(daysNotToBeSelectable);
                    }

                }
            }
        } catch (Exception e) {
            MyApplicationKt.reportException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * The values match Calendar.SUNDAY (1) through Calendar.SATURDAY (7), so they compare directly
     * with DAY_OF_WEEK. Keys are lowercase English only; anything else, including "Monday",
     * returns null, and unboxing it throws NullPointerException.
     */
    public static int dayOfWeekNumber(String day) {
        /*
        * Returns the day of the week as an integer.
        * */
        Map<String, Integer> days = new HashMap<>();
        days.put("sunday", 1);
        days.put("monday", 2);
        days.put("tuesday", 3);
        days.put("wednesday", 4);
        days.put("thursday", 5);
        days.put("friday", 6);
        days.put("saturday", 7);
        return days.get(day);
    }

    /**
     * The third argument fills {{ProductMinQuantity}}. The title is the quantity-alert title from
     * AppSettings, and the context argument is not read.
     */
    public static void showMinQuantityAlert(String alertMessage, String product, String multiple, Context context, Activity activity) {
        alertMessage = alertMessage.replace("{{ProductName}}", product);
        alertMessage = alertMessage.replace("{{ProductMinQuantity}}", multiple);
        final AlertHelper alertHelper = new AlertHelper();
        alertHelper.show(activity, AppSettings.minMaxifyAlertTitleMsg, alertMessage);
    }

    /**
     * The third argument fills {{ProductMaxQuantity}}, with the same title and dialog helper as
     * showMinQuantityAlert.
     */
    public static void showMaxQuantityAlert(String alertMessage, String product, String multiple, Context context, Activity activity) {
        //Max quantity logic
        alertMessage = alertMessage.replace("{{ProductName}}", product);
        alertMessage = alertMessage.replace("{{ProductMaxQuantity}}", multiple);
        final AlertHelper alertHelper = new AlertHelper();
        alertHelper.show(activity,AppSettings.minMaxifyAlertTitleMsg, alertMessage);
    }

    /**
     * The third argument fills {{ProductQuantityMultiple}}.
     */
    public static void showMultipleAlert(String alertMessage, String product, String multiple, Context context, Activity activity) {
        alertMessage = alertMessage.replace("{{ProductName}}", product);
        alertMessage = alertMessage.replace("{{ProductQuantityMultiple}}", multiple);
        final AlertHelper alertHelper = new AlertHelper();
        alertHelper.show(activity,AppSettings.minMaxifyAlertTitleMsg, alertMessage);

    }

        /**
         * The text size is AppSettings.android_font_size read as sp, so a non-numeric value throws
         * NumberFormatException and no toast shows. The check image is hidden. The toast sits at
         * the bottom, raised by 100 px. It replaces any toast still held in the shared static
         * field.
         */
        private static void showCurvedToast(Context context, String message) {
            /*
            * Shows a curved toast message with custom styles. 
            * */
            try {
                LayoutInflater toastInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View toastView = Objects.requireNonNull(toastInflater).inflate(R.layout.layout_curved_toast, null);

                TextView tvToast = toastView.findViewById(R.id.checkedToastTextViewId);
                ImageView toastImage = toastView.findViewById(R.id.check_imageid);
                tvToast.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(AppSettings.android_font_size));
                tvToast.setText(message);

                styleCurvedToast(toastView, tvToast);
                toastImage.setVisibility(View.GONE);
                if (toast != null) toast.cancel();
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.setView(toastView);
                toast.show();
            } catch (Exception ex) {
                MyApplicationKt.reportException(ex, false);
                ex.printStackTrace();
            }
        }

        /**
         * AppSettings.customToastEnabled picks the curved style over showCustomToast. Both replace
         * a toast that is still showing.
         */
        public static void showToast(Context context, String message) {
            try {
                if (AppSettings.customToastEnabled) {
                    showCurvedToast(context, message);
                } else {
                    showCustomToast(context, message);
                }
            } catch (Exception ex) {
                MyApplicationKt.reportException(ex, false);
                ex.printStackTrace();
            }
        }

        /**
         * SRC_ATOP keeps the background's shape and changes only its color. If either color string
         * from AppSettings is unparseable, both background and text switch to fixed fallback
         * colors, even if the other string was valid. Only IllegalArgumentException is handled.
         */
        private static void styleCurvedToast(View toastView, TextView tvToast) {
            /*
            * Styles the curved toast.
            * */
            try {
                toastView.getBackground().setColorFilter(Color.parseColor(AppSettings.bg_color), PorterDuff.Mode.SRC_ATOP);
                tvToast.setTextColor(Color.parseColor(AppSettings.font_color));
            } catch (IllegalArgumentException e) {
                toastView.getBackground().setColorFilter(Color.parseColor("#FA71E8"), PorterDuff.Mode.SRC_ATOP);
                tvToast.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        /**
         * Holds the last toast shown by either toast helper so the next call can cancel it; being
         * static, it is shared across all screens.
         */
        public static Toast toast;

        /**
         * Each of the twelve fixed strings has an equal chance, and a new Random is created on
         * every call.
         */
        public static String randomColorHex() {
            /*
             * Returns a random color hex value.
             * */
            ArrayList<String> colors = new ArrayList<>();
            colors.add("#e31dbb");
            colors.add("#282e70");
            colors.add("#520696");
            colors.add("#470204");
            colors.add("#961f93");
            colors.add("#fa2d65");
            colors.add("#6112bb");
            colors.add("#cf3b0b");
            colors.add("#0fe3e7");
            colors.add("#ff570d");
            colors.add("#d120d0");
            colors.add("#111374");

            Random rnd = new Random();
            return colors.get(rnd.nextInt(colors.size()));
        }

        /**
         * The single positive button, labelled with the translated submit text or its resource
         * default, calls onConfirmClick. That fires whichever ConfirmListener was last set through
         * setConfirmListener. The dialog is shown at once and not returned.
         */
        public static void showErrorDialog(Context c, String message) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> onConfirmClick(dialog, which);
            AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.customAlert);
            builder.setMessage(message);
            builder.setPositiveButton(LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getSubmitLabel(), c.getResources().getString(R.string.str_having_alert_submit)), dialogClickListener).show();
        }

        /**
         * Returns true when the package manager knows the package; a missing package is also sent
         * to reportException. From Android 11, package visibility rules can make packages look
         * missing unless the app declares them as queries.
         */
        public static boolean isPackageInstalled(Context context, String packageName) {
            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                MyApplicationKt.reportException(e, false);
                return false;
            }
        }

        /**
         * One static slot is shared by every error dialog, so each setConfirmListener call
         * replaces the listener for all of them.
         */
        private static ConfirmListener confirmListener;

        public void setConfirmListener(ConfirmListener confirmListener) {
            AppUtils.confirmListener = confirmListener;
        }

        /**
         * Only the positive button acts, and a null listener makes the click a no-op.
         */
        private static void onConfirmClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }

        }

        /**
         * The dialog can't be dismissed with back or an outside tap, so Retry is the only way out.
         * Retry closes the dialog and hands BaseURL to the listener. requestWindowFeature runs
         * before show, as Dialog requires. Each call builds a new dialog, so calling this twice
         * stacks two of them.
         */
        public static void showNoInternetDialog(Activity context, RetryListener retryLister, String BaseURL) {
            /*
            * Shows a dialog to notify the user about no internet connection and provides a retry button.
            * */
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setPositiveButton(
                    "Retry",
                    (dialog, id) -> onRetryClick(retryLister, BaseURL, dialog, id));

            AlertDialog alertDialog = builder1.create();
            LayoutInflater inflater2 = context.getLayoutInflater();
            View dialogView = inflater2.inflate(R.layout.custom_no_internet_dialog, null);
            alertDialog.setView(dialogView);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

        /**
         * With a null listener, Retry only closes the dialog.
         */
        private static void onRetryClick(RetryListener retryListener, String BaseURL, DialogInterface dialog, int id) {
            if (retryListener != null) {
                retryListener.onRetry(BaseURL);
            }
        }

        /**
         * Receives the base URL that was passed to showNoInternetDialog.
         */
        public interface RetryListener {
            public void onRetry(String baseURL);
        }

        /**
         * Fired by onConfirmClick when the positive button of showErrorDialog is pressed.
         */
        public interface ConfirmListener {
            public void onConfirm();
        }

        /**
         * Returns an empty dialog that has not been shown, or null for a null context. The caller
         * must set content and call show.
         */
        public static AlertDialog createAlertDialog(Context context) {
            /*
            * Creates an alert dialog with the given context.
            * */
            if (context != null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                return dlgAlert.create();
            } else {
                return null;
            }
        }

        /**
         * The URL is BASE_API_URL plus "/v1/review/post/webview" with appid and productid as query
         * values, which are not URL-encoded. An empty productId does nothing. When a
         * review-provider flag in AppSettings is on, the title becomes two spaces and a close-page
         * flag is set before opening. Errors such as an invalid URI from URI.create are printed.
         */
        public static void openWebviewReviews(String productId, Context context) {
            /*
            * Opens a WebView reviews for a given product ID.
            * */
            if (!productId.isEmpty()) {

                try {
                    String queryParameters = "appid=" + AppConfig.APP_ID + "&productid=" + productId;
                    String queryString = AppConfig.BASE_API_URL + "/v1/review/post/webview?" + queryParameters;
                    String title = "";
                    if (AppSettings.looxEnabled) {
                        title = "  ";
                        AppSettings.looxClosePage = true;
                    }

                    NavigationHelper.openBrowser(URI.create(queryString), title, context, "Product Details");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * StoreApi answers through a callback: when allowed, openProductReviews runs. Otherwise an
         * alert shows the translated warning, falling back to the message stored in AppSettings.
         * That stored message is filled once from a string resource when it is empty. A failure
         * result does nothing.
         */
        public static void openReviewsIfAllowed(String productId, Activity context) {
            /*
            * Opens reviews for a given product ID if allowed.
            * */
            try {
                StoreApi.checkReviewEligible(productId, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            openProductReviews(productId, context);
                        } else {
                            if (AppSettings.judgeme_response_msg.isEmpty()) {
                                AppSettings.judgeme_response_msg = context.getResources().getString(R.string.judgeme_warning_message);
                            }

                            final AlertHelper alertHelper = new AlertHelper();
                            alertHelper.show(context, context.getResources().getString(R.string.title_message_text), LanguageManager.translateOrDefault(DialogTexts.INSTANCE.getReviewWarningKey(), AppSettings.judgeme_response_msg));
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }


                });
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

        /**
         * The key contains spaces, and false is the default. The cast assumes that a Boolean is
         * stored under it.
         */
        public static boolean isMultiPassEnabled() {
            /*
             * Returns whether multi-pass is enabled or not.
             * */
            return (boolean) PreferenceStore.get("MULTI PASS ENABLE", false);
        }

        /**
         * removeAllCookies works asynchronously; the callback only logs whether any cookies were
         * removed.
         */
        public static void clearCookies() {
            try {
                CookieManager.getInstance().removeAllCookies(AppUtils::logCookieRemoved);
            } catch (Exception ex) {
                MyApplicationKt.reportException(ex, false);
                ex.printStackTrace();
            }
        }

        private static void logCookieRemoved(Boolean removed) {
            Log.d("Cookies--> ", "Cookie removed: " + removed);
        }

        /**
         * Only the XLARGE screen-size bucket counts, so LARGE screens return false.
         */
        public static boolean isTablet(Context context) {
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }


        /**
         * On API 30 and above, the result is the window bounds minus the left and right system-bar
         * insets, counted even when the bars are hidden. For example, bounds of 1080 with a 126px
         * right inset give 954. Older versions return the default display's widthPixels, so the
         * two branches can differ on one device.
         */
        public static int getScreenWidth(Activity activity) {
                    /*
                    * Returns the screen width of the device.
                    * */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                // Gets all excluding insets
                final WindowInsets windowInsets = metrics.getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

                int insetsWidth = insets.right + insets.left;

                final Rect bounds = metrics.getBounds();
                return bounds.width() - insetsWidth;
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                return width;
            }

        }

        /**
         * The height is the screen width times the ratio, truncated, so 1080 × 0.5625 gives 607.
         * The view must already have layout params, and its width is left untouched.
         */
        public static void setViewHeightRatio(Activity activity, View view, Float heightRatio) {
            int height;
            int width;

            width = getScreenWidth(activity);


            height = (int) (width * heightRatio);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }

        /**
         * This makes the same sum as fitListViewHeightByChildren, including dividers and padding,
         * but returns it instead of applying it. Without an adapter it returns 300 px. Rows are
         * built fresh with getView on every call.
         */
        public static int computeListHeight(ListView listView) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                int numberOfItems = adapter.getCount();

                // Get total height of all items.
                int totalItemsHeight = 0;
                for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {

                    View item = adapter.getView(itemPos, null, listView);
                    totalItemsHeight += measureViewHeight(item);
                }

                // Get total height of all item dividers.
                int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

                // Get padding
                int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

                return totalItemsHeight + totalDividersHeight + totalPadding;
            } else {
                // Default height when there is no adapter.
                return 300;
            }
        }

}
