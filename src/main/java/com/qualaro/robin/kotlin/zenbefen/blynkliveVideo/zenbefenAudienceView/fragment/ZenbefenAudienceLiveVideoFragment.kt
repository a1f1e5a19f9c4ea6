package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.LiveVideoViewModel
import app.viewmodels.LiveVideoViewModelFactory
import com.qualaro.robin.kotlin.appHelper

/** Live sale screen (new design): creates its view model, which loads the live video and its products. */
class ZenbefenAudienceLiveVideoFragment : Fragment() {

    lateinit var viewModel: LiveVideoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, LiveVideoViewModelFactory(requireContext()))[LiveVideoViewModel::class.java]
        viewModel.attachFragment(this)
        viewModel.fetchAudienceLiveVideo({}, { appHelper.logException(it, false) })
    }

    companion object {
        var walldropAppId = ""
    }
}
