/*
 * Builds a map query link from the device's last known position. getLocationLink first requires
 * the GPS provider to be enabled, otherwise showing a dialog that leads to location settings. Once
 * GPS is enabled, findLocationLink checks permissions, tries the GPS fix and then falls back to
 * the most accurate enabled provider. Each path that yields no position returns an empty string.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class LocationHelper {
    // Declaring Strings
    private var latitudeText: String? = null
    /**
     * Both text fields are set only when the GPS provider has a cached fix.
     */
    private var longitudeText: String? = null
    /**
     * Passed to requestPermissions so the activity's permission result callback can match this
     * request.
     */
    private var locationRequestCode = 1

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick Yes or No.
     */
    private fun showGpsDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("Enable GPS").setCancelable(false)
            .setPositiveButton("Yes") { di, i -> openLocationSettings(context,di,i) }
            .setNegativeButton("No") { di, i -> cancelDialog(di,i) }
        val alert = builder.create()
        alert.show()
    }

    /**
     * When permission is missing, it requests it and returns an empty string, because the answer
     * arrives later through the activity; a later call is needed to get a link.
     */
    private fun findLocationLink(mContext: Context, locationManager: LocationManager):String {

        // Checking location permission
        if ((ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                mContext, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // The cast requires the context to be an Activity. Only fine location is requested,
            // though either permission passes the check.
            ActivityCompat.requestPermissions(
                (mContext as Activity), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode
            )

        } else {
            //Getting the location after aquiring location service
            val loc: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            if (null != loc) {
                var lati = loc.latitude
                var longi = loc.longitude
                latitudeText = java.lang.Double.toString(lati)
                longitudeText = java.lang.Double.toString(longi)
                // For example, latitude 12.5 and longitude -3.25 produce the query q=12.5,-3.25.
                return "https://maps.google.com?q=${latitudeText},${longitudeText}"
            } else {
                // Searching the enabled providers for the most accurate location
                var loc: Location? = null
                var finalloc: Location? = null
                // Passing true limits the list to enabled providers.
                var providers: List<String> = locationManager.getProviders(true)
                for (provider in providers) {
                    loc = locationManager.getLastKnownLocation(provider)
                    if (loc == null) {
                        continue
                    }
                    // A smaller accuracy value means a smaller error radius, so a fix with 5
                    // replaces one with 20. The first non-null fix seeds the choice.
                    if (finalloc == null || loc.accuracy < finalloc.accuracy) {
                        finalloc = loc
                    }
                }
                if (finalloc == null) {
                    return ""
                }
                return "https://maps.google.com?q=${finalloc.latitude},${finalloc.longitude}"

            }
        }
        // Reached only after a permission request.
        return ""
    }

    fun getLocationLink(mContext: Context):String{
        // Getting Current Location
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS must be enabled even though the fallback search can use other providers.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Showing the enabling gps dialogue box
            showGpsDialog(mContext)

        }else{
            return findLocationLink(mContext, locationManager)
        }
        // The dialog does not block, so the caller gets an empty string at once.
        return ""
    }

    private fun openLocationSettings(mContext: Context, di: DialogInterface, i: Int) {
        mContext.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun cancelDialog(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
