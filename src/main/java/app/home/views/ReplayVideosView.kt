/*
 * RecyclerView that lists replay videos through a ReplayVideoAdapter. With viewAll set it uses a
 * two-column grid, otherwise a horizontal row. The adapter is created along with the view but
 * attached only in setVideos, so nothing shows before that call, although a click listener can be
 * set earlier.
 */
package app.home.views

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.replay.ReplayVideoAdapter
import com.qualaro.model.DynamicObject
import org.json.JSONObject

class ReplayVideosView(
    context: Context,
    title: JSONObject?,
    viewAll: Boolean,
    showViewerCount: Boolean,
) : RecyclerView(context) {

    /**
     * A null title is replaced with an empty JSONObject before it reaches the adapter.
     */
    private val videoAdapter = ReplayVideoAdapter(context, title ?: JSONObject(), viewAll, showViewerCount)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = if (viewAll) GridLayoutManager(context, 2) else LinearLayoutManager(context, HORIZONTAL, false)
        contentDescription = title?.optString("name")
    }

    fun setVideos(videos: List<DynamicObject>, config: JSONObject?, placeholderColor: Int) {
        videoAdapter.bindVideoList(videos, config ?: JSONObject(), 0)
        adapter = videoAdapter
    }

    fun setOnVideoClickListener(listener: (Int) -> Unit) {
        videoAdapter.setOnItemClickListener(object : ReplayVideoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) = listener(position)
        })
    }
}
