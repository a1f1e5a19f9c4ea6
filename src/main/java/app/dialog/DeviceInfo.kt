/*
 * Reads Settings.Secure.ANDROID_ID through the given context's content resolver; the result may be
 * null.
 */
package app.dialog

import android.content.Context
import android.provider.Settings

object DeviceInfo {
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
