/*
 * Shows a list of locations, each with a name and a flag image, and switches the app to the
 * location the user taps. onBindViewHolder fills each row and sends its click to
 * onLocationClicked, which compares the tapped entry's app id with the one stored locally. On a
 * match it only stores the display name and closes the screen. On a different id it closes this
 * activity and any HomeActivity, wipes the session, preferences, analytics keys and cart tables
 * through clearStoreData, stores the new id and restarts at the splash screen. The context must be
 * an Activity, because the click handler casts it to one.
 */
package geolocation

import storage.Analytics2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import analytics2.EventTracker
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.cart.PreferenceStore
import app.dialog.DialogHelper
import app.lowcode.bridge.LowCodeBridge
import app.styleables.ViewIds
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.DynamicObject
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt
import com.qualaro.widget.other.FontTextView

class GeoLocationAdapter(private val context: Context) : RecyclerView.Adapter<GeoLocationAdapter.LocationViewHolder>() {
    /**
     * The locations property returns this same list, so callers fill it directly, and getItemCount
     * and onBindViewHolder read it once the adapter is told to refresh.
     */
    private var items: MutableList<DynamicObject> = ArrayList()
    private val dbHelper: DatabaseHelper

    init {
        this.dbHelper = DatabaseHelper(context)
    }

    // Clears the stored session, preferences and local data before switching to another store.
    private fun clearStoreData() {
        // If any step throws, the steps after it are skipped; the exception is logged and
        // onLocationClicked still goes on with the switch.
        try {
            AppSettings.clearInstance()
            PreferenceStore.putString("selected_language", "")
            PreferenceStore.remove("APP_ID")
            PreferenceStore.putBoolean("sandbox_mode_enabled", false)
            PreferenceStore.putString("CustomerEmailPrefs", "")
            PreferenceStore.putString("CustomerPassword", "")
            Analytics2.put("USER EMAIL", "")
            Analytics2.put("USER ID", "")
            Analytics2.put("USER PASSWORD", "")
            // The token is read before the session is set to null, because the logout check at the
            // end depends on whether a session token existed.
            val token = MyApplicationKt.getSession().getToken()
            MyApplicationKt.setSession(null)
            Analytics2.put("CHECKOUT_ID", "")
            LowCodeBridge.clearOrderCustomAttributes(); LowCodeBridge.clearCoupons()
            Analytics2.put("CHECKOUT_URL", "")
            Analytics2.put("MULTI PASS ENABLE", false)
            Analytics2.put("MULTI_PASS_ACCESS_TOKEN", "")
            Analytics2.put("GOOGLE SOCIAL LOGIN", false)
            Analytics2.put("FACEBOOK SOCIAL LOGIN", false)
            Analytics2.put("dontshowagain", false)
            Analytics2.put("APP VERSION", "5")
            Analytics2.put(AppConfig.LIVE_VIDEO_CHANNEL_ID, AppConfig.EMPTY_STRING)
            // All four cart clears use the same helper, which is closed only after they finish.
            CartDatabase.clearAllTables(dbHelper)
            CartDatabase.clearRecentlyViewed(dbHelper)
            CartDatabase.clearFavorites(dbHelper)
            CartDatabase.clearRecentSearches(dbHelper)
            // Logout runs only when a token was held and a current user still exists; otherwise
            // clearing ends without it.
            if (token != null) {
                if (UserSession.getCurrentUser() != null) {
                    UserSession.logoutUser()
                }
            }
            dbHelper.close()
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }
    }

    private fun onLocationClicked(location: DynamicObject, v: View?) {
        try {
            // Tapping the location already stored locally only refreshes its display name and
            // closes the picker, with no data cleared.
            if (AppConfig.getlocalMultipleGeoAppId(context).equals(location.getAppid())) {
                AppConfig.setlocalMultipleGeoDisplayName(context, location.getDisplay_name())
                (context as Activity).finish()
            } else {
                (context as Activity).finish()
                // HomeActivity.instance can be null when no home screen is open, so it is checked
                // before finishing it.
                val homeActivity = HomeActivity.instance
                if (homeActivity != null) {
                    homeActivity.finish()
                }
                // The wipe runs before the new app id and name are stored below, so those new
                // values are not removed by it.
                clearStoreData()
                AppConfig.MULTIPLE_GEO_LOCATION_ENABLED = false
                AppConfig.APP_LOGO_URL = ""
                AppConfig.APP_ID = location.getAppid()
                AppConfig.setlocalMultipleGeoAppId(context, location.getAppid())
                AppConfig.setlocalMultipleGeoDisplayName(context, location.getDisplay_name())
                EventTracker.sendAppId()
                // The splash screen is started with preview set to false and the newly assigned
                // APP_ID as extras.
                context.startActivity(
                    Intent(context, SplashActivityKt::class.java)
                        .putExtra("preview", false)
                        .putExtra("APP_ID", AppConfig.APP_ID)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val locations: MutableList<DynamicObject>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_geo_location, parent, false)
        return LocationViewHolder(view)
    }

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // The adapter position indexes the backing list directly.
        val location = items.get(position)
        try {
            holder.getNameView().setText(location.getDisplay_name())
            // Errors while setting the text or loading the image are caught here, so the click
            // listener below is still attached.
            DialogHelper.loadImage(holder.getFlagView(), location.getImageUrl(), context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The listener captures this row's location object, so a tap acts on the entry that was
        // bound.
        holder.itemView.setOnClickListener { v -> onLocationClicked(location, v) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val flagView: AppCompatImageView
        private val nameView: FontTextView

        init {
            // Both views are looked up once, when the holder is created, and reused on every bind.
            nameView = itemView.findViewById<FontTextView>(ViewIds.tvStoreName)
            flagView = itemView.findViewById<AppCompatImageView>(ViewIds.ivFlag)
        }

        fun getFlagView(): AppCompatImageView {
            return flagView
        }

        fun getNameView(): FontTextView {
            return nameView
        }
    }
}
