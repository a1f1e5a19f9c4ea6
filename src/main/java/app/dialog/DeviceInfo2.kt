/*
 * Gathers device and platform details, partly fixed constants and partly read from Build and the
 * telephony service.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

class DeviceInfo2 {
    fun getDeviceType() = "MOBILE"

    fun getCarrierName(mContext: Context): String {
        val telephonyManager =
            mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Returns "unknown" if the service is absent or not a TelephonyManager; an empty operator
        // name passes through.
        return telephonyManager?.networkOperatorName ?: "unknown"
    }

    fun getManufacturer() = Build.MANUFACTURER
    fun getModel() = Build.MODEL
    fun getOsName() = "ANDROID"
    fun getOsVersion() = Build.VERSION.RELEASE
    fun getPlatformName() = "ANDROID"
    fun getSdkVersion() = Build.VERSION.SDK_INT
    fun getLibraryVersion() = "1.4"
    fun getDataVersion() = 5
}
