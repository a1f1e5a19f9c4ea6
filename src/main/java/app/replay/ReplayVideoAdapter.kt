/*
 * Shows replay video cards in a RecyclerView, one per DynamicObject in the bound list.
 * bindVideoList must succeed before the list is shown, because getItemCount and onBindViewHolder
 * dereference videoList with !!; it also sets the aspect ratio used for every thumbnail and
 * forwarded to the collection screen. onBindViewHolder fills each card with thumbnail, translated
 * title, viewer count, start date, duration and reservation label. When viewAllEnabled is set, the
 * last position becomes a view-all button that opens the collection activity through
 * openReplayPage. Thumbnail taps reach the registered OnItemClickListener through
 * notifyItemClicked.
 */
package app.replay

import analytics2.LanguageManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.strings.RewyndStrings
import com.bumptech.glide.request.RequestOptions
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.activity.ZenbefenRewyndCollectionActivity
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.exceptionLogger
import com.qualaro.widget.CustomFrameLayoutAspectRatio
import org.json.JSONObject
import app.styleables.ViewIds

class ReplayVideoAdapter(
    private val context: Context,
    private val title: JSONObject,
    private val viewAllEnabled: Boolean,
    private val showViewCount: Boolean
) :
    RecyclerView.Adapter<ReplayVideoAdapter.ReplayViewHolder>() {
    /**
     * Stays null until bindVideoList succeeds.
     */
    private var videoList: List<DynamicObject>? = null
    private  var videoCount: Int = 0
    private var pageNumber = 0
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Starts at 1.4 and is replaced by the aspect_ratio value passed to bindVideoList.
     */
    private var aspectRatio: Float = 1.4f

    /**
     * Receives the adapter position of a tapped thumbnail.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The ViewIds lookups use !!, so a layout missing one of those views throws when the holder is
     * created.
     */
    class ReplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: QualaroImageView = itemView.findViewById(R.id.imgPreviewReplayWidget)
        val titleView: CustomTextView = itemView.findViewById(R.id.tvTitleReplayWidget)
        val dateView: CustomTextView = itemView.findViewById(R.id.tvDateReplayWidget)
        val viewerCountView: CustomTextView =
            itemView.findViewById(R.id.tvViewerCountReplayWidget)
        val durationView: CustomTextView = itemView.findViewById(R.id.tvDurationOfWidget)
        val aspectView: CustomFrameLayoutAspectRatio = itemView.findViewById(R.id.aspectView)
        val viewAllButton: LinearLayout = itemView.findViewById<LinearLayout>(ViewIds.llViewAll)!!
        val viewAllLabel: CustomTextView = itemView.findViewById<CustomTextView>(ViewIds.tvViewAll)!!
        val videoContainer: androidx.constraintlayout.widget.ConstraintLayout =
            itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.clReplayVideo)!!
        val reservationLabel: CustomTextView = itemView.findViewById(ViewIds.tvCartHoldLabel)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ReplayViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The outer catch logs any failure, so a bad item leaves its card partly bound and the
        // list keeps running.
        try {
            holder.aspectView.setAspectRatio(aspectRatio)
            val url: String = videoList!![position].thumbnailImage
            holder.thumbnailView.loadImage(
                url,
                RequestOptions(),
                true,
                aspectRatio
            )

            videoCount = videoList!![position].videoCount
            // A non-empty translation of the item's key wins; an empty one falls back to
            // liveVideoName.
            val replayVideoName: String = LanguageManager.translate(videoList!![position].translateKey)

            if (replayVideoName.isNotEmpty()) {
                holder.titleView.text = replayVideoName
            } else {
                holder.titleView.text = videoList!![position].liveVideoName
            }


            // The nested try keeps a viewer count or date formatting failure from skipping the
            // click, duration and view-all setup below.
            try {
                if (showViewCount) {
                    val viewercount = videoList!![position].viewerCount
                    holder.viewerCountView.text =
                        DialogHelper.DialogUtils.formatCompactNumber(viewercount.toLong())
                    holder.viewerCountView.visibility = View.VISIBLE
                } else {
                    holder.viewerCountView.visibility = View.GONE
                }

                val date = videoList!![position].startTime
                holder.dateView.text =    DialogHelper.DialogUtils.formatTimeWithDay(date, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The lambda captures the position at bind time, not the holder's current position.
            holder.thumbnailView.setOnClickListener { view -> notifyItemClicked(position, view) }

            videoList?.get(position)?.let {
                // The end and start times are treated as seconds, so a gap of 3900 gives 1 hour 5
                // minutes, shown as "1h : 05m".
                val duration = formatDuration(it.endTime.toLong() - it.startTime.toLong())
                holder.durationView.text = duration.toString()
                if(it.isReservationEnable){
                    holder.reservationLabel.visibility = View.VISIBLE
                }else{
                    holder.reservationLabel.visibility = View.GONE
                }
            }

            if (viewAllEnabled) {
                // Only the last position matches, and its video content is hidden, so with
                // view-all enabled the last list item is never shown as a video card.
                if (itemCount == position + 1) {
                    holder.viewAllButton.visibility = View.VISIBLE
                    holder.viewAllLabel.text = LanguageManager.translateOrDefault(
                        RewyndStrings.moduleRewyndWidgetTextViewAll,
                        context.getString(R.string.view_all)
                    )
                    holder.videoContainer.visibility = View.GONE
                } else {
                    holder.viewAllButton.visibility = View.GONE
                    holder.videoContainer.visibility = View.VISIBLE
                }
                // The listener is attached on every row, but the button is visible only on the
                // last one.
                holder.viewAllButton.setOnClickListener { view -> openReplayPage(position,view) }
            } else {
                holder.viewAllButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionLogger.logException(e, true)
        }
    }

    /**
     * The title comes from the "name" key of the title JSON, or stays empty without it. The extras
     * carry the replayWidgetType of the item at this position, the aspect ratio as a string and
     * the view-count flag.
     */
    private fun openReplayPage(position: Int, view: View) {
        var collectionTitle = ""
        if(title.has("name")){
            collectionTitle =  title.getString("name")
        }
        val replayCategory = videoList?.get(position)?.replayWidgetType
        context.
        startActivity(Intent(context, ZenbefenRewyndCollectionActivity::class.java)
            .putExtra("replayCategory", replayCategory).putExtra(
            "collectionTitle",collectionTitle).putExtra("aspectRatio","${aspectRatio}").putExtra(
                "isViewsCountEnabled",showViewCount
        ))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.template_replay_live_video, parent, false)
        return ReplayViewHolder(view)
    }

    fun bindVideoList(
        videoListData: List<DynamicObject>,
        jsonObject: JSONObject?,
        pageNumber: Int,
    ) {
        try {
            // A null jsonObject or a non-numeric aspect_ratio throws here and is caught, so
            // videoList and pageNumber keep their previous values.
            aspectRatio = if (jsonObject!!.has("aspect_ratio")) {
                jsonObject.getString("aspect_ratio").toFloat()
            } else {
                1.4f
            }
            videoList = videoListData
            // The adapter is not notified here, so the caller must trigger a refresh after
            // binding.
            this.pageNumber = pageNumber
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionLogger.logException(e, true)
        }
    }

    // Shows seconds only, minutes only, or hours and minutes, depending on the length.
    class Duration(private val hours: Int, private val minutes: Int, private val seconds: Int) {
        /**
         * For example, 0h 0m 45s shows "45s", 0h 5m 30s shows "05m" and 2h 5m shows "2h : 05m";
         * seconds are dropped once minutes or hours are non-zero.
         */
        override fun toString(): String {
            if (hours == 0 && minutes == 0) {
                return java.lang.String.format("%02ds", seconds)
            } else if (hours == 0) {
                return java.lang.String.format("%02dm", minutes)
            } else {
                return java.lang.String.format("%dh : %02dm", hours, minutes)
            }
        }
    }

    /**
     * Splits a total number of seconds, so 3725 gives 1 hour, 2 minutes and 5 seconds.
     */
    fun formatDuration(timeInSeconds: Long): Duration {
        val hours = (timeInSeconds / 3600).toInt()
        val minutes = ((timeInSeconds % 3600) / 60).toInt()
        val seconds = (timeInSeconds % 60).toInt()
        return  Duration(hours, minutes, seconds)
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException until bindVideoList has stored a list.
        return videoList!!.size
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private fun notifyItemClicked(position: Int, v: View) {
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(position)
        }
    }

    /**
     * Replaces any previously registered listener.
     */
    fun setOnItemClickListener(listner: OnItemClickListener) {
        itemClickListener = listner
    }
}
