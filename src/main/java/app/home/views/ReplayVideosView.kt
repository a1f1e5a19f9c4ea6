package app.home.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qualaro.model.DynamicObject
import org.json.JSONObject

/** Row of replay (past live-sale) videos: thumbnail, name and viewer count; all of them in a grid when `viewAll`. */
class ReplayVideosView(
    context: Context,
    title: JSONObject?,
    private val viewAll: Boolean,
    private val showViewerCount: Boolean,
) : RecyclerView(context) {

    private var videos: List<DynamicObject> = emptyList()
    private var placeholderColor = 0
    private var listener: ((Int) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = if (viewAll) GridLayoutManager(context, 2) else LinearLayoutManager(context, HORIZONTAL, false)
        contentDescription = title?.optString("name")
        adapter = VideoAdapter()
    }

    fun setVideos(videos: List<DynamicObject>, config: JSONObject?, placeholderColor: Int) {
        this.videos = videos
        this.placeholderColor = placeholderColor
        adapter?.notifyDataSetChanged()
    }

    fun setOnVideoClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private class VideoHolder(val card: LinearLayout, val image: ImageView, val name: TextView, val viewers: TextView) :
        ViewHolder(card)

    private inner class VideoAdapter : Adapter<VideoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
            val density = parent.resources.displayMetrics.density
            val card = LinearLayout(parent.context)
            card.orientation = LinearLayout.VERTICAL
            val width = if (viewAll) LayoutParams.MATCH_PARENT else (160 * density).toInt()
            card.layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            card.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (220 * density).toInt()))
            val name = TextView(parent.context)
            val viewers = TextView(parent.context)
            card.addView(name)
            card.addView(viewers)
            return VideoHolder(card, image, name, viewers)
        }

        override fun onBindViewHolder(holder: VideoHolder, position: Int) {
            val video = videos[position]
            holder.name.text = video.liveVideoName ?: video.name
            holder.viewers.text = video.viewerCount
            holder.viewers.visibility = if (showViewerCount && !video.viewerCount.isNullOrEmpty()) VISIBLE else GONE
            Glide.with(holder.image).load(video.thumbnailImage ?: video.imageUrl)
                .placeholder(ColorDrawable(placeholderColor)).into(holder.image)
            holder.card.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = videos.size
    }
}
