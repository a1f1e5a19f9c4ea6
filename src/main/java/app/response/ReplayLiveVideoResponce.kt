/*
 * Response for a single replay video: status, start and end times, HD and SD video URLs, and its
 * products, all nullable.
 */
package app.response

import app.livevideo.ProductsItem
import com.google.gson.annotations.SerializedName

data class ReplayLiveVideoResponce(
 @SerializedName("status")
 var status: String?=null,

 @SerializedName("message")
 var message: String? =null,

 @SerializedName("start_time")
 var startTime: String? =null,

 @SerializedName("end_time")
 var endTime: String? =null,

 @SerializedName("hd_video_url")
 var hdUrl: String? =null,

 @SerializedName("sd_video_url")
 var sdUrl: String? =null,

 @SerializedName("products")
 var products:List<ProductsItem>?=null,

 @SerializedName("campaign_id")
 var campaignId: String,

 @SerializedName("reservationEnable")
 var reservationEnable: Boolean = false

 )
