/*
 * Gson model for one video entry; every field is nullable text defaulting to null, except
 * reservationEnable, which defaults to false.
 */
package app.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class VideosList(

    @SerializedName("value") var value : String? = null,
    @SerializedName("thumbnail_image") var thumbnail_image : String? = null,
    @SerializedName("viewer_count") var viewer_count : String? = null,
    @SerializedName("live_video_name") var live_video_name : String? = null,
    @SerializedName("start_time") var start_time : String? = null,
    @SerializedName("end_time") var end_time : String? = null,
    @SerializedName("translate_key") var translate_key : String? = null,
    @SerializedName("type") var type : String? = null,
    @SerializedName("reservationEnable") var reservationEnable: Boolean = false

)
