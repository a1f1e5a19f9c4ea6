/*
 * Gathers app-wide helpers in the DialogHelper companion. They build and style alert, progress and
 * no-internet dialogs, load images through Glide, convert address records, and Base64-encode or
 * decode global IDs. Other helpers format dates, durations and large counts, and read a few saved
 * preferences. Many helpers catch their own exceptions and print or report them instead of
 * throwing. Shared state is limited to two things: the currentDialog reference, which
 * showProgressDialog sets and dismissCurrentDialog closes, and the two shared SimpleDateFormat
 * instances, where formatTimeWithDay rewrites the time zone of isoFormat for every later parse.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.login.LoginManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.makebeautyinternational.R
import com.qualaro.model.AddonWidget
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.model.Address
import com.qualaro.robin.kotlin.appHelper
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.widget.other.FontTextView

import app.model2.Headers
import app.address.AddressResponse
import cart.PreferenceStore
import app.strings.AlertKeys
import strings.DateStrings
import app.strings.DialogTexts
import app.styleables.ViewIds
import prefs.Analytics2
import app.replay.Duration2

import analytics2.AnalyticsTracker
import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import analytics2.ImageLoaderProvider
import analytics2.orFalse

import org.json.JSONArray
import org.json.JSONObject

import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Holds no instance state; its helpers live in the companion object and the nested
 * GlideRequestListener.
 */
class DialogHelper {

    companion object DialogUtils {
        /**
         * Holds the dialog last opened by showProgressDialog so that dismissCurrentDialog can
         * close it. Each new progress dialog overwrites the reference, so an earlier one can no
         * longer be closed through this helper.
         */
        private var currentDialog: AlertDialog? = null

        /**
         * Parses and formats ISO-8601 text ending in a literal Z. It starts on GMT, but
         * formatTimeWithDay resets its zone, and that zone then also applies in formatDateShort,
         * parseTimestampSeconds and currentTimeInSeconds. SimpleDateFormat keeps parse state in
         * the instance, so calls sharing it need to run on one thread at a time.
         */
        @SuppressLint("SimpleDateFormat")
        private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("GMT") }

        /**
         * Uses the same pattern but stays on the device's default time zone. Formatting through it
         * writes local wall-clock time while the literal Z remains in the text.
         */
        @SuppressLint("SimpleDateFormat")
        private val isoFormatGmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")


        // Replaces the date text with "Today"/"Yesterday" when the given time falls on one of those days
        private fun formatRelativeDay(oldTime: Date?, date: String, mContext: Context): String {
            // Comparison is against the moment of the call. When oldTime is null, the second
            // calendar also stays at now, so the result is the Today text.
            val today = Date()
            return try {
                val calendartoday = Calendar.getInstance()
                calendartoday.time = today
                val calendarOldtime = Calendar.getInstance()
                if (oldTime != null) {
                    calendarOldtime.time = oldTime
                }

                // todayYear and todayDay are read from oldTime, while oldYear and oldDay are read
                // from the current time. The difference below is therefore oldTime's day of year
                // minus today's.
                val todayYear = calendarOldtime[Calendar.YEAR]
                val oldYear = calendartoday[Calendar.YEAR]
                val todayDay = calendarOldtime[Calendar.DAY_OF_YEAR]
                val oldDay = calendartoday[Calendar.DAY_OF_YEAR]

                // Only same-year pairs are compared, so a time on the last day of the previous
                // year keeps the plain date text instead of becoming Yesterday.
                if (todayYear == oldYear) {
                    // Example: oldTime on day 45 and today on day 46 gives -1, the Yesterday text.
                    // Equal days give 0, the Today text. Any other gap, including future days,
                    // returns date unchanged.
                    when (todayDay - oldDay) {
                        -1 -> LanguageManager.translateOrDefault(
                            DateStrings.yesterdayKey(),
                            mContext.getString(R.string.str_yesterday)
                        )

                        // The translation key is tried first, with the bundled string resource
                        // passed as the default.
                        0 -> LanguageManager.translateOrDefault(
                            DateStrings.todayKey(),
                            mContext.getString(R.string.str_today)
                        )

                        else -> date
                    }
                } else {
                    date
                }
            } catch (e: Exception) {
                // Any exception while resolving the text falls back to the untouched date string.
                date
            }
        }

        /**
         * Fills the view with a rounded rectangle in the accent color, with cornerRadius in
         * pixels. If AppConfig.ACCENT_COLOR cannot be parsed, the error is reported instead of
         * thrown and the existing background stays.
         */
        fun applyRoundedBackground(view: View, cornerRadius: Float) {
            try {
                val drawable = GradientDrawable()
                drawable.cornerRadius = cornerRadius
                drawable.setColor(Color.parseColor(AppConfig.ACCENT_COLOR))
                view.background = drawable
            } catch (e: Exception) {
                appHelper.reportError(e, true)
            }
        }

        /**
         * Produces the current epoch time in seconds as text by formatting now and parsing it back
         * with the same pattern. Milliseconds survive the round trip and are then truncated away
         * by the division.
         */
        @SuppressLint("SimpleDateFormat")
        private fun currentTimestamp(): String {
            val timeFormat = SimpleDateFormat("MMM dd yyyy HH:mm:ss.SSS zzz", Locale.getDefault())
            val timestamp = timeFormat.format(Calendar.getInstance().time)
            val date = timeFormat.parse(timestamp)

            // A null parse result falls back to 1 ms, which divides down to "0".
            return "${(date?.time ?: 1L) / 1000}"
        }

        /**
         * Keeps every product whose ID differs from productID, preserving order. It returns a new
         * list and leaves the input as it is.
         */
        fun filterOutProduct(recentlyViewedMatchProducts: List<Product2>, productID: String): List<Product2> {
            return recentlyViewedMatchProducts.filter { it.getProductID() != productID }
        }

        /**
         * Turns a Base64 global ID into the bare address ID. When the decoded text holds
         * "/MailingAddress/", it returns the part after it up to any "?", so
         * ".../MailingAddress/42?x=1" gives "42". Input without "MailingAddress" comes back
         * unchanged. Invalid Base64, or text that mentions MailingAddress without the slashes, is
         * reported and also returns the input unchanged.
         */
        fun decodeAddressId(base64AddressId: String): String {
            var decodedAddressId = base64AddressId
            try {
                val bytesArr = Base64.decode(base64AddressId, Base64.DEFAULT)
                val decoded = String(bytesArr, StandardCharsets.UTF_8)
                if (decoded.contains("MailingAddress")) {
                    val splitArr = decoded.split("/MailingAddress/")
                    decodedAddressId = splitArr[1].split("?")[0]
                }

            } catch (e: Exception) {
                appHelper.reportException(e, true)
                e.printStackTrace()
            }
            return decodedAddressId
        }

        /**
         * Copies an Address into an AddressResponse, or returns null for null. The constructor is
         * positional and its order (country, countryCode, state, zipcode, phone, company) differs
         * from the reads above, so keep both in step when either type changes.
         */
        fun toAddressRecord(selectedAddress: Address?): AddressResponse? {
            return if (selectedAddress != null) {
                val addressId = selectedAddress.addressID
                val firstName = selectedAddress.firstName
                val lastName = selectedAddress.lastName
                val address1 = selectedAddress.address1
                val address2 = selectedAddress.address2
                val city = selectedAddress.city
                val state = selectedAddress.state
                val company = selectedAddress.company
                val country = selectedAddress.country
                val countryCode = selectedAddress.countryCode
                val zipcode = selectedAddress.zipcode
                val phone = selectedAddress.phone
                AddressResponse(
                    addressId,
                    firstName,
                    lastName,
                    address1,
                    address2,
                    city,
                    country,
                    countryCode,
                    state,
                    zipcode,
                    phone,
                    company
                )
            } else {
                null
            }
        }

        /**
         * Reverse of toAddressRecord: postalCode maps to zipcode and phoneNumber maps to phone.
         * Null in gives null out.
         */
        fun fromAddressRecord(selectedAddress: AddressResponse?): Address? {
            return if (selectedAddress != null) {
                val record = Address()
                record.addressID = selectedAddress.addressId
                record.firstName = selectedAddress.firstName
                record.lastName = selectedAddress.lastName
                record.address1 = selectedAddress.address1
                record.address2 = selectedAddress.address2
                record.city = selectedAddress.city
                record.company = selectedAddress.company
                record.state = selectedAddress.state
                record.country = selectedAddress.country
                record.countryCode = selectedAddress.countryCode
                record.zipcode = selectedAddress.postalCode
                record.phone = selectedAddress.phoneNumber
                return record
            } else {
                null
            }
        }


        /**
         * Measures the view and returns its measured height in pixels. A new Point is (0, 0), so
         * the width spec is AT_MOST 0 while the height is UNSPECIFIED. The result is whatever
         * height the view reports under those specs.
         */
        fun measureHeight(textView: View): Int {
            val size = Point()
            val widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST)
            val heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            textView.measure(widthMeasureSpec, heightMeasureSpec)
            return textView.measuredHeight
        }

        /**
         * Turns epoch seconds given as text into "MMM dd" in the default locale, or into the
         * Today/Yesterday text. Non-numeric input throws NumberFormatException, and the declared
         * ParseException can come from the ISO parses below.
         */
        @Throws(ParseException::class)
        fun formatTimeWithDay(time: String, mContext: Context): String {
            // Seconds are scaled to milliseconds. Joda's Instant.toString() then yields ISO-8601
            // UTC text that matches the isoFormat pattern.
            val timestamp = org.joda.time.Instant(time.toLong() * 1000)
            val cal = Calendar.getInstance()

            // The zone's display name is used as the lookup key. TimeZone.getTimeZone returns GMT
            // for any string that is not a known zone ID.
            val currentTimezone = TimeZone.getDefault().displayName

            // This mutates the shared isoFormat, so later calls to formatDateShort,
            // parseTimestampSeconds and currentTimeInSeconds parse with the zone set here.
            isoFormat.timeZone = TimeZone.getTimeZone(currentTimezone)

            val localTime = isoFormat.parse(timestamp.toString())
            // Formatting in the default zone and parsing back with the same formatter lands on the
            // same instant. cal then holds that instant for the month and day fields below.
            val finalTime = isoFormatGmt.format(localTime)
            val date = isoFormatGmt.parse(finalTime)
            cal.timeInMillis = date.time
            @SuppressLint("SimpleDateFormat") val sdfmonth = SimpleDateFormat("MMM")
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("dd")
            val strMonth = sdfmonth.format(cal.time)
            val strDate = sdf.format(cal.time)
            // The "MMM dd" text is only the fallback; formatRelativeDay swaps in Today or
            // Yesterday when the day matches.
            val result = formatRelativeDay(cal.time, "$strMonth $strDate", mContext)

            return result
        }

        /**
         * Parses ISO-8601 text with the shared isoFormat. It returns the two-digit day, short
         * month name and two-digit year separated by spaces, in the default zone and locale. Text
         * that doesn't match the pattern, including text without milliseconds, throws
         * ParseException.
         */
        @Throws(ParseException::class)
        fun formatDateShort(time: String): String {
            val localTime = isoFormat.parse(time)
            val finalTime = isoFormatGmt.format(localTime)
            val date = isoFormatGmt.parse(finalTime)
            val cal = Calendar.getInstance()
            cal.timeInMillis = date.time

            val sdf = SimpleDateFormat("dd")
            val sdfmonth = SimpleDateFormat("MMM")
            val sdfyear = SimpleDateFormat("yy")

            val strDate = sdf.format(cal.time)
            val strMonth = sdfmonth.format(cal.time)
            val strYear = sdfyear.format(cal.time)

            return "$strDate $strMonth $strYear"
        }

        /**
         * Scans option objects for the one whose "value" equals the argument and returns its
         * translation, with "name" as the default. Every entry is checked, so with duplicates the
         * last match wins. With no match or an empty array the result is empty. A missing key
         * stops the scan and returns whatever was found before it.
         */
        fun findTranslatedValue(dataArray: JSONArray, value: String): String {
            var result = ""
            try {
                val count: Int = dataArray.length()
                for (i in 0 until count) {
                    val jsonObject: JSONObject = dataArray.getJSONObject(i)
                    if (value == jsonObject.getString("value")) {
                        result = LanguageManager.translateOrDefault(jsonObject.getString("translate_key"), jsonObject.getString("name"))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        /**
         * Loads the URL into the view, scaled to fit inside it. The catch only covers errors
         * raised while building the request, because Glide reports load failures asynchronously.
         */
        fun loadFitCenterImage(imageView: ImageView, imgUrl: String, context: Context) {
            try {
                Glide.with(context)
                    .load(imgUrl)
                    .fitCenter()
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


        /**
         * Plain load with no explicit transform; Glide picks one from the view's scale type.
         */
        fun loadImage(imageView: ImageView, imgUrl: String, context: Context) {
            try {
                Glide.with(context)
                    .load(imgUrl)
                    .into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Closes the dialog last opened by showProgressDialog if it is still showing. Before any
         * progress dialog exists, the non-null assertion throws, and that exception is reported
         * instead of propagated.
         */
        fun dismissCurrentDialog() {
            try {
                if (currentDialog!!.isShowing) {
                    currentDialog!!.dismiss()
                }
            } catch (ex: Exception) {
                appHelper.reportException(ex, true)
                ex.printStackTrace()
            }
        }

        /**
         * Matches case-insensitively against either the translated default option title or
         * AppConfig.DEFAULT. Unlike isDefaultVariantTitle, it ignores the hide setting.
         */
        @JvmStatic
        fun isDefaultVariant(productTitle: String): Boolean {
            return productTitle.equals(DialogUtils.getDefaultVariantTitle(), ignoreCase = true) ||
                    productTitle.equals(AppConfig.DEFAULT, ignoreCase = true)
        }

        /**
         * Looks up the default option title by translation key, passing AppConfig.DEFAULT_TITLE as
         * the default.
         */
        fun getDefaultVariantTitle(): String{
            return LanguageManager.translateOrDefault(DialogTexts.optionTitleKey(), AppConfig.DEFAULT_TITLE)
        }

        /**
         * True only when hiding default variants is enabled and the title equals the translated
         * default title exactly, case included.
         */
        @JvmStatic
        fun isDefaultVariantTitle(productTitle: String): Boolean {
            return AppSettings.hideDefaultVariantEnabled && productTitle == getDefaultVariantTitle()
        }

        /**
         * Builds the request headers. The user ID is empty when no user is signed in. Headers
         * takes its nine arguments positionally, so their order must match its constructor.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getDeviceInfo(): Headers {
            val userId = if (UserSession.getCurrentUser() != null) UserSession.getCurrentUser().id else ""
            // The device ID is the hex SHA-256 of the ANDROID_ID string followed by the app ID. It
            // gives the same value whenever both inputs are unchanged and never exposes the raw
            // ANDROID_ID.
            val hashId = AppUtils.sha256(Settings.Secure.getString(appHelper.context.contentResolver, Settings.Secure.ANDROID_ID) + AppConfig.APP_ID)
            val hashedDeviceId = AppUtils.bytesToHex(hashId)

            return Headers(
                "ANDROID",
                Build.VERSION.RELEASE,
                "5",
                AppConfig.QUALARO_VERSION,
                userId,
                hashedDeviceId,
                AppConfig.HAS_PREVIEW_MODE_ENABLED.toString(),
                AppSettings.sessionId,
                AppConfig.APP_ID
            )
        }

        //show the loading dialog
        fun showProgressDialog(title: String, activity: Activity) {
            // Inflates the progress layout, puts title in its text view and shows it as a
            // non-cancelable dialog. Back presses and outside taps don't close it; it stays until
            // dismissCurrentDialog runs. An exception along the way is reported instead of thrown.
            try {
                //base layout which can be updated
                val inflater =
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogView: View =
                    inflater.inflate(R.layout.template_progress_popup, null, false)
                val dialogBuilder =
                    AlertDialog.Builder(activity, R.style.MyDialogTheme)

                //update the title
                val titleTextView: FontTextView =
                    dialogView.findViewById(R.id.loading_textview)
                titleTextView.setText(title)
                //set the content view
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(false)
                //create and show the dialog
                currentDialog = dialogBuilder.create()
                currentDialog?.show()
            } catch (ex: Exception) {
                appHelper.reportException(ex, true)
                ex.printStackTrace()
            }
        }

        /**
         * Splits a second count into hours, minutes and seconds. Example: 3725 gives 1 h (3725 /
         * 3600) with 125 left over, then 2 min and 5 s. Negative input gives non-positive parts,
         * because Kotlin's % keeps the dividend's sign.
         */
        fun secondsToHms(timeInSeconds: Long): Duration2 {
            val hours = timeInSeconds / 3600
            var remainder = timeInSeconds % 3600
            val minutes = remainder / 60
            remainder %= 60
            val seconds = remainder

            return Duration2(hours.toInt(), minutes.toInt(), seconds.toInt())
        }

        /**
         * Shows letter on an oval badge colored from the toolbar theme. On a light toolbar, the
         * text uses the toolbar content color over the toolbar color; otherwise it uses the system
         * bar color over the content color. When TOOLBAR_CONTENT_COLOR is null, neither color is
         * applied and only the white outline and size are set.
         */
        fun setLetterAvatar(letter: String, view: CustomTextView) {
            try {
                view.text = letter
                val textDrawable: GradientDrawable = GradientDrawable()
                textDrawable.shape = GradientDrawable.OVAL
                if (AppUtils.isLightToolbar()) {
                    if(AppConfig.TOOLBAR_CONTENT_COLOR != null) {
                        view.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR!!))
                        // A color string that cannot be parsed throws here. The catch then leaves
                        // the view with its new text and text color but without the new
                        // background.
                        textDrawable.setColor(Color.parseColor(AppConfig.TOOLBAR_COLOR!!))
                    }
                } else {
                    if(AppConfig.TOOLBAR_CONTENT_COLOR != null) {
                        view.setTextColor(Color.parseColor(AppConfig.SYSTEM_BAR_COLOR))
                        textDrawable.setColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR!!))
                    }
                }
                textDrawable.setStroke(1, Color.WHITE)
                // Width and height both equal the measured height, which keeps the oval a circle.
                textDrawable.setSize(measureHeight(view), measureHeight(view))
                view.background = textDrawable
            } catch (ex: Exception) {
                ex.printStackTrace()

            }
        }

        /**
         * Shows a two-button Material dialog and then restyles it. Each callback runs from its
         * button's click, after which the framework closes the dialog.
         */
        fun showMessageDialog(
            activity: Activity,
            message: String,
            positiveBtnText: String,
            negativeBtnText: String,
            onPositiveButton: () -> Unit,
            onNegativeButton: () -> Unit
        ) {
            try {
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setMessage(message)
                    .setPositiveButton(positiveBtnText) { _: DialogInterface?, _: Int ->
                        onPositiveButton.invoke()
                    }
                    .setNegativeButton(negativeBtnText) { _: DialogInterface?, _: Int ->
                        onNegativeButton.invoke()
                    }
                    .show()

                // Views are looked up only after show(), because the dialog installs its content
                // view at that point.
                val alertMessage = dialog.findViewById<TextView>(android.R.id.message)
                val button1 = dialog.findViewById<TextView>(android.R.id.button1)
                val button2 = dialog.findViewById<TextView>(android.R.id.button2)

                if (button1 != null) {
                    button1.setTextColor(Color.BLACK)
                }
                if (button2 != null) {
                    button2.setTextColor(Color.BLACK)
                }

                // createFromAsset throws for a missing font asset. A bad font path therefore ends
                // in the catch, with the dialog already shown and only the button colors applied.
                val typeface = Typeface.createFromAsset(activity.assets, SessionHolder.fontPath())
                if (typeface != null) {
                    alertMessage?.typeface = typeface
                    button1?.typeface = typeface
                    button2?.typeface = typeface
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Like showMessageDialog, but with a title, one button and a caller-chosen cancelable
         * flag. When cancelable, dismissing by back press or outside tap runs no callback.
         */
        fun showTitledDialog(
            activity: Activity,
            titile: String,
            message: String,
            positiveBtnText: String,
            cancelable: Boolean,
            onPositiveButton: () -> Unit
        ) {
            try {
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setTitle(titile)
                    .setMessage(message)
                    .setPositiveButton(positiveBtnText) { _: DialogInterface?, _: Int ->
                        onPositiveButton.invoke()
                    }
                    .setCancelable(cancelable)
                    .show()

                // The title view carries the AppCompat alertTitle ID, so it is looked up through
                // androidx.appcompat.R instead of android.R.
                val alertTitle = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)
                val alertMessage = dialog.findViewById<TextView>(android.R.id.message)
                val button = dialog.findViewById<TextView>(android.R.id.button1)

                if (button != null) {
                    button.setTextColor(Color.BLACK)
                }

                val typeface = Typeface.createFromAsset(activity.assets, SessionHolder.fontPath())
                if (typeface != null) {
                    alertTitle?.typeface = typeface
                    alertMessage?.typeface = typeface
                    button?.typeface = typeface
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * Delegates to AppUtils.showToast. Failures are reported with false as the second flag,
         * where most other reporting calls here pass true.
         */
        fun showToast(mContext: Context, message: String) {
            try {
                AppUtils.showToast(mContext, message)
            } catch (ex: Exception) {
                appHelper.reportException(ex, false)
                ex.printStackTrace()
            }
        }

        /**
         * Finds the first product whose ID equals the configured box product and sets its
         * "shipping" custom attribute. "delivery" in any case gives "SPDELIVERY"; any other value
         * gives "SPPICKUP". Nothing changes when no product matches or its attributes are null.
         * The product object in the list is mutated in place.
         */
        fun updateShippingAttribute(shipping: String, productList: List<Product2>) {
            val boxProduct: Product2? =
                productList.firstOrNull { product -> product.productID == AppSettings.boxProduct.productID }
            (boxProduct?.customAttributes)?.put(
                "shipping",
                if (shipping.equals("delivery", ignoreCase = true)) "SPDELIVERY" else "SPPICKUP"
            )
        }

        /**
         * Shows the no-internet layout with translated title, message and retry text. Cancel is
         * turned off right after show(), so back presses and outside taps leave it open.
         */
        fun showNoInternetDialog(
            activity: Activity,
            onRetryInternetConnection: () -> Unit
        ) {
            try {
                val view = LayoutInflater.from(activity).inflate(R.layout.activity_no_internet_connection, null)
                val builder = AlertDialog.Builder(activity).setView(view)
                val title = view.findViewById<CustomTextView>(ViewIds.no_internet_title)
                title.text = LanguageManager.translateOrDefault(AlertKeys.noInternetTitle(), activity.getString(R.string.no_internet))
                val message = view.findViewById<CustomTextView>(ViewIds.no_internet_message)
                message.text = LanguageManager.translateOrDefault(AlertKeys.noInternetMessage(), activity.getString(R.string.please_make_sure_you_are_connected_to_an_active))
                val retryButton = view.findViewById<CustomTextView>(ViewIds.retry_text)
                retryButton.text = LanguageManager.translateOrDefault(AlertKeys.retryButtonText(), activity.getString(R.string.retry))
                val dialog = builder.show()
                dialog.setCancelable(false)
                val button = view.findViewById<LinearLayout>(ViewIds.retry_layout)
                // The retry row runs the callback first and dismisses afterwards, so the callback
                // runs while the dialog is still on screen.
                button.setOnClickListener { _: View? ->
                    onRetryInternetConnection()
                    dialog.dismiss()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Parses ISO-8601 text with the shared isoFormat and returns whole epoch seconds, dropping
         * milliseconds. A time 1500 ms past the epoch gives 1. The zone used is the one
         * formatTimeWithDay last set, or GMT before that. Malformed text throws ParseException.
         */
        fun parseTimestampSeconds(time: String): Long {
            val date: Date = isoFormat.parse(time)
            val millis: Long = date.time
            return TimeUnit.MILLISECONDS.toSeconds(millis)
        }

        /**
         * Gets the current time in whole seconds by formatting now with isoFormat and parsing it
         * back through parseTimestampSeconds.
         */
        fun currentTimeInSeconds(): Long {
            val nowUtc: String = isoFormat.format(Date())
            return parseTimestampSeconds(nowUtc)
        }

        /**
         * Shows the custom alert layout with its title hidden and only the message and positive
         * button filled in. activity supplies the inflater and context the dialog builder. There
         * is no exception handling here, so a missing view ID throws to the caller. The button
         * runs the callback and then dismisses the dialog.
         */
        fun showOneButtonDialog(
            activity: Activity,
            context: Context,
            message: String,
            positiveBtnText: String,
            onPositiveButton: () -> Unit
        ) {
            val mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val mView = mInflater.inflate(R.layout.custom_qualaro_material_alert, null, false)
            val dialogBuilder = MaterialAlertDialogBuilder(context)
            val title = mView.findViewById<AppCompatTextView>(ViewIds.alert_title)
            title.visibility = View.GONE
            val messageView = mView.findViewById<AppCompatTextView>(ViewIds.alert_message)
            messageView.text = message
            val positiveBtn = mView.findViewById<AppCompatTextView>(ViewIds.alert_positive_button)
            positiveBtn.text = positiveBtnText
            dialogBuilder.setView(mView)
            dialogBuilder.setCancelable(false)
            val alertDialog = dialogBuilder.show()
            positiveBtn.setOnClickListener {
                onPositiveButton.invoke()
                alertDialog.dismiss()
            }

        }


        /**
         * Two-button variant of showOneButtonDialog, also without exception handling.
         * onNegativeButton comes before onPositiveButton, the reverse of showMessageDialog, so
         * positional lambdas at call sites must follow this order.
         */
        fun showTwoButtonDialog(
            activity: Activity,
            context: Context,
            message: String,
            positiveBtnText: String,
            negativeBtnText: String,
            onNegativeButton: () -> Unit,
            onPositiveButton: () -> Unit
        ) {
            val mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val mView = mInflater.inflate(R.layout.custom_qualaro_material_alert, null, false)
            val dialogBuilder = MaterialAlertDialogBuilder(context)

            val title = mView.findViewById<AppCompatTextView>(ViewIds.alert_title)
            title.visibility = View.GONE
            val negativeBtn = mView.findViewById<AppCompatTextView>(ViewIds.alert_negative_button)
            // The negative button is set visible explicitly, while showOneButtonDialog leaves it
            // as the layout defines it.
            negativeBtn.visibility = View.VISIBLE
            val messageView = mView.findViewById<AppCompatTextView>(ViewIds.alert_message)
            messageView.text = message
            val positiveBtn = mView.findViewById<AppCompatTextView>(ViewIds.alert_positive_button)
            positiveBtn.text = positiveBtnText
            negativeBtn.text = negativeBtnText

            dialogBuilder.setView(mView)
            dialogBuilder.setCancelable(false)

            val alertDialog = dialogBuilder.show()

            positiveBtn.setOnClickListener {
                onPositiveButton.invoke()
                alertDialog.dismiss()
            }

            negativeBtn.setOnClickListener {
                onNegativeButton.invoke()
                alertDialog.dismiss()
            }
        }

        /**
         * Standard Material dialog with one button that cannot be cancelled. Styling matches
         * showMessageDialog, and a click runs the callback before the framework dismisses the
         * dialog.
         */
        fun showSingleButtonDialog(
            activity: Activity,
            message: String,
            positiveBtnText: String,
            onPositiveButton: () -> Unit
        ) {
            try {
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setMessage(message)
                    .setPositiveButton(positiveBtnText) { _: DialogInterface?, _: Int ->
                        onPositiveButton.invoke()
                    }
                    .setCancelable(false)
                    .show()

                val alertMessage = dialog.findViewById<TextView>(android.R.id.message)
                val button = dialog.findViewById<TextView>(android.R.id.button1)

                if (button != null) {
                    button.setTextColor(Color.BLACK)
                }
                val typeface = Typeface.createFromAsset(activity.assets, SessionHolder.fontPath())
                if (typeface != null) {
                    alertMessage?.typeface = typeface
                    button?.typeface = typeface
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sets pixel margins only when the view's layout params support margins. Otherwise,
         * including when the view has no params yet, nothing happens.
         */
        fun setViewMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(left, top, right, bottom)
                view.requestLayout()
            }
        }

        /**
         * Center-crops the image with a cross-fade and 20-pixel rounded corners. Unlike most
         * loaders here, it has no try, so errors building the request reach the caller.
         */
        fun loadRoundedImage(imageView: AppCompatImageView, imgUrl: String, context: Context) {
            Glide.with(context).load(imgUrl).centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .into(imageView)
        }

        /**
         * Converts dp to pixels with the system display density, rounding half up for positive
         * values. At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px; at density 2.0, 10 dp gives 20.5,
         * truncated to 20.
         */
        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Loads the URL cropped to a circle.
         */
        fun loadCircleImage(imageView: AppCompatImageView, imgUrl: String, context: Context) {
            try {
                Glide.with(context)
                    .load(imgUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }


        /**
         * Goes through ImageLoaderProvider instead of Glide directly, with no transform and no
         * exception handling.
         */
        fun loadImageSimple(imageView: ImageView, imgUrl: String, context: Context) {
            ImageLoaderProvider.getLoader(context)
                .load(imgUrl)
                .into(imageView)
        }

        /**
         * Circle-crops the image and reports the outcome through GlideRequestListener:
         * onSuccessHandled when the image is ready, onFailureException when loading fails. Both
         * callbacks arrive asynchronously, after this method has returned.
         */
        fun loadCircleImageWithListener(
            imageUrl: String,
            imageView: AppCompatImageView,
            context: Context,
            onSuccessHandled: () -> Unit,
            onFailureException: () -> Unit
        ) {
            try {
                Glide.with(context)
                    .load(imageUrl)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .listener(GlideRequestListener(onSuccessHandled, onFailureException))
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Stores the current epoch seconds once, as "epoch_time" in the "epoch_time_table"
         * preferences. commit() writes synchronously, so getEpochTime sees the value as soon as
         * this returns.
         */
        fun saveEpochTimeIfEmpty(mContext: Context) {
            val sharedPreference = mContext.getSharedPreferences(
                "epoch_time_table",
                Context.MODE_PRIVATE
            )

            val localEpoch = sharedPreference.getString("epoch_time", "")
            // The "" default makes a first run count as blank. A stored non-blank value is never
            // overwritten.
            if (localEpoch?.isBlank().orFalse()) {
                val editor = sharedPreference.edit()
                editor.putString("epoch_time", currentTimestamp())
                editor.commit()
            }
        }

        /**
         * Reads the value saved by saveEpochTimeIfEmpty. It returns null without a context and an
         * empty string before anything was saved.
         */
        fun getEpochTime(mContext: Context?): String? {
            var localEpoch: String? = null
            if (mContext != null) {
                val sharedPreference = mContext.getSharedPreferences(
                    "epoch_time_table",
                    Context.MODE_PRIVATE
                )

                localEpoch = sharedPreference?.getString("epoch_time", "")
            }
            return localEpoch
        }

        /**
         * True when the comma-separated list holds the configured contact-for-price tag after each
         * entry is trimmed, so "new, sale" matches "sale". Matching is exact and case-sensitive,
         * and an empty configured tag gives false.
         */
        fun containsTag(allTag: String): Boolean {
            try {
                if (AppSettings.contactForPriceTag.isNotEmpty()) {
                    val tags = allTag.split(",").map { it.trim() }
                    return tags.contains(AppSettings.contactForPriceTag)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        /**
         * Base64-encodes customer IDs containing "shopify/Customer" and passes any other ID
         * through. Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so
         * every newline is removed to keep the ID on one line.
         */
        fun encodeCustomerId(customerID: String): String {
            return if(!customerID.contains("shopify/Customer")) {
                customerID
            } else Base64.encodeToString(
                customerID.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
                .replace(Regex("\n"), "")
        }

        /**
         * Same encoding as encodeCustomerId, triggered by "shopify/Order".
         */
        fun encodeOrderId(orderId: String): String {
            return if(!orderId.contains("shopify/Order")) {
                orderId
            } else Base64.encodeToString(
                orderId.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
                .replace(Regex("\n"), "")
        }

        /**
         * Same encoding for addresses. decodeAddressId takes such a value back to the part after
         * "/MailingAddress/".
         */
        fun encodeAddressId(addressId: String): String {
            return if(!addressId.contains("shopify/MailingAddress")) {
                addressId
            } else Base64.encodeToString(
                addressId.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
                .replace(Regex("\n"), "")
        }

        /**
         * True when both an email and a password are stored.
         */
        fun hasSavedCredentials(): Boolean {
            var email: String = Analytics2.getString(
                "USER EMAIL",
                ""
            ).toString()
            var password: String = Analytics2.getString(
                "USER PASSWORD",
                ""
            ).toString()

            // PreferenceStore is consulted only when Analytics2 has no email. An Analytics2 email
            // with an empty password therefore gives false without checking the other store.
            if (email.isEmpty()) {
                email = PreferenceStore.fetchValue("CustomerEmailPrefs")
                password = PreferenceStore.fetchValue("CustomerPassword")
            }

            return email.isNotEmpty() && password.isNotEmpty()
        }

        /**
         * Logs out of the Facebook SDK session; exceptions are printed and ignored.
         */
        fun logoutFacebook() {
            try {
                if (LoginManager.getInstance() != null) {
                    LoginManager.getInstance().logOut()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Records a click event for a widget and then, when triggerLink is set, navigates by the
         * dynamic object's link. Navigation comes after tracking in the same try, so an exception,
         * such as a title object without "name", skips both.
         */
        fun trackWidgetClick(dynamicObject: DynamicObject, context: Context, widget: AddonWidget, activity: Activity, source: String, triggerLink: Boolean) {
            try {
                val eventParams = JSONObject()
                eventParams.put("Type", "$source")
                eventParams.put("Name", dynamicObject.name)
                eventParams.put("Value", dynamicObject.value)
                eventParams.put("App Name", AppConfig.APP_NAME)
                eventParams.put("Title", widget.title?.getString("name"))
                // The event name is the addon name, two spaces, then "Clicked".
                AnalyticsTracker.trackEvent(widget.addonName.toString() + "  Clicked", eventParams, activity)
                if (triggerLink) {
                   NavigationHelper.navigateByLink(activity, context, dynamicObject, source)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * New screen slides in from the left. overridePendingTransition applies to the transition
         * started just before it, so call it right after startActivity or finish.
         */
        fun transitionSlideLeft(activity: Activity) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        /**
         * Mirror of transitionSlideLeft, with the new screen sliding in from the right.
         */
        fun transitionSlideRight(activity: Activity) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * Abbreviates counts from 1000 upward with one decimal and a suffix. For 1500,
         * floor(log10) is 3 and base is 1, and 1500 / 10^3 gives "1.5k". 1234567 has exponent 6
         * and base 2, giving "1.2M". Smaller numbers use grouped digits, so 999 stays "999".
         */
        fun formatCompactNumber(number: Long): String {
            val suffixes = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
            val numValue = number.toDouble()
            // log10 of 0 is negative infinity and of a negative number is NaN. Their Int
            // conversions are Int.MIN_VALUE and 0, both below 3, so zero and negatives take the
            // grouped-digit branch.
            val value = floor(log10(numValue)).toInt()
            val base = value / 3
            // Long tops out near 9.2e18, which is exponent 18 and base 6, so "E" is the largest
            // suffix reached. The space at index 0 is never used, because this branch needs base
            // to be at least 1.
            return if (value >= 3 && base < suffixes.size) {
                DecimalFormat("#0.0").format(
                    numValue / 10.0.pow((base * 3).toDouble())
                ) + suffixes[base]
            } else {
                DecimalFormat("#,##0").format(number)
            }
        }

        /**
         * True when any segment equals the collections, products or reward type string, at any
         * position. An empty list gives false.
         */
        fun isTabPath(pathSegments: List<String>): Boolean {
            return pathSegments.any {
                it == SessionHolder.CollectionType.COLLECTIONS.type ||
                        it == SessionHolder.CollectionType.PRODUCTS.type ||
                        it == SessionHolder.CollectionType.REWARD.type
            }
        }

    }

    // Glide listener that forwards the load result to the given callbacks
    private class GlideRequestListener(
        private val onSuccessHandled: () -> Unit,
        private val onFailureException: () -> Unit
    ) : RequestListener<Drawable> {

        /**
         * Runs the failure callback and returns false, so Glide still applies its own failure
         * handling, such as an error placeholder.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            onFailureException.invoke()
            return false
        }

        /**
         * Runs the success callback. Returning false lets Glide set the drawable on the target
         * itself.
         */
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            onSuccessHandled.invoke()
            return false
        }
    }
}
