/*
 * Gson maps the JSON keys "data" and "success" onto this holder; data nests a DeviceSession, and
 * either may be null.
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class AppLaunchResponse(@SerializedName("data")
                             var data: DeviceSession?,
                             @SerializedName("success")
                             var success: Boolean?)
{
    override fun toString() = "GrowlyticsAppLaunchResponse(data=$data, success=$success)"
}
