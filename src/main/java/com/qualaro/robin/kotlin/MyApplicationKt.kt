/*
 * On start, stores the application in a static instance and copies API, app id and shop settings
 * from string resources into AppConfig. The companion then serves the whole app: a Shopify
 * GraphClient cached per domain and token, exception logging, a connectivity check, the Firebase
 * database and the current Session. Every cart accessor returns one lazily built DatabaseHelper.
 * Both tracker getters return one Google Analytics tracker. Companion members that read instance
 * need onCreate to have run.
 */
package com.qualaro.robin.kotlin

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import app.cart.DatabaseHelper
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.UserSession
import com.shopify.buy3.GraphClient

class MyApplicationKt : Application() {

    /**
     * Built on first use and then shared, so every cart accessor below returns this same helper.
     */
    private val cartDb by lazy { DatabaseHelper(this) }
    var facebookLogger: AppEventsLogger? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so companion members can read instance; reading it before
        // onCreate throws UninitializedPropertyAccessException.
        instance = this
        AppConfig.BASE_API_URL = getString(R.string.base_api_url)
        AppConfig.OTP_LOGIN_BASE_API_URL = getString(R.string.otp_login_base_api_url)
        AppConfig.APP_ID = getString(R.string.app_id)
        AppConfig.SHOPIFY_DOMAIN = getString(R.string.shop_domain)
        AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = getString(R.string.storefront_access_token)
        analyticsHolder.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    fun getCartManager() = this
    fun getCart(): DatabaseHelper = cartDb
    fun getDatabaseHelper() = cartDb
    fun cartSource() = cartDb
    fun getSqliteHelper() = cartDb
    fun cartStore() = cartDb
    fun getAnalyticsInstance(): Application = this

    /**
     * AppConfig.ANALYTIC_KEY is read only on first access, so later changes to that key don't
     * reach the cached tracker.
     */
    private val googleTracker: Tracker by lazy { GoogleAnalytics.getInstance(this).newTracker(AppConfig.ANALYTIC_KEY) }

    fun getTracker(): Tracker = googleTracker
    fun getDefaultTracker(): Tracker = googleTracker

    class Session(private val token: String?) {
        fun getToken() = token
    }

    class AnalyticsHolder {
        val trackers: MyApplicationKt get() = instance
        var firebaseAnalytics: FirebaseAnalytics? = null
    }

    companion object {
        lateinit var instance: MyApplicationKt
        @JvmField val companion = this
        @JvmField val analyticsHolder = AnalyticsHolder()
        private var session: Session? = null
        private var graph: Pair<String, GraphClient>? = null

        /**
         * Synchronized so concurrent callers share one cached client instead of each building and
         * storing its own.
         */
        @Synchronized
        fun graphClient(): GraphClient {
            // The cache key joins domain and token with a space. If either changes, for example a
            // new shop domain with the same token, the key no longer matches, so a new client is
            // built and stored in graph.
            val key = AppConfig.SHOPIFY_DOMAIN + " " + AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN
            graph?.let { if (it.first == key) return it.second }
            return GraphClient.builder().shopDomain(AppConfig.SHOPIFY_DOMAIN)
                .accessToken(AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN).build().also { graph = key to it }
        }

        @JvmStatic
        fun logException(e: Throwable, report: Boolean) {
            // When report is true the exception is logged at error level, otherwise at warning
            // level; both include the stack trace under the tag MyApplicationKt.
            if (report) Log.e("MyApplicationKt", e.toString(), e) else Log.w("MyApplicationKt", e.toString(), e)
        }

        @JvmStatic fun reportException(e: Throwable, report: Boolean) = logException(e, report)
        @JvmStatic fun reportError(e: Throwable, report: Boolean) = logException(e, report)
        @JvmStatic fun recordException(e: Throwable, report: Boolean) = logException(e, report)
        fun reportMessage(e: Throwable, report: Boolean) = logException(e, report)
        fun logError(e: Throwable, report: Boolean) = logException(e, report)
        fun log(e: Throwable, report: Boolean) = logException(e, report)
        fun report(e: Throwable, report: Boolean) = logException(e, report)
        fun d(e: Throwable, report: Boolean) = logException(e, report)

        fun isConnected(): Boolean {
            val cm = instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the call chain yields null, which is not equal to true, so
            // the result is false.
            return cm.activeNetworkInfo?.isConnected == true
        }

        fun isOnline() = isConnected()
        fun isNetworkAvailable() = isConnected()
        fun isInternetAvailable() = isConnected()
        @JvmStatic fun getFirebaseDatabase(): FirebaseDatabase = FirebaseDatabase.getInstance()

        fun instance() = instance
        val appContext: Context get() = instance.applicationContext
        fun appContext() = appContext
        val context get() = appContext
        fun getAppDatabase() = instance
        fun dataStore() = instance
        fun isUserLoggedIn() = UserSession.getCurrentUser() != null

        /**
         * When nothing is stored, a new Session with a null token is returned on every call and is
         * not kept.
         */
        @JvmStatic fun getSession(): Session = session ?: Session(null)
        @JvmStatic fun setSession(value: Session?) {
            session = value
        }
    }
}
