package com.qualaro.robin.kotlin.ui.reviewlist.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.model.VoteAnswerRequestBody
import app.ui.ImageSliderAdapter
import app.viewmodel.ProductReviewViewModel
import app.viewmodels.ProductReviewViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.MediaItem2
import com.qualaro.robin.kotlin.data.model.response.ReviewVideo
import com.qualaro.robin.kotlin.ui.reviewlist.adapter.ReviewAdapterNewKt

/** Review list of the product in arg `productId`: loads its reviews, votes on them, shows their media. */
class ReviewFragmentKt : Fragment(R.layout.v2_recycler_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val productId = arguments?.getString("productId") ?: ""
        val viewModel = ViewModelProvider(this, ProductReviewViewModelFactory(requireContext()))[ProductReviewViewModel::class.java]
        lateinit var load: () -> Unit
        val adapter = ReviewAdapterNewKt(requireContext(), { id, voteType, _ ->
            viewModel.voteAnswer(id, VoteAnswerRequestBody(voteType), { load() }, { MyApplicationKt.logException(it, false) })
        }, productId)
        load = {
            viewModel.loadReviews(productId, 1, "", {
                adapter.reviews = it.reviews ?: emptyList()
                adapter.notifyDataSetChanged()
            }, { MyApplicationKt.logException(it, false) })
        }
        val list = view.findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        load()
    }

    companion object {
        @JvmStatic
        fun showReviewMedia(context: Context, images: List<String>?, videos: List<ReviewVideo>?, position: Int) {
            val items = ArrayList<MediaItem2>()
            images?.forEach { items.add(MediaItem2(AppConfig.EMPTY_STRING, it, AppConfig.EMPTY_STRING)) }
            videos?.forEach { items.add(MediaItem2(it.src, AppConfig.EMPTY_STRING, it.thumbnail)) }
            val pager = ViewPager(context)
            pager.adapter = ImageSliderAdapter(context, items)
            pager.currentItem = position
            Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(pager); show() }
        }
    }
}
