/*
 * Fetches replay data through the repository, hands results to caller-supplied callbacks, and
 * computes where a label should sit over a seek bar. Both fetch methods check connectivity first;
 * when offline, or when starting the request throws, the failure goes to errorBlock. The
 * live-video result is changed in place before it reaches the success callback: the campaign id
 * may be switched, and variant stock quantities are raised. computeViewOffset is separate from the
 * fetches and is a pure calculation from current view bounds.
 */
package app.viewmodel

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.connectivity
import app.dialog.DialogHelper
import app.repository.ReplayLiveVideoRepository
import app.response.ReplayCollectionResponse
import app.response.ReplayLiveVideoResponse

class ReplayViewModel(private val repository: ReplayLiveVideoRepository) : ViewModel() {
    val liveData: MutableLiveData<String> = MutableLiveData()

    fun fetchReplayCollection(
        category: String,
        startTime: String,
        videoId: String,
        onReplayCollectionSuccess: (data: ReplayCollectionResponse) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit
    ) {
        try {
            if (connectivity.isConnected()) {
                repository.getReplayCollection(category, startTime, videoId)
                    .subscribe({ errorBlock(it) },
                        { onReplayCollectionSuccess(it) })
            } else {
                // Offline failures are reported through the same errorBlock as request errors, so
                // callers cannot tell them apart except by the message.
                errorBlock(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (ex: Exception) {
            errorBlock(ex)
            ex.printStackTrace()
        }
    }

    fun fetchReplayLiveVideo(
        videoId: String,
        onReplayLiveVideoSuccess: (data: ReplayLiveVideoResponse) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit
    ) {
        try {
            if (connectivity.isConnected()) {
                repository.getReplayLiveVideo(videoId)
                    .subscribe({ errorBlock(it) },
                        {
                            //switch the campaign id to its reservation variant
                            if(it.reservationEnable)
                                // Ids without that substring pass through unchanged.
                                it.campaignId = it.campaignId.replace("zenbefen_mobile_rewynd_video", "zenbefen_mobile_reservation_rewynd_video")

                            //Reservation Stock Update
                            //----------------------------------------------------------------------
                            it.products?.forEach { product ->
                                product!!.variants!!.forEach { variant ->
                                    variant!!.inventoryManagement?.apply {
                                        // Stock is topped up only for variants whose management
                                        // mentions "shopify" and whose policy contains "continue";
                                        // a quantity of -2 becomes MAX_CART_QUANTITY, while 5
                                        // stays 5.
                                        if (this.contains("shopify") && variant.inventoryPolicy?.contains("continue") == true) {
                                            if (variant.inventoryQuantity!! <= 0) {
                                                variant.inventoryQuantity = AppConfig.MAX_CART_QUANTITY
                                            }
                                        }
                                    } ?: apply {
                                        // The elvis branch runs only when inventoryManagement is
                                        // null, because apply returns the non-null receiver; such
                                        // variants always get MAX_CART_QUANTITY, whatever their
                                        // current quantity.
                                        variant.inventoryQuantity = AppConfig.MAX_CART_QUANTITY
                                    }
                                }
                            }
                            //----------------------------------------------------------------------
                            onReplayLiveVideoSuccess(it)
                        })
            } else {
                errorBlock(Throwable("NO INTERNET CONNECTION"))
            }
        } catch (t: Exception) {
            errorBlock(t)
            t.printStackTrace()
        }
    }

    /*
    * computes the left position that puts the label over the progress marker,
    * keeping it inside the parent's right bound
    * */
    fun computeViewOffset(
        labelView: View,
        exoPlayer: DefaultTimeBar,
        progress: Int,
        trackLength: Int
    ): Int {

        // This guard avoids dividing by zero in the progress fraction below.
        if (trackLength == 0) {
            return 0
        }

        val parent = labelView.parent as ViewGroup
        val lp = labelView.layoutParams as ViewGroup.MarginLayoutParams

        val labelViewLeft = labelView.left
        var newViewLeft: Int

        // the track is inset on both sides by half of a 16dp offset
        val markerInset = (DialogHelper.dpToPx(16) / 2).toFloat()
        var playerLeft = exoPlayer.left.toFloat() + markerInset
        var playerRight = exoPlayer.right.toFloat() - markerInset
        // After this step, playerRight holds the track width rather than an edge: left 100, right
        // 600, inset 20 gives 120 and a width of 460.
        playerRight -= (playerLeft)


        val playerProgress = progress.toFloat() / trackLength.toFloat()
        // With progress 50 of 100, the marker sits at 120 + 460 × 0.5 = 350.
        val unroundedLabelViewPos = (playerLeft + (playerRight) * playerProgress).toFloat()

        // LVPos is the label's left edge when centred on the marker, and DDD is its right edge; a
        // width of 40 gives 330 and 370.
        var LVPos = (unroundedLabelViewPos - labelView.width / 2.toFloat())
        var DDD = (LVPos + labelView.width)


        // This is the rightmost x the label's right edge may reach inside the parent's padding and
        // margin.
        val boundedLabelViewRight = (parent.width - parent.paddingRight - lp.rightMargin)

        // The view's current left acts as the lower bound, and the parent's right bound clamps
        // from the other side.
        if (LVPos < labelViewLeft.toFloat() || DDD > boundedLabelViewRight) {
            newViewLeft = if (LVPos < labelViewLeft.toFloat()) {
                labelViewLeft
            } else {
                boundedLabelViewRight - labelView.width
            }
        } else {
            // toInt truncates the fractional pixel toward zero.
            newViewLeft = LVPos.toInt()
        }

        return newViewLeft
    }
}
