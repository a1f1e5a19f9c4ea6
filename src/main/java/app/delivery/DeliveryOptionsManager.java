/*
 * Drives the cart's choice among shipping, local delivery and store pickup, showing the matching
 * form and collecting the order attributes that checkout reads. Configuration from the add-on JSON
 * is read into fields during setup. Each call to selectDeliveryMethod then resets the date and
 * time state, reloads the minimum-order settings and starts a zipcode, place or store lookup
 * through ZapietApi. Lookup results land in lookupResult, which the date picker listener, the time
 * spinner and the pickup helpers read to fill mOrderAttributes. isDeliveryValid and
 * refreshMinimumState let the host check that the attributes are complete and that the cart total
 * meets any configured minimum. Network and picker callbacks all write the same fields, so the
 * latest successful lookup or selection is the one that counts.
 */
package app.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import dialogs.AlertHelper;
import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.delivery.ZapietApi.DaySchedule;
import app.delivery.ZapietApi.DeliveryOptions;
import app.delivery.ZapietApi.PickupLocation;
import app.json.ResultCallback;
import app.strings.LocaleStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.makebeautyinternational.R;
import com.qualaro.model.Address;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DeliveryDate;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.StoreListActivity;
import com.qualaro.robin.fragment.CartFragmentNew;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontEditText;
import com.qualaro.widget.other.FontTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the delivery options section of the cart: shipping, local delivery
 * and store pickup selection, zipcode / autocomplete lookup, date-time picking
 * and minimum order value checks.
 */
public class DeliveryOptionsManager {

    /**
     * Host screen. loadDeliveryOptions, selectDeliveryMethod, loadTimeSlots, resetDateTimeFields
     * and loadDeliveryIcons find their views through it, even when the fragment constructor also
     * supplied mView.
     */
    private Activity activity;
    /**
     * Used for resources, Glide loads and startActivity. openDatePicker and showDatePickerDialog
     * cast it to FragmentActivity to reach a fragment manager; a failed cast is caught and only
     * printed.
     */
    private Context context;

    /**
     * Result of the latest successful store, zipcode or place lookup, or of showSelectedStore. The
     * date listener reads its days, minDate and minDaySlots, and the pickup helpers read its
     * stores. loadTimeSlots overwrites only days and blackouts, so the store list from the pickup
     * lookup stays in place.
     */
    public ZapietApi.DeliveryOptions lookupResult;

    // Checkout Attributes Start
    public int mDeliveryType = 0; // 0 = shipping; 1 = local delivery; 2 = store pickup
    /**
     * Attributes sent with the order. resetDateTimeFields sets it to null, storeDateTimeAttributes
     * replaces it with a new object, the spinner callback adds a time key, and
     * addPickupLocationAttributes adds the store fields. isDeliveryValid treats null as nothing
     * chosen yet.
     */
    public JSONObject mOrderAttributes = null;
    /**
     * Stays null until selectDeliveryMethod runs its branch for 0, 1 or 2. While it is null,
     * refreshMinimumState only does its final visibility check.
     */
    Integer mDeliverySelection_Type;
    /**
     * Written by storeDateTimeAttributes each time a picked date is accepted.
     */
    Date mDeliverySelection_Date = null;
    /**
     * Written from the time spinner's selection callback, using the same position rule as the
     * attribute it writes.
     */
    String mDeliverySelection_Time = "";
    /**
     * Captured once during setup. It gives the initial year, month and day of every picker
     * instance, including the ones loadTimeSlots rebuilds later.
     */
    Calendar mCurrentDate;
    /**
     * Built during setup and reused by loadTimeSlots when it replaces the picker, so a rebuilt
     * picker still runs the same weekday, blackout and slot checks.
     */
    DatePickerDialog.OnDateSetListener datePickerListener;

    /**
     * Set only by the fragment constructor; it stays null on the activity path.
     */
    private View mView = null;
    /**
     * Assigned on every selectDeliveryMethod call. Setup runs that call when delivery options are
     * enabled, and refreshMinimumState depends on the assignment.
     */
    ListView mStoreListView;
    /**
     * Zipcode row, assigned in both loadDeliveryOptions and selectDeliveryMethod;
     * refreshMinimumState and the visibility helpers act on it.
     */
    LinearLayout mZipcodeLinearLayout;
    /**
     * Set by loadDeliveryOptions. selectDeliveryMethod declares a local with the same name for its
     * own use, so this field is the one refreshMinimumState hides.
     */
    LinearLayout mDateTimeLinearLayout;

    // Zapiet

    private String shippingImageOff = "";
    /**
     * Tab image URLs for the on and off states, read from delivery_options.images. They stay empty
     * when that object is absent, and loadDeliveryIcons skips any URL that is empty.
     */
    private String shippingImageOn = "";
    private String storePickupImageOff = "";
    private String storePickupImageOn = "";
    private String localdeliveryImageOff = "";
    private String localdeliveryImageOn = "";
    /**
     * Pixel edge for the tab icons and the size Glide loads at. 0 means no usable value was
     * configured, and loadDeliveryOptions then falls back to dpToPx(40).
     */
    private int imageSize = 0;
    /**
     * When off, a successful local lookup hides the date and time block. isDeliveryValid then
     * checks mshowerrorornot instead of the date and time keys.
     */
    private Boolean mLocalDeliveryTimeSlotsEnabled = true;
    /**
     * When off, picking a store skips the calendar fetch and records only the pickup location
     * attributes.
     */
    private Boolean mStorePickupTimeSlotsEnabled = true;
    /**
     * Hides the zipcode box for local delivery. With autocomplete off, selectDeliveryMethod then
     * runs the lookup at once with an empty zipcode.
     */
    private Boolean mHideZipCodeLocalDelivery = false;
    /**
     * Set true by a successful zipcode or place lookup. It is set false on lookup failure and on
     * every type selection. isDeliveryValid relies on it for local delivery without time slots.
     */
    private Boolean mshowerrorornot = false;
    /**
     * When true, selecting a tab changes only the backgrounds, and the text colors and icon tints
     * are left as they are.
     */
    private boolean misDarkModeDeliveryTab = false;
    /**
     * When true, the date listener stores the date without requiring a slot and hides the time
     * row; each flag applies to its own delivery type.
     */
    private Boolean hide_timeslot_local_delivery = false;
    private Boolean hide_timeslot_storepickup = false;
    /**
     * Pattern for the Delivery-Date and Pickup-Date attributes; output_date_format replaces it.
     * The date text box always uses the fixed "MMM dd, yyyy" pattern instead.
     */
    private String dateFormat = "MMM dd, yyyy";
    /**
     * Background of the selected tab. It starts as the accent color, and bg_color replaces it only
     * when non-empty. selectDeliveryMethod refills it from the accent color when it is empty
     * before parsing it.
     */
    private String mBackgroundColor = "";
    /**
     * Read from text_pincode_enabled. When true, local delivery switches the zipcode box to plain
     * text input.
     */
    private boolean lurutext = false;
    /**
     * Index into lookupResult.stores, where -1 means no store is chosen.
     * addPickupLocationAttributes and buildAddress then add nothing or return null.
     */
    private int mStoreListSelectedIndex = -1;
    /**
     * Key for the places library, from delivery_options.credentials.mapApiKey. It is used only
     * when Places is not yet initialized.
     */
    private String mCurrentApiKey = "";
    /**
     * Given to the autocomplete widget's setCountry, but only when non-empty.
     */
    private String mCountryCodes = "";
    /**
     * Hint color for the date box, read from config.placeholder_color and applied only on the
     * activity setup path.
     */
    private String mPlaceholder_Color = "";
    /**
     * Card holding the place autocomplete. It shows only for local delivery with autocomplete
     * enabled and the cart at or above any minimum.
     */
    CardView autosearchcardview;
    /**
     * Read from flags.autoSearchDeliveryEnabled. When true, local delivery uses place autocomplete
     * instead of the zipcode box.
     */
    private Boolean is_auto_search_address_page_enabled = false;

    // Zapiet Minimum Order Value

    private boolean mIsMinValueStorePickupMethodEnabled = false;
    /**
     * Minimum cart totals, compared against CartActivity.cartTotal with a strict less-than. A
     * total equal to the minimum therefore passes.
     */
    private float mMinValueStorePickupValue;

    /**
     * Set by loadMinOrderConfig from flags.min_order_delivery_enabled. While false, no minimum
     * applies to local delivery.
     */
    private boolean mIsMinValueDeliveryMethodEnabled = false;
    private float mMinValueDeliveryValue;

    /**
     * Panel shown in place of the form when the total is under the minimum. refreshMinimumState
     * returns true exactly when this panel is visible.
     */
    CardView mDeliveryOptionsMinimumValue;
    FontTextView tvDeliveryOptionsMinValue, tvDeliveryExtraNote;
    /**
     * Latest delivery_options object read by loadMinOrderConfig from AppConfig.ADD_ON_CONFIG.
     */
    JSONObject delivery_options_json;
    /**
     * Translated minimum texts that contain the {{amount}} token. They are reloaded on every
     * selectDeliveryMethod call, and the token is then replaced in the field itself.
     */
    private String mStorePickupMinText = "";
    private String mDeliveryMinText = "";

    /**
     * Note shown with the minimum message; an empty value hides the note view.
     */
    private String mExtraNoteText = "";

    /**
     * Optional listener, told of each type change at the start of selectDeliveryMethod. The
     * constructors already select the default type before setTypeListener can be called, so that
     * first selection is not reported.
     */
    private DeliveryTypeListener typeListener;

    /**
     * Receives the new type code, 0, 1 or 2, each time selectDeliveryMethod runs, including
     * reselection of the same tab.
     */
    public interface DeliveryTypeListener {
        void onDeliveryTypeChanged(int deliveryType);
    }

    /**
     * Activity constructor. The cart helper is created before setup because the default selection
     * may read cart items to start a lookup. fragment already holds its default false, so the
     * autocomplete setup reached during setup uses the activity's fragment manager.
     */
    public DeliveryOptionsManager(AppCompatActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

        cartHelper = new DatabaseHelper(context);
        setupDeliveryUi();
        fragment = false;
    }

    /**
     * Fragment constructor. fragment and cartFragment are assigned before setup because
     * setupAutocompleteSearch, reachable from the default selection, reads them to pick the
     * fragment's child manager.
     */
    public DeliveryOptionsManager(Activity activity, Context context, View mView, CartFragmentNew fragment) {
        this.activity = activity;
        this.context = context;
        this.mView = mView;
        this.fragment = true;
        this.cartFragment = fragment;
        cartHelper = new DatabaseHelper(context);

        setupDeliveryUiFromView(mView);
    }

    /**
     * Time of the last accepted date-box tap, in elapsedRealtime milliseconds. It starts at 0, so
     * the first tap passes once the device has been up for at least a second.
     */
    private long mLastClickTime = 0;

    /**
     * At most one progress popup exists at a time. showProgressDialog returns while one is
     * showing, so overlapping lookups share it, and the first dismissProgress closes it for all of
     * them.
     */
    private AlertDialog progressDialog;
    DatabaseHelper cartHelper;
    private CartFragmentNew cartFragment;
    /**
     * True when built for CartFragmentNew; it decides which fragment manager holds the
     * autocomplete fragment.
     */
    private boolean fragment;
	
	/**
	 * Dismisses the popup only if it is showing. Exceptions are printed rather than thrown, so the
	 * calling callback carries on.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	

    /**
     * Cart lines sent with each lookup. Each lookup rebuilds them from the cart database right
     * before its request.
     */
    JSONArray mVariantIdJsonArray;

    /**
     * Current picker. loadTimeSlots replaces it, and configureDatePicker narrows whichever
     * instance is current when its calendar callback arrives.
     */
    DatePickerDialog mDatePickerDialog;
    /**
     * Adapter for the inline store list. It is created when pickup locations load, and the store
     * tap handler needs it to be non-null.
     */
    private StoreListAdapter storeAdapter;

    /**
     * Token in the minimum-order texts. Example: a translated text containing {{amount}} with a
     * minimum of 50 gets the token replaced by PriceFormatter's rendering of 50.
     */
    String mAmountPlaceholder = "{{amount}}";

    /**
     * Reads delivery_options from AppSettings.addonConfigJson into fields and shows or hides the
     * three tabs. Optional keys are tested with has. options, the three enabled flags, dark_mode,
     * output_date_format, default and text_pincode_enabled are read without a check, so a missing
     * one throws, is printed, and leaves every later field at its previous value.
     */
    private void loadDeliveryOptions() {

        try {
 
            // The accent color is the starting value; bg_color below may replace it.
            mBackgroundColor = AppConfig.ACCENT_COLOR;

            LinearLayout storePickupLayout = activity.findViewById(R.id.zapiet_store_pickup_layout);
            LinearLayout shippingLayout = activity.findViewById(R.id.zapiet_shipping_layout);
            LinearLayout localDeliveryLayout = activity.findViewById(R.id.zapiet_local_delivery_layout);

            ImageView shippingImageView = activity.findViewById(R.id.zapiet_shipping_image);
            ImageView deliveryImageView = activity.findViewById(R.id.zapiet_local_delivery_image);
            ImageView pickupImageView = activity.findViewById(R.id.zapiet_store_pickup_image);

            mDateTimeLinearLayout = activity.findViewById(R.id.zapiet_date_time_linearlayout);
            LinearLayout mDateLinearLayout = activity.findViewById(R.id.date_linear);

            autosearchcardview = activity.findViewById(R.id.autoSearchView);
            mZipcodeLinearLayout = activity.findViewById(R.id.zapiet_zipcode_layout);

            // Without a delivery_options key, nothing below runs and every field keeps its
            // default.
            if (AppSettings.addonConfigJson.has("delivery_options")) {

                // All six image keys are read with getString, so one missing key stops the whole
                // read at that point.
                if (AppSettings.addonConfigJson.getJSONObject("delivery_options").has("images")) {
                    JSONObject deliveryImages = AppSettings.addonConfigJson.getJSONObject("delivery_options").getJSONObject("images");
                    shippingImageOff = deliveryImages.getString("shipping_off");
                    shippingImageOn = deliveryImages.getString("shipping_on");
                    storePickupImageOff = deliveryImages.getString("store_pickup_off");
                    storePickupImageOn = deliveryImages.getString("store_pickup_on");
                    localdeliveryImageOff = deliveryImages.getString("local_delivery_off");
                    localdeliveryImageOn = deliveryImages.getString("local_delivery_on");
                }

                // The map key is optional inside credentials; without it, Places initialization
                // gets an empty key.
                if (AppSettings.addonConfigJson.getJSONObject("delivery_options").has("credentials")) {
                    JSONObject deliveryCredentials = AppSettings.addonConfigJson.getJSONObject("delivery_options").getJSONObject("credentials");
                    if (deliveryCredentials.has("mapApiKey")) {
                        mCurrentApiKey = deliveryCredentials.getString("mapApiKey");
                    }
                }

                // Country filter and placeholder color are both optional; missing keys leave the
                // fields empty, which switches those features off.
                if (AppSettings.addonConfigJson.getJSONObject("delivery_options").has("config")) {
                    JSONObject deliveryCredentials = AppSettings.addonConfigJson.getJSONObject("delivery_options").getJSONObject("config");
                    if (deliveryCredentials.has("autoSearchCountryCode")) {
                        mCountryCodes = deliveryCredentials.getString("autoSearchCountryCode");
                    }

                    if (deliveryCredentials.has("placeholder_color")) {
                        mPlaceholder_Color = deliveryCredentials.getString("placeholder_color");
                    }

                }

                if (AppSettings.addonConfigJson.getJSONObject("delivery_options").has("flags")) {
                    JSONObject deliveryCredentials = AppSettings.addonConfigJson.getJSONObject("delivery_options").getJSONObject("flags");
                    if (deliveryCredentials.has("autoSearchDeliveryEnabled")) {
                        is_auto_search_address_page_enabled = deliveryCredentials.getBoolean("autoSearchDeliveryEnabled");
                    }
                }

                // options is required; when it is missing, the catch skips every remaining read.
                JSONObject optionsJsonObject = AppSettings.addonConfigJson.getJSONObject("delivery_options").getJSONObject("options");
                // Hides zipcode text box if enabled
                if (optionsJsonObject.has("hidezipcode_local_delivery")) {
                    mHideZipCodeLocalDelivery = optionsJsonObject.getBoolean("hidezipcode_local_delivery");
                }

                //Datetime picker in store pickup
                if (optionsJsonObject.has("datetime_store_picker")) {
                    mStorePickupTimeSlotsEnabled = optionsJsonObject.getBoolean("datetime_store_picker");
                }

                //Datetime picker in local delivery
                if (optionsJsonObject.has("datetime_local_delivery")) {
                    mLocalDeliveryTimeSlotsEnabled = optionsJsonObject.getBoolean("datetime_local_delivery");
                }

                if (optionsJsonObject.has("hidetimeslot_local_delivery")) {
                    hide_timeslot_local_delivery = optionsJsonObject.getBoolean("hidetimeslot_local_delivery");
                }

                if (optionsJsonObject.has("hidetimeslot_store_pickup")) {
                    hide_timeslot_storepickup = optionsJsonObject.getBoolean("hidetimeslot_store_pickup");
                }


                // Decides whether store pickup opens StoreListActivity or lists the stores inline
                // in this form.
                if (optionsJsonObject.has("storepickup_separate_page_enabled")) {
                    is_storepickup_separate_page_enabled = optionsJsonObject.getBoolean("storepickup_separate_page_enabled");
                }

                // Worked example: image_size 40 is passed through AppUtils.dpToPx, and the result
                // becomes each icon's width and height. The Glide loads later use the same value
                // as their override size.
                if (optionsJsonObject.has("image_size")) {
                    imageSize = optionsJsonObject.getInt("image_size");
                    imageSize = AppUtils.dpToPx(imageSize);
                    if (imageSize > 0) {
                        ViewGroup.LayoutParams params = shippingImageView.getLayoutParams();
                        params.width = imageSize;
                        params.height = imageSize;
                        shippingImageView.setLayoutParams(params);

                        params = deliveryImageView.getLayoutParams();
                        params.width = imageSize;
                        params.height = imageSize;
                        deliveryImageView.setLayoutParams(params);

                        params = pickupImageView.getLayoutParams();
                        params.width = imageSize;
                        params.height = imageSize;
                        pickupImageView.setLayoutParams(params);
                    }
                }

                // Covers both a missing key and a configured 0. The fallback only feeds the Glide
                // override, because the icon layouts were not resized in that case.
                if (imageSize == 0) {
                    imageSize = AppUtils.dpToPx(40);
                }

                //local delivery
                if (optionsJsonObject.getBoolean("local_delivery_enabled")) {
                    localDeliveryLayout.setVisibility(View.VISIBLE);
                } else {
                    localDeliveryLayout.setVisibility(View.GONE);
                }

                //shipping
                if (optionsJsonObject.getBoolean("shipping_enabled")) {
                    shippingLayout.setVisibility(View.VISIBLE);
                } else {
                    shippingLayout.setVisibility(View.GONE);
                }

                //store pick up
                if (optionsJsonObject.getBoolean("store_pickup_enabled")) {
                    storePickupLayout.setVisibility(View.VISIBLE);
                } else {
                    storePickupLayout.setVisibility(View.GONE);
                }

                misDarkModeDeliveryTab = optionsJsonObject.getBoolean("dark_mode");
                dateFormat = optionsJsonObject.getString("output_date_format");

                // Codes outside 0 to 2 leave mDeliveryType as it was, which is 0 on the first
                // load.
                switch (optionsJsonObject.getInt("default")) {
                    case 1: //local delivery
                        mDeliveryType = 1;
                        break;
                    case 2://store pickup
                        mDeliveryType = 2;
                        break;
                    case 0: //shipping
                        mDeliveryType = 0;
                        break;
                }

                // An empty bg_color keeps the accent color.
                if (optionsJsonObject.has("bg_color")) {
                    String mBlackColor = optionsJsonObject.getString("bg_color");
                    if (mBlackColor.length() > 0) {
                        mBackgroundColor = optionsJsonObject.getString("bg_color");
                    }
                }
                // Read last, so any failure above leaves it false and the zipcode box keeps its
                // layout input type.
                lurutext = optionsJsonObject.getBoolean("text_pincode_enabled");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity-path setup. When delivery options are enabled, it labels the tabs, loads the
     * configuration, selects the default type, then builds the date listener and picker and wires
     * the tabs and date box; otherwise it hides the whole section. Selecting the default runs
     * before mDatePickerDialog is created here.
     */
    private void setupDeliveryUi() {

        //START ZAPIET CODE

        LinearLayout mDeliveryLinearLayout = activity.findViewById(R.id.zapiet_choose_delivery_option_layout);
        RelativeLayout mZapietRelativeLayout = activity.findViewById(R.id.zapietContainer);

        if (AppSettings.zapietDeliveryOptionsEnabled) {

            mDeliveryLinearLayout.setVisibility(View.VISIBLE);
            mZapietRelativeLayout.setVisibility(View.VISIBLE);


            LinearLayout storePickupLayout = activity.findViewById(R.id.zapiet_store_pickup_layout);
            LinearLayout shippingLayout = activity.findViewById(R.id.zapiet_shipping_layout);
            LinearLayout localDeliveryLayout = activity.findViewById(R.id.zapiet_local_delivery_layout);
            final FontTextView shippingTextView = activity.findViewById(R.id.zapiet_shipping_text);
            final FontTextView deliverySlotText = activity.findViewById(R.id.zapiet_local_delivery_text);
            final FontTextView storePickupTextView = activity.findViewById(R.id.zapiet_store_pickup_text);
            final LinearLayout mTimeLayout = activity.findViewById(R.id.time_layout);
            FontEditText mDeliveryDatePicker_TextBox = activity.findViewById(R.id.date_editText);
            mDeliveryDatePicker_TextBox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            // The translated hint is used when present, with the string resource as fallback, as
            // for every label below.
            mDeliveryDatePicker_TextBox.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getDateHint(),context.getResources().getString(R.string.hint_date)));

            shippingTextView.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getShippingText(), context.getString(R.string.shipping_text)));
            deliverySlotText.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getDeliverySlotText(), context.getString(R.string.delivery_slot_text)));
            storePickupTextView.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getStorePickupText(), context.getString(R.string.store_pickup_text)));

            // Must run before selectDeliveryMethod, since it sets mDeliveryType and the flags that
            // method reads.
            loadDeliveryOptions(); //Load specific data into the ui
            selectDeliveryMethod(mDeliveryType); //Show form based on defaults

            // Initial date for the date picker
            mCurrentDate = Calendar.getInstance();

            // Each tab click reselects its type. That clears the date, time and attributes even
            // when the tapped tab is already selected.
            shippingLayout.setOnClickListener(this::onShippingSelected);
            localDeliveryLayout.setOnClickListener(this::onLocalDeliverySelected);
            storePickupLayout.setOnClickListener(this::onStorePickupSelected);

            // Runs when a date is picked. It finds the schedule for that weekday, swaps in the
            // special slots when the date is the minimum date, rejects a closed pickup store,
            // fills the time spinner unless slots are hidden, and records the date in
            // mOrderAttributes.
            datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                    String day = null;

                    // Get date of the Selected Time slot
                    try {
                        // java.time needs API 26. Older devices use the legacy Date constructor,
                        // which takes the year minus 1900 and the zero-based month as is, while
                        // LocalDate.of takes the month plus one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            day = DateTimeFormatter.ofPattern("EEEE", Locale.US).format(LocalDate.of(year, monthOfYear + 1, dayOfMonth));
                        } else {
                            day = new SimpleDateFormat("EEEE", Locale.US).format(new Date(year - 1900, monthOfYear, dayOfMonth));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Lowercases only the first letter, so "Monday" becomes "monday" before it is
                    // compared with DaySchedule.getDay().
                    day = day.substring(0, 1).toLowerCase() + day.substring(1);

                    // The Calendar keeps the current time of day; only the year, month and day
                    // change.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    Date selectedDate = cal.getTime();
                    // format to compare
                    String s_Date = ZapietApi.dateFormat.format(selectedDate);

                    //Check if there is a time slot available for the date otherwise display alert
                    for (int i = 0; i < lookupResult.days.size(); i++) {
                        if (lookupResult.days.get(i) != null) {
                            DaySchedule currentDaySchedule = lookupResult.days.get(i);

                            if (day.equals(currentDaySchedule.getDay())) {

                                // check if the day and selected minDate is same or not
                                if (lookupResult.minDaySlots != null && s_Date.equals(ZapietApi.dateFormat.format(lookupResult.minDate))) {
                                    currentDaySchedule = lookupResult.minDaySlots;
                                }

                                //Store pickup specific blackout check
                                if (mDeliveryType == 2 && ZapietApi.isClosedOn(lookupResult.stores.get(mStoreListSelectedIndex), day)) {
                                    new AlertHelper().show(activity, context.getResources().getString(R.string.title_message_text), context.getResources().getString(R.string.store_pickup_blackout_error_message));
                                    return;
                                }

                                // Check which delivery option and get values accordingly
                                Boolean isTimeSlotAvailable = false;
                                if (mDeliveryType == 2) {
                                    isTimeSlotAvailable = hide_timeslot_storepickup;
                                } else if (mDeliveryType == 1) {
                                    isTimeSlotAvailable = hide_timeslot_local_delivery;
                                }

                                // Check if hide timeslot is enabled then directly set date and dont check for slots
                                if (!isTimeSlotAvailable) {
                                    // Check id slot is available otherwise show alert
                                    if (!populateTimeSpinner(currentDaySchedule)) {
                                        new AlertHelper().show(activity, context.getResources().getString(R.string.title_message_text), context.getResources().getString(R.string.zapiet_delivery_slot_unavailable_message));
                                        return;
                                    }
                                    // The text box always shows this fixed pattern. The attribute
                                    // uses the configured dateFormat instead.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                                    mDeliveryDatePicker_TextBox.setText(dateFormat.format(selectedDate));
                                    mTimeLayout.setVisibility(View.VISIBLE);
                                    try {
                                        // Replaces mOrderAttributes with a new object holding this
                                        // date, which drops any time picked for an earlier date.
                                        storeDateTimeAttributes(selectedDate, currentDaySchedule);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With slots hidden, no time key is ever added, so only the
                                    // date and method are recorded.
                                    mTimeLayout.setVisibility(View.GONE);

                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                                    mDeliveryDatePicker_TextBox.setText(dateFormat.format(selectedDate));

                                    try {
                                        storeDateTimeAttributes(selectedDate, currentDaySchedule);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                }
            };


            // Opens on today. The allowed range is narrowed later by configureDatePicker when a
            // calendar fetch succeeds.
            mDatePickerDialog = DatePickerDialog.newInstance(datePickerListener,
                    mCurrentDate.get(Calendar.YEAR), // Initial year selection
                    mCurrentDate.get(Calendar.MONTH), // Initial month selection
                    mCurrentDate.get(Calendar.DAY_OF_MONTH) // Initial day selection
            );
            mDeliveryDatePicker_TextBox.setOnClickListener(this::openDatePicker);

            // Applied only when configured. The value must be a string that Color.parseColor
            // accepts.
            if (!mPlaceholder_Color.isEmpty()) {
                mDeliveryDatePicker_TextBox.setHintTextColor(Color.parseColor(mPlaceholder_Color));
            }

        } else {
            mDeliveryLinearLayout.setVisibility(View.GONE);
            mZapietRelativeLayout.setVisibility(View.GONE);
        }
        //END ZAPIET CODE
    }

    /**
     * Fragment-path setup, following the same flow as setupDeliveryUi. The section, tabs and date
     * box are found in mView, but the config and selection still go through activity. The date box
     * opens the picker through showDatePickerDialog, and the placeholder color is not applied.
     */
    private void setupDeliveryUiFromView(View mView) {
        //START ZAPIET CODE

        LinearLayout mDeliveryLinearLayout = mView.findViewById(R.id.zapiet_choose_delivery_option_layout);
        RelativeLayout mZapietRelativeLayout = mView.findViewById(R.id.zapietContainer);

        if (AppSettings.zapietDeliveryOptionsEnabled) {

            mDeliveryLinearLayout.setVisibility(View.VISIBLE);
            mZapietRelativeLayout.setVisibility(View.VISIBLE);


            LinearLayout storePickupLayout = mView.findViewById(R.id.zapiet_store_pickup_layout);
            LinearLayout shippingLayout = mView.findViewById(R.id.zapiet_shipping_layout);
            LinearLayout localDeliveryLayout = mView.findViewById(R.id.zapiet_local_delivery_layout);
            final FontTextView shippingTextView = mView.findViewById(R.id.zapiet_shipping_text);
            final FontTextView deliverySlotText = mView.findViewById(R.id.zapiet_local_delivery_text);
            final FontTextView storePickupTextView = mView.findViewById(R.id.zapiet_store_pickup_text);
            final LinearLayout mTimeLayout = mView.findViewById(R.id.time_layout);
            FontEditText mDeliveryDatePicker_TextBox = mView.findViewById(R.id.date_editText);
            mDeliveryDatePicker_TextBox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
            mDeliveryDatePicker_TextBox.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getDateHint(),context.getResources().getString(R.string.hint_date)));

            shippingTextView.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getShippingText(), context.getString(R.string.shipping_text)));
            deliverySlotText.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getDeliverySlotText(), context.getString(R.string.delivery_slot_text)));
            storePickupTextView.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getStorePickupText(), context.getString(R.string.store_pickup_text)));

            loadDeliveryOptions(); //Load specific data into the ui
            selectDeliveryMethod(mDeliveryType); //Show form based on defaults

            // Initial date for the date picker
            mCurrentDate = Calendar.getInstance();

            // These handlers have the same effect as the activity ones: each reselects its type.
            shippingLayout.setOnClickListener(v -> onShippingSelectedFromView(v));
            localDeliveryLayout.setOnClickListener(v -> onLocalDeliverySelectedFromView(v));
            storePickupLayout.setOnClickListener(v -> onStorePickupSelectedFromView(v));

            // Runs the same weekday, minimum-date, blackout and slot checks as the activity-path
            // listener, against the same shared fields.
            datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                    String day = null;

                    // Get date of the Selected Time slot
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            day = DateTimeFormatter.ofPattern("EEEE", Locale.US).format(LocalDate.of(year, monthOfYear + 1, dayOfMonth));
                        } else {
                            day = new SimpleDateFormat("EEEE", Locale.US).format(new Date(year - 1900, monthOfYear, dayOfMonth));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Matches the picked weekday against DaySchedule.getDay() in the same
                    // lowercase-first form.
                    day = day.substring(0, 1).toLowerCase() + day.substring(1);

                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    Date selectedDate = cal.getTime();
                    // format to compare
                    String s_Date = ZapietApi.dateFormat.format(selectedDate);

                    //Check if there is a time slot available for the date otherwise display alert
                    for (int i = 0; i < lookupResult.days.size(); i++) {
                        DaySchedule currentDaySchedule = lookupResult.days.get(i);

                        if (day.equals(currentDaySchedule.getDay())) {

                            // check if the day and selected minDate is same or not
                            if (lookupResult.minDaySlots != null && s_Date.equals(ZapietApi.dateFormat.format(lookupResult.minDate))) {
                                currentDaySchedule = lookupResult.minDaySlots;
                            }

                            //Store pickup specific blackout check
                            if (mDeliveryType == 2 && ZapietApi.isClosedOn(lookupResult.stores.get(mStoreListSelectedIndex), day)) {
                                new AlertHelper().show(activity, context.getResources().getString(R.string.title_message_text), context.getResources().getString(R.string.store_pickup_blackout_error_message));
                                return;
                            }

                            // Check which delivery option and get values accordingly
                            Boolean isTimeSlotAvailable = false;
                            if (mDeliveryType == 2) {
                                isTimeSlotAvailable = hide_timeslot_storepickup;
                            } else if (mDeliveryType == 1) {
                                isTimeSlotAvailable = hide_timeslot_local_delivery;
                            }

                            // Check if hide timeslot is enabled then directly set date and dont check for slots
                            if (!isTimeSlotAvailable) {
                                // Check id slot is available otherwise show alert
                                if (!populateTimeSpinner(currentDaySchedule)) {
                                    new AlertHelper().show(activity, context.getResources().getString(R.string.title_message_text), context.getResources().getString(R.string.zapiet_delivery_slot_unavailable_message));
                                    return;
                                }
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                                mDeliveryDatePicker_TextBox.setText(dateFormat.format(selectedDate));
                                mTimeLayout.setVisibility(View.VISIBLE);
                                try {
                                    storeDateTimeAttributes(selectedDate, currentDaySchedule);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mTimeLayout.setVisibility(View.GONE);

                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                                mDeliveryDatePicker_TextBox.setText(dateFormat.format(selectedDate));

                                try {
                                    storeDateTimeAttributes(selectedDate, currentDaySchedule);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            };


            mDatePickerDialog = DatePickerDialog.newInstance(datePickerListener,
                    mCurrentDate.get(Calendar.YEAR), // Initial year selection
                    mCurrentDate.get(Calendar.MONTH), // Initial month selection
                    mCurrentDate.get(Calendar.DAY_OF_MONTH) // Initial day selection
            );
            // Opens with the tag "Datepickerdialog"; taps on this path are not debounced by
            // mLastClickTime.
            mDeliveryDatePicker_TextBox.setOnClickListener(v -> showDatePickerDialog(v));

        } else {
            mDeliveryLinearLayout.setVisibility(View.GONE);
            mZapietRelativeLayout.setVisibility(View.GONE);
        }
        //END ZAPIET CODE
    }


    /**
     * Debounces taps on the date box. Example: a tap at 5000 ms opens the picker and a tap at 5600
     * ms is ignored, since 600 is below 1000. A tap at 6100 ms opens it again, because an ignored
     * tap does not update mLastClickTime.
     */
    private void openDatePicker(View v) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            mDatePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePickerDialog(View v) {
        try {
            mDatePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store list screen so another pickup store can be chosen.
     */
    private void openStoreList(final View v) {

        Intent in = new Intent(context, StoreListActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(in);
    }

    /**
     * Editor-action handler for the zipcode box. It clears the date and time state, ignores an
     * empty box or a lookup already running, then sends the zipcode and cart lines to
     * fetchLocalDeliveryByPincode. It always returns false, so the widget's default action
     * handling still runs.
     */
    private boolean onZipcodeEditorAction(final FontEditText mZipcodeEditText, final AtomicReference<Boolean> lookupInProgress, final LinearLayout mDateTimeLinearLayout, final FrameLayout mSecondDividerFrameLayout, TextView v, int actionId, KeyEvent event) {
        //clear fields
        resetDateTimeFields();

        if (mZipcodeEditText.getText().length() == 0) {
            return false;
        }

        // lookupInProgress is shared with the search icon wired in the same selection, so a second
        // request cannot start until one of the callbacks clears it.
        if (lookupInProgress.get()) {
            return false;
        }

        //Show progress dialog
        showProgressDialog();

        lookupInProgress.set(true);

        // Each line carries the variant id parsed from its option string, plus the product id, sku
        // and quantity. A JSON error stops adding lines, but the lookup still runs with the lines
        // added so far.
        mVariantIdJsonArray = new JSONArray();

        try {
            List<Product2> cartList = CartDatabase.getCartItems(cartHelper, "");
            for (int i = 0; i < cartList.size(); i++) {
                Product2 cartProduct = cartList.get(i);
                JSONObject cartProductJson = new JSONObject();
                cartProductJson.put("variant_id", AppUtils.parseVariantId(cartProduct.optionString));
                cartProductJson.put("product_id", cartProduct.productID);
                cartProductJson.put("sku", cartProduct.sku);
                cartProductJson.put("quantity", cartProduct.quantity);
                mVariantIdJsonArray.put(cartProductJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZapietApi.fetchLocalDeliveryByPincode(context, mZipcodeEditText.getText().toString(), new ResultCallback<DeliveryOptions>() {
            @Override
            public void onSuccess(DeliveryOptions result) {
                try {

                    // The date block appears only when local delivery time slots are on; without
                    // slots, nothing more is asked after a served zipcode.
                    if (mLocalDeliveryTimeSlotsEnabled) {
                        mDateTimeLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDateTimeLinearLayout.setVisibility(View.GONE);
                    }
                    // Marks the zipcode as served, which isDeliveryValid accepts for local
                    // delivery when time slots are off.
                    mshowerrorornot = true;
                    // The success alert appears only when a translation exists; translateOrDefault
                    // then returns that translation.
                    if (LanguageManager.translate(LocaleStrings.INSTANCE.getValidZipcodeMessage()).length() > 0) {
                        new AlertHelper().show(activity, "", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getValidZipcodeMessage(),context.getString(R.string.zapiet_valid_zipcode_message)));
                    }
                    mSecondDividerFrameLayout.setVisibility(View.VISIBLE);
                    lookupResult = result;
                    mZipcodeEditText.clearFocus();
                    // Cleared before the calendar fetch, so a new lookup may start while the
                    // progress popup is still showing.
                    lookupInProgress.set(false);

                    //Apply date range
                    ZapietApi.fetchLocalDeliveryCalendar(new ResultCallback<DeliveryDate>() {
                        @Override
                        public void onFailure(String message) {
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(DeliveryDate result) {
                            AppUtils.configureDatePicker(mDatePickerDialog, result);
                            dismissProgress();
                        }

                    }, result.locationId);

                } catch (Exception e) {
                    dismissProgress();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                try {
                    dismissProgress();
                    mZipcodeEditText.clearFocus();
                    mshowerrorornot = false;
                    AlertHelper mAlertHelper = new AlertHelper();

                    // A non-empty translated server message replaces whatever came back. Otherwise
                    // only the "generic" code maps to the long generic message, and any other
                    // message is shown as received.
                    String mServerErrorMessage = LanguageManager.translate(LocaleStrings.INSTANCE.getServerErrorMessage());

                    if (mServerErrorMessage.length() == 0) {
                        if (message.equals("generic")) {
                            message = context.getString(R.string.generic_long_error_message);
                        }
                    } else {
                        message = mServerErrorMessage;
                    }

                    mAlertHelper.show(activity, "", message);

                    lookupInProgress.set(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, mVariantIdJsonArray);

        return false;
    }

    /**
     * Store tap handler. It records the index, highlights it in the adapter and loads that store's
     * slots. A position of -1 or a missing adapter is ignored, and other errors are printed.
     */
    private void onStoreItemSelected(final FrameLayout mSecondDividerFrameLayout, AdapterView<?> parent, View v, int position, long id) {
        try {
            if (storeAdapter != null && position != -1) {
                mSecondDividerFrameLayout.setVisibility(View.VISIBLE);
                mStoreListSelectedIndex = position;
                storeAdapter.setSelectedPosition(position);
                storeAdapter.notifyDataSetChanged();
                //store selected
                loadTimeSlots(lookupResult.stores.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPickupLocationAttributes() {
        try {
            if (mDeliveryType == 2) {

                if (mStoreListSelectedIndex == -1) {
                    return;
                }

                if (mOrderAttributes == null) {
                    mOrderAttributes = new JSONObject();
                }

                PickupLocation location = lookupResult.stores.get(mStoreListSelectedIndex);

                mOrderAttributes.put("Pickup-Location-Company", location.companyName);
                mOrderAttributes.put("Pickup-Location-Address-Line-1", location.addressLine1);
                if (location.addressLine2.length() > 0) {
                    mOrderAttributes.put("Pickup-Location-Address-Line-2", location.addressLine2);
                }
                mOrderAttributes.put("Pickup-Location-Id", location.getId());
                mOrderAttributes.put("Pickup-Location-City", location.city);
                mOrderAttributes.put("Pickup-Location-Postal-Code", location.postalCode);
                mOrderAttributes.put("Pickup-Location-Country", location.country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new attribute object for each accepted date. Example: with output_date_format
     * "yyyy-MM-dd", the date is written as year, month and day joined by dashes, under Pickup-Date
     * for pickup or Delivery-Date otherwise.
     */
    private void storeDateTimeAttributes(Date deliverySelectionDate, DaySchedule currentDaySchedule) {
        try {
            mDeliverySelection_Date = deliverySelectionDate;
            SimpleDateFormat dateFormat = new SimpleDateFormat(this.dateFormat);
            mOrderAttributes = new JSONObject();
            // The method name comes from ZapietApi.methodNameFor for the current type code.
            mOrderAttributes.put("Checkout-Method", ZapietApi.methodNameFor(mDeliveryType));
            // Delivery-Location-Id takes the day schedule's label and is written for every type
            // except pickup.
            if (mDeliveryType != 2) {
                mOrderAttributes.put("Delivery-Location-Id", currentDaySchedule.getLabel());
            }
            if (mDeliveryType == 2) {
                mOrderAttributes.put("Pickup-Date", dateFormat.format(deliverySelectionDate));
            } else {
                mOrderAttributes.put("Delivery-Date", dateFormat.format(deliverySelectionDate));
            }
            // Adds back the store fields that the new object would otherwise lack; this does
            // nothing unless the type is pickup.
            addPickupLocationAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the tab icons with Glide: the selected tab gets its on image and the other two their
     * off image. A tab outside 0 to 2 leaves all three URLs empty. Any empty URL is skipped, so
     * that view keeps what it showed before.
     */
    private void loadDeliveryIcons(int selectedTab) {
        try {
            ImageView shippingImageView = activity.findViewById(R.id.zapiet_shipping_image);
            ImageView deliveryImageView = activity.findViewById(R.id.zapiet_local_delivery_image);
            ImageView pickupImageView = activity.findViewById(R.id.zapiet_store_pickup_image);

            String shippingImageUrl = "";
            String deliveryImageUrl = "";
            String pickupImageUrl = "";

            Drawable placeholder = AppUtils.getPlaceholderDrawable(context, true);

            switch (selectedTab) {
                case 0:
                    shippingImageUrl = shippingImageOn;
                    deliveryImageUrl = localdeliveryImageOff;
                    pickupImageUrl = storePickupImageOff;
                    break;
                case 1:
                    shippingImageUrl = shippingImageOff;
                    deliveryImageUrl = localdeliveryImageOn;
                    pickupImageUrl = storePickupImageOff;
                    break;
                case 2:
                    shippingImageUrl = shippingImageOff;
                    deliveryImageUrl = localdeliveryImageOff;
                    pickupImageUrl = storePickupImageOn;
                    break;
            }


            if (shippingImageUrl.length() > 0) {
                // Each load is sized to an imageSize square, fitted inside it, cached on disk, and
                // shows the placeholder until the image arrives.
                final RequestOptions options = new RequestOptions().override(imageSize, imageSize).centerInside().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();

                Glide.with(context).load(shippingImageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(shippingImageView);
            }

            if (deliveryImageUrl.length() > 0) {
                final RequestOptions options = new RequestOptions().override(imageSize, imageSize).centerInside().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();

                Glide.with(context).load(deliveryImageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(deliveryImageView);
            }

            if (pickupImageUrl.length() > 0) {
                final RequestOptions options = new RequestOptions().centerInside().override(imageSize, imageSize).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();

                Glide.with(context).load(pickupImageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(pickupImageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the slots for a pickup store. It clears the date and time state, builds a fresh picker
     * with the shared listener and shows any translated delivery notice. It then either fetches
     * the store's calendar or, with pickup time slots off, hides the date row and records the
     * location at once.
     */
    private void loadTimeSlots(PickupLocation currentLocation) {

        final LinearLayout dateTimeLinearLayout = activity.findViewById(R.id.zapiet_date_time_linearlayout);

        resetDateTimeFields();

        // A new instance drops the date range that was applied for the previous store.
        mDatePickerDialog = DatePickerDialog.newInstance(datePickerListener, mCurrentDate.get(Calendar.YEAR), // Initial year selection
                mCurrentDate.get(Calendar.MONTH), // Initial month selection
                mCurrentDate.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );

        // The notice alert appears only when a translation exists; an empty translation skips it.
        if (LanguageManager.translate(LocaleStrings.INSTANCE.getDeliveryNotice()).length() > 0) {
            new AlertHelper().show(activity, "", LanguageManager.translate(LocaleStrings.INSTANCE.getDeliveryNotice()));
        }

        if (mStorePickupTimeSlotsEnabled) {
            try {
                String mStorePickupId = currentLocation.id;
                ZapietApi.fetchStoreCalendar(context, mStorePickupId, new ResultCallback<DeliveryOptions>() {
                    @Override
                    public void onFailure(String message) {
                        dateTimeLinearLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(DeliveryOptions result) {
                        try {
                            // Copies only the schedule data. The stores and the selected index
                            // remain from the pickup lookup, so the date listener's blackout check
                            // still finds the store.
                            lookupResult.days = result.days;
                            lookupResult.blackouts = result.blackouts;
                            dateTimeLinearLayout.setVisibility(View.VISIBLE);
                            //Apply date range
                            ZapietApi.fetchStorePickupCalendar(new ResultCallback<DeliveryDate>() {
                                @Override
                                public void onFailure(String message) {

                                }

                                @Override
                                public void onSuccess(DeliveryDate result) {
                                    AppUtils.configureDatePicker(mDatePickerDialog, result);
                                }
                            }, mStorePickupId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dateTimeLinearLayout.setVisibility(View.GONE);
            //Store the pickup location attributes
            addPickupLocationAttributes();
        }
    }

    /**
     * Reads the minimum-order flags and values from AppConfig.ADD_ON_CONFIG, a different object
     * from AppSettings.addonConfigJson, and sets the global AppConfig.SHOULD_USE_STORE_ADDRESS.
     * Both flags and config must exist. A missing one throws, is logged through logException, and
     * skips the remaining reads.
     */
    private void loadMinOrderConfig() {
        try {
            if (AppConfig.ADD_ON_CONFIG.has("delivery_options")) {

                delivery_options_json = AppConfig.ADD_ON_CONFIG.getJSONObject("delivery_options");
                if (delivery_options_json.getJSONObject("flags").has("min_order_store_pick_up_enabled")) {
                    mIsMinValueStorePickupMethodEnabled = delivery_options_json.getJSONObject("flags").getBoolean("min_order_store_pick_up_enabled");
                }
                if (delivery_options_json.getJSONObject("flags").has("should_use_store_address")) {
                    AppConfig.SHOULD_USE_STORE_ADDRESS = delivery_options_json.getJSONObject("flags").getBoolean("should_use_store_address");
                }

                if (delivery_options_json.getJSONObject("flags").has("min_order_delivery_enabled")) {
                    mIsMinValueDeliveryMethodEnabled = delivery_options_json.getJSONObject("flags").getBoolean("min_order_delivery_enabled");
                }
                if (delivery_options_json.getJSONObject("config").has("min_order_store_pick_up_value")) {
                    mMinValueStorePickupValue = (float) delivery_options_json.getJSONObject("config").getDouble("min_order_store_pick_up_value");
                }
                if (delivery_options_json.getJSONObject("config").has("min_order_delivery_value")) {
                    mMinValueDeliveryValue = (float) delivery_options_json.getJSONObject("config").getDouble("min_order_delivery_value");
                }

                // Reloaded on each call, which brings back the {{amount}} token that the previous
                // selection replaced.
                mStorePickupMinText = LanguageManager.translate(LocaleStrings.INSTANCE.getMinOrderStorePickupText());
                mDeliveryMinText =  LanguageManager.translate(LocaleStrings.INSTANCE.getMinOrderDeliveryText());
                mExtraNoteText =  LanguageManager.translate(LocaleStrings.INSTANCE.getExtraNoteText());
            }
        } catch (Exception e) {

            MyApplicationKt.logException(e, true);
            e.printStackTrace();
        }
    }

    /**
     * Clears the date text and hides the date block, the second divider and the time row. It also
     * drops mOrderAttributes, so every lookup and type change starts with no attributes. Views are
     * always found through activity.
     */
    private void resetDateTimeFields() {
        LinearLayout mDateLayout = activity.findViewById(R.id.zapiet_date_time_linearlayout);
        FontEditText mDeliveryDatePicker_TextBox = activity.findViewById(R.id.date_editText);
        mDeliveryDatePicker_TextBox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        mDeliveryDatePicker_TextBox.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getDateHint(),context.getResources().getString(R.string.hint_date)));

        final LinearLayout mTimeLayout = activity.findViewById(R.id.time_layout);
        FrameLayout mUnderlinedFrameLayout = activity.findViewById(R.id.second_divider);

        mDeliveryDatePicker_TextBox.setText("");
        mDateLayout.setVisibility(View.GONE);
        mUnderlinedFrameLayout.setVisibility(View.GONE);
        mTimeLayout.setVisibility(View.GONE);
        mOrderAttributes = null; //Clear attributes
    }


    /**
     * Sets the note text when it is non-empty, otherwise hides the view. A non-empty note does not
     * change the view's visibility.
     */
    private void showExtraNote() {
        try {
            String text = mExtraNoteText;

            if (text == null || text.isEmpty()) {
                tvDeliveryExtraNote.setVisibility(View.GONE);
            } else {
                tvDeliveryExtraNote.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Red for the minimum message and the primary text color otherwise; both are centered.
     */
    private void styleMinValueText(FontTextView labelTextView, boolean is_min_value) {
        try {
            if (is_min_value) {
                labelTextView.setTextColor(context.getResources().getColor(R.color.red_g));
            } else {
                labelTextView.setTextColor(context.getResources().getColor(R.color.primary_text_color));
            }
            labelTextView.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable popup from template_progress_popup unless one is already showing.
     * Only dismissProgress closes it.
     */
    private void showProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.template_progress_popup, null, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
            builder.setView(dialogLayout);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the currently selected pickup location, or null if there is none.
     */
    PickupLocation getSelectedStore() {
        // Returns null when no store is selected, because get(-1) throws, and also when no lookup
        // has run yet.
        try {
            return lookupResult.stores.get(mStoreListSelectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Builds an address from the selected pickup store, or returns null when nothing is selected.
	 * The phone comes from the signed-in user's default address when one is present. An error
	 * while reading it is printed, and the address is still returned.
	 */
	public Address buildAddress() {
        if (mStoreListSelectedIndex != -1) {
            Address address = new com.qualaro.model.Address();
            PickupLocation location = lookupResult.stores.get(mStoreListSelectedIndex);

            address.setAddress1(location.getAddressLine1());
            address.setAddress2(location.getAddressLine2());
            address.setCity(location.getCity());
            address.setCountry(location.getCountry());
            address.setState(location.getState());
            address.setZipcode(location.getPostalCode());
            address.setCompany(location.getCompanyName());
            address.setState(location.getState());

            try {
                if (UserSession.getCurrentUser() != null) {
                    if (UserSession.getCurrentUser().defaultAddress.getPhone() != null) {
                        address.setPhone(UserSession.getCurrentUser().defaultAddress.getPhone());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return address;
        } else {
            return null;
        }
    }

    /**
     * When greaterzero is true, the card follows the autocomplete flag; when it is false, the card
     * is hidden in either case.
     */
    void setCardVisibility(CardView mcardview, boolean greaterzero) {
        try {

            if (greaterzero) {
                if (is_auto_search_address_page_enabled) {
                    mcardview.setVisibility(View.VISIBLE);
                } else {
                    mcardview.setVisibility(View.GONE);
                }
            } else {
                if (is_auto_search_address_page_enabled) {
                    mcardview.setVisibility(View.GONE);
                } else {
                    mcardview.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Autocomplete hides the zipcode row; otherwise the hide-zipcode flag decides whether it
     * shows.
     */
    void setZipcodeVisibility(LinearLayout mZipcodeLinearLayout) {

        try {
            if (is_auto_search_address_page_enabled) {
                mZipcodeLinearLayout.setVisibility(View.GONE);

            } else {
                if (mHideZipCodeLocalDelivery) {
                    mZipcodeLinearLayout.setVisibility(View.GONE);
                } else {
                    mZipcodeLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the soft keyboard for the window that holds mEditText.
     */
    protected void hideKeyboard(Activity activity, FontEditText mEditText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Checks that the chosen type has what checkout needs, and alerts otherwise. With no
     * attributes: pickup fails, local delivery with slots fails, local delivery without slots
     * passes only after a served lookup, and shipping passes. An exception is printed and the
     * result is true.
     */
    public boolean isDeliveryValid() {
        try {
            if (mOrderAttributes == null) {
                if (mDeliveryType == 2) {
                    showValidationError();
                    return false;
                } else if (mDeliveryType == 1) {
                    if (mLocalDeliveryTimeSlotsEnabled) {
                        showValidationError();
                        return false;
                    } else {
                        if (!mshowerrorornot) {
                            showValidationError();
                            return false;
                        }
                    }
                }
            } else {
                //local delivery, or store pickup
                if (AppSettings.instorePickupLocalDeliveryEnabled) {
                    if (mDeliveryType == 2) {
                        //store pickup datetime
                        if (!mOrderAttributes.has("Pickup-Date") || !mOrderAttributes.has("Pickup-Time")) {
                            showValidationError();
                            return false;
                        }
                    } else if (mDeliveryType == 1) {
                        //local delivery
                        if (mLocalDeliveryTimeSlotsEnabled) {
                            if (!mOrderAttributes.has("Delivery-Date") || !mOrderAttributes.has("Delivery-Time")) {
                                showValidationError();
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Picks the message by type and slot setting, translated when a translation exists.
     * isDeliveryValid calls it only for types 1 and 2.
     */
    private void showValidationError() {
        try {

            String message = "";

            if (mDeliveryType == 1) {
                if (mLocalDeliveryTimeSlotsEnabled) {
                    message = context.getResources().getString(R.string.invalid_zapiet_local_delivery_with_datetime_message);
                    message = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getLocalDeliveryDatetimeError(), message );
                } else {
                    message = context.getResources().getString(R.string.invalid_zapiet_zipcode_message);
                    message = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getLocalDeliveryZipcodeError() , message);
                }
            } else if (mDeliveryType == 2) {
                message = context.getResources().getString(R.string.invalid_zapiet_store_pickup_message);
                message = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getStorePickupError(), message);
            }

            new AlertHelper().show(activity, "", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the form to a delivery type. It notifies the listener, clears the zipcode text, the
     * served flag, the date and time fields and the attributes, and reloads the minimum-order
     * settings. It then runs the branch for the type and finally loads the icons. The pickup
     * branch returns before the icon load when the total is under the minimum.
     */
    public void selectDeliveryMethod(int deliveryType) {
        mDeliveryType = deliveryType;
        if (typeListener !=null) {
            typeListener.onDeliveryTypeChanged(deliveryType);
        }
        mStoreListView = activity.findViewById(R.id.store_lists);
        final LinearLayout mDateTimeLinearLayout = activity.findViewById(R.id.zapiet_date_time_linearlayout);
        final LinearLayout mTimeLayout = activity.findViewById(R.id.time_layout);
        mZipcodeLinearLayout = activity.findViewById(R.id.zapiet_zipcode_layout);
        ImageView mZipSearchImage = activity.findViewById(R.id.zipsearch);
        final FontEditText mZipcodeEditText = activity.findViewById(R.id.zapiet_zipcode_editText);
        mZipcodeEditText.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        mZipcodeEditText.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getPincodeHint(),context.getResources().getString(R.string.enter_pincode_hint)));

        final LinearLayout shippingLayout = activity.findViewById(R.id.zapiet_shipping_layout);
        final LinearLayout localDeliveryLayout = activity.findViewById(R.id.zapiet_local_delivery_layout);
        final LinearLayout storePickupLayout = activity.findViewById(R.id.zapiet_store_pickup_layout);
        final LinearLayout selectedPickupLocationLayout = activity.findViewById(R.id.selected_pickup_location_layout);

        selectedPickupLocationLayout.setVisibility(View.GONE);

        final FrameLayout mUnderlinedFrameLayout = activity.findViewById(R.id.divider);
        final FrameLayout mSecondDividerFrameLayout = activity.findViewById(R.id.second_divider);


        final ImageView shippingImageView = activity.findViewById(R.id.zapiet_shipping_image);
        final ImageView deliveryImageView = activity.findViewById(R.id.zapiet_local_delivery_image);
        final ImageView pickupImageView = activity.findViewById(R.id.zapiet_store_pickup_image);
        final FontTextView shippingTextView = activity.findViewById(R.id.zapiet_shipping_text);
        final FontTextView deliverySlotText = activity.findViewById(R.id.zapiet_local_delivery_text);
        final FontTextView storePickupTextView = activity.findViewById(R.id.zapiet_store_pickup_text);

        autosearchcardview = activity.findViewById(R.id.autoSearchView);
        this.mDeliveryOptionsMinimumValue = activity.findViewById(R.id.zapiet_local_storepickup_minimum_value_view);
        this.tvDeliveryOptionsMinValue = activity.findViewById(R.id.tv_zapiet_local_storepickup_minimum_values_text);
        this.tvDeliveryExtraNote = activity.findViewById(R.id.tv_zapiet_ExtraNote);

        // Falls back to the accent color when nothing was loaded, so the tab background always has
        // a value to parse.
        if (mBackgroundColor.length() == 0) {
            mBackgroundColor = AppConfig.ACCENT_COLOR;
        }

        // The minimum message is styled red and the extra note uses the primary color, on every
        // selection.
        styleMinValueText(tvDeliveryOptionsMinValue, true);
        styleMinValueText(tvDeliveryExtraNote, false);
        
        // Clear Old Value
        mZipcodeEditText.setText("");
        // Cleared so that a lookup served for a previous selection cannot satisfy isDeliveryValid
        // after the switch.
        mshowerrorornot = false;
        resetDateTimeFields();

        // Reloaded here so the texts below start with their {{amount}} token.
        loadMinOrderConfig();

        switch (deliveryType) {
            case 1:
                try {
                    // Autocomplete replaces the zipcode row, and its fragment is configured each
                    // time local delivery is chosen.
                    if (is_auto_search_address_page_enabled) {
                        mZipcodeLinearLayout.setVisibility(View.GONE);
                        setupAutocompleteSearch();
                    } else {
                        autosearchcardview.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mIsMinValueDeliveryMethodEnabled) {
                    try {
                        // Example: with a minimum of 50 and cartTotal 30, the minimum panel shows
                        // and both inputs are hidden. A total of 50 or more hides the panel and
                        // restores them.
                        if (CartActivity.cartTotal < mMinValueDeliveryValue) {
                            mDeliveryOptionsMinimumValue.setVisibility(View.VISIBLE);
                            //set the min value for delivery & store pickup
                            mZipcodeLinearLayout.setVisibility(View.GONE);
                            setCardVisibility(autosearchcardview, false);
                            mDeliveryMinText = mDeliveryMinText.replace(mAmountPlaceholder, PriceFormatter.formatPrice(mMinValueDeliveryValue));
                            tvDeliveryOptionsMinValue.setText(mDeliveryMinText);
                            showExtraNote();
                        } else {
                            mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                            setCardVisibility(autosearchcardview, true);
                            setZipcodeVisibility(mZipcodeLinearLayout);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setZipcodeVisibility(mZipcodeLinearLayout);
                    mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                    
                }
                // Recorded for refreshMinimumState, which rechecks the minimum for this type
                // later.
                mDeliverySelection_Type = 1;
                mUnderlinedFrameLayout.setVisibility(View.VISIBLE);
                mSecondDividerFrameLayout.setVisibility(View.GONE);
                mDateTimeLinearLayout.setVisibility(View.GONE);
                mStoreListView.setVisibility(View.GONE);
                // Only switches to text input; when the flag is off, the box keeps its layout
                // input type.
                if (lurutext) {
                    mZipcodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // A new guard is created on each selection and shared by the icon and
                // editor-action handlers wired below.
                final AtomicReference<Boolean> lookupInProgress = new AtomicReference<>(false); //Does some form of cheap mutex
                // With autocomplete off and the zipcode hidden, the lookup runs at once with an
                // empty zipcode, and no search handlers are wired.
                if (!is_auto_search_address_page_enabled && mHideZipCodeLocalDelivery) {
                    mZipcodeLinearLayout.setVisibility(View.GONE);
                    resetDateTimeFields();
                    //Show progress dialog
                    showProgressDialog();
                    lookupInProgress.set(true);
                    mVariantIdJsonArray = new JSONArray();
                    try {
                        List<Product2> cartList = CartDatabase.getCartItems(cartHelper, "");
                        for (int i = 0; i < cartList.size(); i++) {
                            Product2 cartProduct = cartList.get(i);
                            JSONObject cartProductJson = new JSONObject();
                            cartProductJson.put("variant_id", AppUtils.parseVariantId(cartProduct.optionString));
                            cartProductJson.put("product_id", cartProduct.productID);
                            cartProductJson.put("sku", cartProduct.sku);
                            cartProductJson.put("quantity", cartProduct.quantity);
                            mVariantIdJsonArray.put(cartProductJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Handles success and failure the same way as the typed-zipcode lookup, but
                    // sends an empty zipcode.
                    ZapietApi.fetchLocalDeliveryByPincode(context, "", new ResultCallback<DeliveryOptions>() {
                        @Override
                        public void onSuccess(DeliveryOptions result) {
                            try {

                                if (mLocalDeliveryTimeSlotsEnabled) {
                                    mDateTimeLinearLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mDateTimeLinearLayout.setVisibility(View.GONE);
                                }
                                mshowerrorornot = true;
                                if (LanguageManager.translate(LocaleStrings.INSTANCE.getValidZipcodeMessage()).length() > 0) {
                                    new AlertHelper().show(activity, "", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getValidZipcodeMessage(),context.getString(R.string.zapiet_valid_zipcode_message)));
                                }
                                mSecondDividerFrameLayout.setVisibility(View.VISIBLE);
                                lookupResult = result;
                                mZipcodeEditText.clearFocus();
                                lookupInProgress.set(false);

                                //Apply date range
                                ZapietApi.fetchLocalDeliveryCalendar(new ResultCallback<DeliveryDate>() {
                                    @Override
                                    public void onFailure(String message) {

                                        dismissProgress();

                                    }

                                    @Override
                                    public void onSuccess(DeliveryDate result) {

                                        AppUtils.configureDatePicker(mDatePickerDialog, result);

                                        dismissProgress();

                                    }

                                }, result.locationId);

                            } catch (Exception e) {

                                dismissProgress();

                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String message) {
                            try {
                                dismissProgress();
                                mZipcodeEditText.clearFocus();
                                mshowerrorornot = false;
                                AlertHelper mAlertHelper = new AlertHelper();

                                String mServerErrorMessage = LanguageManager.translate(LocaleStrings.INSTANCE.getServerErrorMessage());

                                if (mServerErrorMessage.length() == 0) {
                                    if (message.equals("generic")) {
                                        message = context.getString(R.string.generic_long_error_message);
                                    }
                                } else {
                                    message = mServerErrorMessage;
                                }

                                mAlertHelper.show(activity, "", message);

                                lookupInProgress.set(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }, mVariantIdJsonArray);
                } else {
                    // This path hides the keyboard on every exit; the keyboard's own action path
                    // does not.
                    mZipSearchImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDateTimeFields();
                            lookupZipcode(activity, mZipcodeEditText, lookupInProgress, mDateTimeLinearLayout, mSecondDividerFrameLayout);
                        }
                    });

                    mZipcodeEditText.setOnEditorActionListener((v, actionId, event) -> onZipcodeEditorAction(mZipcodeEditText, lookupInProgress, mDateTimeLinearLayout, mSecondDividerFrameLayout, v, actionId, event));
                }

                // The chosen tab gets mBackgroundColor and the others white. Unless dark mode is
                // on, its text and icon turn white, and the others use the primary text color with
                // no tint.
                shippingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                localDeliveryLayout.setBackgroundColor(Color.parseColor(mBackgroundColor));
                storePickupLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                if (!misDarkModeDeliveryTab) {
                    shippingTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                    deliverySlotText.setTextColor(Color.parseColor("#ffffff"));
                    storePickupTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                    shippingImageView.setColorFilter(null);
                    deliveryImageView.setColorFilter(Color.parseColor("#ffffff"));
                    pickupImageView.setColorFilter(null);
                }
                break;
            case 2:
                // Pickup never uses the autocomplete card.
                autosearchcardview.setVisibility(View.GONE);

                if (mIsMinValueStorePickupMethodEnabled) {
                    try {
                        // Below the minimum, the pickup tab is styled and the method returns
                        // before listing stores. No store lookup runs then, and the icons are not
                        // reloaded.
                        if (CartActivity.cartTotal < mMinValueStorePickupValue) {
                            mZipcodeLinearLayout.setVisibility(View.GONE);
                            mDeliveryOptionsMinimumValue.setVisibility(View.VISIBLE);
                            //set the min value for delivery & store pickup
                            mStorePickupMinText = mStorePickupMinText.replace(mAmountPlaceholder, PriceFormatter.formatPrice(mMinValueStorePickupValue));
                            tvDeliveryOptionsMinValue.setText(mStorePickupMinText);
                            showExtraNote();

                            // Still recorded, so refreshMinimumState can recheck pickup once the
                            // total changes.
                            mDeliverySelection_Type = deliveryType;

                            localDeliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                            shippingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                            storePickupLayout.setBackgroundColor(Color.parseColor(mBackgroundColor));

                            if (!misDarkModeDeliveryTab) {
                                shippingTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                                deliverySlotText.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                                storePickupTextView.setTextColor(Color.parseColor("#ffffff"));
                                shippingImageView.setColorFilter(null);
                                deliveryImageView.setColorFilter(null);
                                pickupImageView.setColorFilter(Color.parseColor("#ffffff"));
                            }
                            return;
                        } else {
                            mDeliveryOptionsMinimumValue.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                // Reached at or above the minimum, or when no pickup minimum applies.
                mDeliveryOptionsMinimumValue.setVisibility(View.GONE);

                mDeliverySelection_Type = deliveryType;

                // In separate-page mode, store choice is handed to StoreListActivity.
                // showSelectedStore displays a store when it is called with one.
                if (is_storepickup_separate_page_enabled) {
                    mStoreListView.setVisibility(View.GONE);
                    mDateTimeLinearLayout.setVisibility(View.GONE);
                    mZipcodeLinearLayout.setVisibility(View.GONE);
                    mUnderlinedFrameLayout.setVisibility(View.GONE);
                    mSecondDividerFrameLayout.setVisibility(View.GONE);
                    Intent in = new Intent(context, StoreListActivity.class);
                    context.startActivity(in);
                    shippingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    localDeliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    storePickupLayout.setBackgroundColor(Color.parseColor(mBackgroundColor));
                    // The summary row is visible when StoreListActivity.selectedStoreIndex is -1
                    // and hidden otherwise.
                    if (StoreListActivity.selectedStoreIndex != -1) {
                        selectedPickupLocationLayout.setVisibility(View.GONE);
                    } else {
                        selectedPickupLocationLayout.setVisibility(View.VISIBLE);
                    }
                    if (!misDarkModeDeliveryTab) {
                        shippingTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                        deliverySlotText.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                        storePickupTextView.setTextColor(Color.parseColor("#ffffff"));
                        shippingImageView.setColorFilter(null);
                        deliveryImageView.setColorFilter(null);
                        pickupImageView.setColorFilter(Color.parseColor("#ffffff"));
                    }
                } else {
                    mStoreListView.setVisibility(View.GONE);
                    mDateTimeLinearLayout.setVisibility(View.GONE);
                    mZipcodeLinearLayout.setVisibility(View.GONE);
                    mUnderlinedFrameLayout.setVisibility(View.GONE);
                    mSecondDividerFrameLayout.setVisibility(View.GONE);
                    //Collapse store picker while loading
                    showProgressDialog();
                    // Built the same way as for zipcode lookups and sent with the store request.
                    mVariantIdJsonArray = new JSONArray();
                    try {
                        List<Product2> cartList = CartDatabase.getCartItems(cartHelper, "");
                        for (int i = 0; i < cartList.size(); i++) {
                            Product2 cartProduct = cartList.get(i);
                            JSONObject cartProductJson = new JSONObject();
                            cartProductJson.put("variant_id", AppUtils.parseVariantId(cartProduct.optionString));
                            cartProductJson.put("product_id", cartProduct.productID);
                            cartProductJson.put("sku", cartProduct.sku);
                            cartProductJson.put("quantity", cartProduct.quantity);
                            mVariantIdJsonArray.put(cartProductJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZapietApi.fetchStorePickupLocations(new ResultCallback<DeliveryOptions>() {
                        @Override
                        public void onFailure(String message) {
                            dismissProgress();
                            AlertHelper mAlertHelper = new AlertHelper();
                            if (message.equals("generic")) {
                                mAlertHelper.show(activity, "", context.getString(R.string.generic_long_error_message));
                            } else {
                                mAlertHelper.show(activity, "",message);
                            }
                        }

                        @Override
                        public void onSuccess(DeliveryOptions result) {
                            dismissProgress();
                            if (result != null) {
                                lookupResult = result;
                                // With no stores, only the list is hidden, and the selected index
                                // keeps its previous value.
                                if (lookupResult.stores.size() == 0) {
                                    //No stores, hide the list
                                    mStoreListView.setVisibility(View.GONE);
                                    return;
                                }
                                mUnderlinedFrameLayout.setVisibility(View.VISIBLE);
                                mStoreListView.setVisibility(View.VISIBLE);
                                mSecondDividerFrameLayout.setVisibility(View.VISIBLE);
                                storeAdapter = new StoreListAdapter(context, lookupResult.stores);
                                // Index 0 counts as selected as soon as the list loads, before any
                                // tap, so getSelectedStore and buildAddress return the first
                                // store.
                                mStoreListSelectedIndex = 0;
                                mStoreListView.setAdapter(storeAdapter);
                                AppUtils.fitListViewHeightNoSpec(mStoreListView);
                            } else {
                                //No result, hide the list
                                mStoreListView.setVisibility(View.GONE);
                                mUnderlinedFrameLayout.setVisibility(View.GONE);
                                mSecondDividerFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 0, mVariantIdJsonArray);

                    // A tap loads that store's slots through onStoreItemSelected, with the second
                    // divider passed along.
                    mStoreListView.setOnItemClickListener((parent, view, position, id) -> onStoreItemSelected(mSecondDividerFrameLayout, parent, view, position, id));
                    shippingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    localDeliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    storePickupLayout.setBackgroundColor(Color.parseColor(mBackgroundColor));
                    if (!misDarkModeDeliveryTab) {
                        shippingTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                        deliverySlotText.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                        storePickupTextView.setTextColor(Color.parseColor("#ffffff"));
                        shippingImageView.setColorFilter(null);
                        deliveryImageView.setColorFilter(null);
                        pickupImageView.setColorFilter(Color.parseColor("#ffffff"));
                    }
                }
                break;
            // Shipping needs no lookup. Every input, list, divider and minimum panel is hidden,
            // and isDeliveryValid passes this type in every case.
            case 0:
                mDeliverySelection_Type = deliveryType;
                mDateTimeLinearLayout.setVisibility(View.GONE);
                mStoreListView.setVisibility(View.GONE);
                mZipcodeLinearLayout.setVisibility(View.GONE);
                mUnderlinedFrameLayout.setVisibility(View.GONE);
                mSecondDividerFrameLayout.setVisibility(View.GONE);
                autosearchcardview.setVisibility(View.GONE);
                mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                shippingLayout.setBackgroundColor(Color.parseColor(mBackgroundColor));
                localDeliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                storePickupLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                if (!misDarkModeDeliveryTab) {
                    shippingTextView.setTextColor(Color.parseColor("#ffffff"));
                    deliverySlotText.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                    storePickupTextView.setTextColor(Color.parseColor(AppConfig.PRIMARY_TEXT_COLOR));
                    shippingImageView.setColorFilter(Color.parseColor("#ffffff"));
                    deliveryImageView.setColorFilter(null);
                    pickupImageView.setColorFilter(null);
                }
                break;
        }
        // Runs after every branch except the early pickup return.
        loadDeliveryIcons(deliveryType);
    }

    /**
     * Fills the time spinner with the day's slots and installs a listener that writes the chosen
     * slot into mOrderAttributes as Pickup-Time or Delivery-Time. Returns false for an empty list
     * or on any error, and true otherwise.
     */
    private boolean populateTimeSpinner(DaySchedule daySchedule) {
        try {
            final List<String> slots = daySchedule.getSlots();

            // Check of slot size, if is zero return false
            if (slots.size() == 0) {
                return false;
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.custom_simple_spinner_item, slots);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            final AppCompatSpinner spinner = activity.findViewById(R.id.time_spinner);
            spinner.setAdapter(adapter);
            // Starts on the first slot; the listener below decides whether that position gets
            // recorded.
            spinner.setSelection(0);
            adapter.notifyDataSetChanged();
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // With instorePickupLocalDeliveryEnabled on, position 0 is never recorded;
                        // with it off, any real position is. Example: with slots A and B and the
                        // flag on, choosing A stores nothing and choosing B stores B.
                        if (AppSettings.instorePickupLocalDeliveryEnabled) {
                            if (position > 0) {
                                mDeliverySelection_Time = slots.get(position);
                                if (mDeliveryType == 2) {
                                    // mOrderAttributes is null until storeDateTimeAttributes runs;
                                    // a callback that comes before that throws, and the error is
                                    // printed.
                                    mOrderAttributes.put("Pickup-Time", slots.get(position));
                                } else {
                                    mOrderAttributes.put("Delivery-Time", slots.get(position));
                                }
                            }
                        } else {
                            if (position != -1) {
                                mDeliverySelection_Time = slots.get(position);
                                if (mDeliveryType == 2) {
                                    mOrderAttributes.put("Pickup-Time", slots.get(position));
                                } else {
                                    mOrderAttributes.put("Delivery-Time", slots.get(position));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Places is initialized once per process with the configured key. The autocomplete fragment
     * comes from the cart fragment's child manager or the activity's manager, depending on
     * fragment. When found, it gets the hint, an optional country filter and the ID, NAME and
     * LAT_LNG fields, and a selected place goes on to lookupLatLng.
     */
    void setupAutocompleteSearch() {

        try {
            if (!com.google.android.libraries.places.api.Places.isInitialized()) {
                com.google.android.libraries.places.api.Places.initialize(activity.getApplicationContext(), mCurrentApiKey);
            }

            AutocompleteSupportFragment autocompleteSupportFragment = null;

            if (fragment) {
                autocompleteSupportFragment = (AutocompleteSupportFragment) cartFragment.getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
            } else {
                autocompleteSupportFragment = (AutocompleteSupportFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
            }

            if (autocompleteSupportFragment != null) {
                autocompleteSupportFragment.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getPincodeHint(),context.getResources().getString(R.string.enter_pincode_hint)));

                // The inner search input is restyled to ellipsize at the end and to use 16sp text
                // with the same hint.
                EditText textInput = autocompleteSupportFragment.getView().findViewById(R.id.places_autocomplete_search_input);
                textInput.setEllipsize(TextUtils.TruncateAt.END);
                textInput.setHint(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getPincodeHint(),context.getResources().getString(R.string.enter_pincode_hint)));
                textInput.setTextSize(16);

                if (mCountryCodes != null && !mCountryCodes.equals("")) {
                    autocompleteSupportFragment.setCountry(mCountryCodes);
                }


                // LAT_LNG must be requested because onPlaceSelected passes getLatLng to
                // lookupLatLng.
                autocompleteSupportFragment.setPlaceFields(java.util.Arrays.asList(com.google.android.libraries.places.api.model.Place.Field.ID, com.google.android.libraries.places.api.model.Place.Field.NAME, com.google.android.libraries.places.api.model.Place.Field.LAT_LNG));

                autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                    @Override
                    public void onError(Status status) {
                        // Selection errors are only logged; the form keeps its state.
                        Log.i("CartActivityS", "An error occurred: " + status);
                    }

                    @Override
                    public void onPlaceSelected(com.google.android.libraries.places.api.model.Place place) {
                        lookupLatLng(place.getLatLng());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before any constructor body, so this false is in place before
     * loadDeliveryOptions may set it during construction.
     */
    private boolean is_storepickup_separate_page_enabled = false;

    /**
     * Shows a store chosen elsewhere, but only for pickup with delivery options and separate-page
     * mode on. With a valid index, it fills the summary, takes over the given results and index as
     * lookupResult and the selection, and loads that store's time slots. An index of -1 or a null
     * store list hides the summary.
     */
    public void showSelectedStore(DeliveryOptions lookupResults, int storeListSelIndex) {
        try {
            if (mDeliveryType != 2 || !AppSettings.zapietDeliveryOptionsEnabled) {
                return;
            }

            if (!is_storepickup_separate_page_enabled) {
                return;
            }

            FontTextView tvCompanyName = activity.findViewById(R.id.store_address1);
            FontTextView address1 = activity.findViewById(R.id.store_address2);
            FontTextView address2 = activity.findViewById(R.id.store_city);
            FontTextView postalCode = activity.findViewById(R.id.store_postal_code);
            FontTextView country = activity.findViewById(R.id.store_country);
            LinearLayout selectedPickupLocationLayout = activity.findViewById(R.id.selected_pickup_location_layout);
            selectedPickupLocationLayout.setVisibility(View.GONE);

            FontTextView pickupChangeText = activity.findViewById(R.id.change_text);
            // The change link reopens the store list.
            pickupChangeText.setOnClickListener(v -> openStoreList(v));

            if (lookupResults.stores != null && storeListSelIndex != -1) {
                PickupLocation currentLocation = lookupResults.stores.get(storeListSelIndex);
                selectedPickupLocationLayout.setVisibility(View.VISIBLE);
                tvCompanyName.setText(currentLocation.getCompanyName() + " - " + currentLocation.getAddressLine1());
                if (currentLocation.getAddressLine2().isEmpty()) {
                    address1.setVisibility(View.GONE);
                }
                address1.setText(currentLocation.getAddressLine2());
                // Example: city C with state S displays as "C, S"; an empty state shows just C.
                String cityState = currentLocation.getCity();
                if (currentLocation.getState().length() > 0) {
                    cityState += ", " + currentLocation.getState();
                }
                address2.setText(cityState);
                postalCode.setText(currentLocation.getPostalCode());
                country.setText(currentLocation.getCountry());
                // Adopted before loadTimeSlots, so the copied schedule and the blackout check use
                // this store.
                lookupResult = lookupResults;
                mStoreListSelectedIndex = storeListSelIndex;
                loadTimeSlots(lookupResults.stores.get(storeListSelIndex));
            } else {
                selectedPickupLocationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Search-icon lookup with the same checks, request and callbacks as onZipcodeEditorAction. The
     * keyboard is hidden on each early return and after the request is sent. callerActivity is not
     * read; alerts and the keyboard use the stored activity.
     */
    void lookupZipcode(final Activity callerActivity, final FontEditText mZipcodeEditText, final AtomicReference<Boolean> lookupInProgress, final LinearLayout mDateTimeLinearLayout, final FrameLayout mSecondDividerFrameLayout) {
        //clear fields
        resetDateTimeFields();

        if (mZipcodeEditText.getText().length() == 0) {
            hideKeyboard(activity, mZipcodeEditText);
            return;
        }

        if (lookupInProgress.get()) {
            hideKeyboard(activity, mZipcodeEditText);
            return;
        }

        if (lookupInProgress.get()) {
            hideKeyboard(activity, mZipcodeEditText);
            return;
        }

        //Show progress dialog
        showProgressDialog();

        lookupInProgress.set(true);

        mVariantIdJsonArray = new JSONArray();

        try {
            List<Product2> cartList = CartDatabase.getCartItems(cartHelper, "");
            for (int i = 0; i < cartList.size(); i++) {
                Product2 cartProduct = cartList.get(i);
                JSONObject cartProductJson = new JSONObject();
                cartProductJson.put("variant_id", AppUtils.parseVariantId(cartProduct.optionString));
                cartProductJson.put("product_id", cartProduct.productID);
                cartProductJson.put("sku", cartProduct.sku);
                cartProductJson.put("quantity", cartProduct.quantity);
                mVariantIdJsonArray.put(cartProductJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZapietApi.fetchLocalDeliveryByPincode(context, mZipcodeEditText.getText().toString(), new ResultCallback<DeliveryOptions>() {
            @Override
            public void onSuccess(DeliveryOptions result) {
                try {

                    if (mLocalDeliveryTimeSlotsEnabled) {
                        mDateTimeLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDateTimeLinearLayout.setVisibility(View.GONE);
                    }
                    mshowerrorornot = true;
                    if (LanguageManager.translate(LocaleStrings.INSTANCE.getValidZipcodeMessage()).length() > 0) {
                        new AlertHelper().show(activity, "", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getValidZipcodeMessage(),context.getString(R.string.zapiet_valid_zipcode_message)));
                    }
                    mSecondDividerFrameLayout.setVisibility(View.VISIBLE);
                    lookupResult = result;
                    mZipcodeEditText.clearFocus();
                    lookupInProgress.set(false);

                    //Apply date range
                    ZapietApi.fetchLocalDeliveryCalendar(new ResultCallback<DeliveryDate>() {
                        @Override
                        public void onFailure(String message) {

                            dismissProgress();

                        }

                        @Override
                        public void onSuccess(DeliveryDate result) {

                            AppUtils.configureDatePicker(mDatePickerDialog, result);

                            dismissProgress();

                        }

                    }, result.locationId);

                } catch (Exception e) {

                    dismissProgress();

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                try {
                    dismissProgress();
                    mZipcodeEditText.clearFocus();
                    mshowerrorornot = false;
                    AlertHelper mAlertHelper = new AlertHelper();

                    String mServerErrorMessage = LanguageManager.translate(LocaleStrings.INSTANCE.getServerErrorMessage());

                    if (mServerErrorMessage.length() == 0) {
                        if (message.equals("generic")) {
                            message = context.getString(R.string.generic_long_error_message);
                        }
                    } else {
                        message = mServerErrorMessage;
                    }

                    mAlertHelper.show(activity, "", message);

                    lookupInProgress.set(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, mVariantIdJsonArray);
        hideKeyboard(activity, mZipcodeEditText);
    }

    /**
     * Runs a local delivery lookup for a place from autocomplete. It clears the date and time
     * state and sends the coordinates and cart lines to fetchLocalDeliveryByLocation. On success
     * it stores lookupResult and applies that location's date range. Unlike the zipcode paths, it
     * leaves the second divider as it was.
     */
    void lookupLatLng(LatLng latLng) {

        final LinearLayout dateTimeLinearLayout = activity.findViewById(R.id.zapiet_date_time_linearlayout);

        final AtomicReference<Boolean> lookupInProgress = new AtomicReference<>(false); //Does some form of cheap mutex

        resetDateTimeFields();

        //Show progress dialog
        showProgressDialog();

        lookupInProgress.set(true);

        mVariantIdJsonArray = new JSONArray();

        try {
            List<Product2> cartList = CartDatabase.getCartItems(cartHelper, "");
            for (int i = 0; i < cartList.size(); i++) {
                Product2 cartProduct = cartList.get(i);
                JSONObject cartProductJson = new JSONObject();
                cartProductJson.put("variant_id", AppUtils.parseVariantId(cartProduct.optionString));
                cartProductJson.put("product_id", cartProduct.productID);
                cartProductJson.put("sku", cartProduct.sku);
                cartProductJson.put("quantity", cartProduct.quantity);
                mVariantIdJsonArray.put(cartProductJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZapietApi.fetchLocalDeliveryByLocation(context, latLng, new ResultCallback<DeliveryOptions>() {
            @Override
            public void onSuccess(DeliveryOptions result) {
                try {

                    if (mLocalDeliveryTimeSlotsEnabled) {
                        dateTimeLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        dateTimeLinearLayout.setVisibility(View.GONE);
                    }
                    // Counts as a served address for isDeliveryValid, just like a successful
                    // zipcode lookup.
                    mshowerrorornot = true;
                    if (LanguageManager.translate(LocaleStrings.INSTANCE.getValidZipcodeMessage()).length() > 0) {
                        new AlertHelper().show(activity, "", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getValidZipcodeMessage(),context.getString(R.string.zapiet_valid_zipcode_message)));
                    }
                    lookupResult = result;
                    lookupInProgress.set(false);

                    //Apply date range
                    ZapietApi.fetchLocalDeliveryCalendar(new ResultCallback<DeliveryDate>() {
                        @Override
                        public void onFailure(String message) {

                            dismissProgress();

                        }

                        @Override
                        public void onSuccess(DeliveryDate result) {

                            AppUtils.configureDatePicker(mDatePickerDialog, result);

                            dismissProgress();

                        }

                    }, result.locationId);

                } catch (Exception e) {

                    dismissProgress();

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                try {
                    dismissProgress();
                    mshowerrorornot = false;
                    AlertHelper mAlertHelper = new AlertHelper();

                    String mServerErrorMessage = LanguageManager.translate(LocaleStrings.INSTANCE.getServerErrorMessage());

                    if (mServerErrorMessage.length() == 0) {
                        if (message.equals("generic")) {
                            message = context.getString(R.string.generic_long_error_message);
                        }
                    } else {
                        message = mServerErrorMessage;
                    }

                    mAlertHelper.show(activity, "", message);

                    lookupInProgress.set(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, mVariantIdJsonArray);
    }

    /**
     * Rechecks the minimum order for the last selected type and returns true when the minimum
     * panel is showing. Returning true also clears the date, time and attributes, so a later
     * isDeliveryValid for pickup or slotted delivery fails until a date is picked again.
     */
    public boolean refreshMinimumState() {
        if (mDeliverySelection_Type != null) {
            if (mDeliverySelection_Type == 1) {
                if (mIsMinValueDeliveryMethodEnabled) {
                    try {
                        if (CartActivity.cartTotal < mMinValueDeliveryValue) {
                            mZipcodeLinearLayout.setVisibility(View.GONE);
                            mDateTimeLinearLayout.setVisibility(View.GONE);
                            mDeliveryOptionsMinimumValue.setVisibility(View.VISIBLE);
                            // After the first replacement the token is gone, so repeated calls
                            // keep the text already formatted; the next selectDeliveryMethod
                            // reloads it.
                            mDeliveryMinText = mDeliveryMinText.replace(mAmountPlaceholder, PriceFormatter.formatPrice(mMinValueDeliveryValue));

                            tvDeliveryOptionsMinValue.setText(mDeliveryMinText);
                            showExtraNote();

                            setCardVisibility(autosearchcardview, false);
                        } else {
                            mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                            setZipcodeVisibility(mZipcodeLinearLayout);
                            setCardVisibility(autosearchcardview, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                    setCardVisibility(autosearchcardview, true);
                    setZipcodeVisibility(mZipcodeLinearLayout);

                }
            } else if (mDeliverySelection_Type == 2) {
                if (mIsMinValueStorePickupMethodEnabled) {
                    try {
                        // Example: with a minimum of 25, a total of 20 hides the store list and
                        // shows the panel. A total of 25 shows the list again.
                        if (CartActivity.cartTotal < mMinValueStorePickupValue) {
                            mStoreListView.setVisibility(View.GONE);
                            mDeliveryOptionsMinimumValue.setVisibility(View.VISIBLE);
                            mStorePickupMinText = mStorePickupMinText.replace(mAmountPlaceholder, PriceFormatter.formatPrice(mMinValueStorePickupValue));
                            tvDeliveryOptionsMinValue.setText(mStorePickupMinText);
                            showExtraNote();
                        } else {
                            mStoreListView.setVisibility(View.VISIBLE);
                            mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
                }
            } else {

                // Shipping never has a minimum panel.
                mDeliveryOptionsMinimumValue.setVisibility(View.GONE);
            }
        }

        // The null check covers a call made before any selection has looked up the panel.
        if (mDeliveryOptionsMinimumValue != null && mDeliveryOptionsMinimumValue.getVisibility()== View.VISIBLE) {
            resetDateTimeFields();
            return true;
        }
        return false;

    }


    /**
     * Tab handlers for the activity path; each one only reselects its type.
     */
    private void onShippingSelected(View v) {
        selectDeliveryMethod(0);
    }

    private void onLocalDeliverySelected(View v) {
        selectDeliveryMethod(1);
    }

    private void onStorePickupSelected(View v) {
        selectDeliveryMethod(2);
    }

    /**
     * Fragment-path handlers with the same effect as the activity ones.
     */
    private void onShippingSelectedFromView(View v) {
        selectDeliveryMethod(0);
    }

    private void onLocalDeliverySelectedFromView(View v) {
        selectDeliveryMethod(1);
    }

    private void onStorePickupSelectedFromView(View v) {
        selectDeliveryMethod(2);
    }
    
    /**
     * Replaces any earlier listener and takes effect from the next selectDeliveryMethod call.
     */
    public void setTypeListener(DeliveryTypeListener listener) {
        this.typeListener = listener;
    }

}
