/*
 * Shows a titled replay collection as a two-column grid. The title comes from the intent and is
 * passed to the adapter as a JSON name. The videos fetched for the replayCategory extra are copied
 * into DynamicObject items and bound with the aspect ratio, and a tap passes the chosen item to
 * link navigation.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.activity

import analytics2.NavigationHelper
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiClient
import app.replay.ReplayVideoAdapter
import app.repository.ReplayLiveVideoRepository
import app.viewmodel.ReplayViewModel
import com.makebeautyinternational.R
import com.qualaro.model.DynamicObject
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import org.json.JSONObject

class ZenbefenRewyndCollectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_recycler_list)
        val collectionTitle = intent.getStringExtra("collectionTitle") ?: ""
        title = collectionTitle
        // The last argument turns view counts on only when the intent asks for it; it defaults to
        // false.
        val adapter = ReplayVideoAdapter(this, JSONObject().put("name", collectionTitle), false, intent.getBooleanExtra("isViewsCountEnabled", false))
        val list = findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = GridLayoutManager(this, 2)
        val viewModel = ReplayViewModel(ReplayLiveVideoRepository.getOrCreate(this, ApiClient.buildRetrofit().create(ReplayLiveVideoApi::class.java)))
        // A missing category becomes an empty string. The adapter is attached only after the fetch
        // succeeds, so a failure leaves the grid empty and is only logged.
        viewModel.fetchReplayCollection(intent.getStringExtra("replayCategory") ?: "", "", "", { response ->
            val videos = response.videos.orEmpty().map { video ->
                DynamicObject().apply {
                    // Both name and liveVideoName take the video's live_video_name.
                    name = video.live_video_name
                    value = video.value
                    type = video.type
                    thumbnailImage = video.thumbnail_image
                    viewerCount = video.viewer_count
                    liveVideoName = video.live_video_name
                    startTime = video.start_time
                    endTime = video.end_time
                    translateKey = video.translate_key
                    isReservationEnable = video.reservationEnable
                }
            }
            // The aspect ratio is passed as a string, "1.4" when the extra is absent.
            adapter.bindVideoList(videos, JSONObject().put("aspect_ratio", intent.getStringExtra("aspectRatio") ?: "1.4"), 0)
            adapter.setOnItemClickListener(object : ReplayVideoAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // position indexes the mapped list captured here, so it matches the bound
                    // items.
                    NavigationHelper.navigateByLink(this@ZenbefenRewyndCollectionActivity, this@ZenbefenRewyndCollectionActivity, videos[position], "Rewynd Collection")
                }
            })
            list.adapter = adapter
        }, { MyApplicationKt.logException(it, false) })
    }
}
