package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.fragment

import androidx.fragment.app.Fragment

/** Replay of a past live sale: the video picked in `videoValue`, with its name and viewer count. */
class ZenbefenReplayLiveVideoFragment : Fragment() {

    fun onBackClick() {
        activity?.finish()
    }

    companion object {
        @JvmField
        var videoValue: String? = null
        @JvmField
        var viewerCount: String? = null
        @JvmField
        var videoName: String? = null
    }
}
