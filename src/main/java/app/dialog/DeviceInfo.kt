package app.dialog

import android.content.Context
import android.provider.Settings

/** The device's id as the platform's event calls send it. */
object DeviceInfo {
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
