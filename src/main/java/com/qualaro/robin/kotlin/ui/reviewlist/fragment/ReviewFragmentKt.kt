/*
 * Lists a product's reviews and supplies the adapter and media viewer that the review detail
 * screen also uses. The fragment loads the first page of reviews into the adapter built by
 * reviewAdapter. That adapter's vote callback sends the vote and swaps the voted review in place,
 * and its media callback opens showReviewMedia on the review's images and videos.
 */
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
import app.ui.ReviewAdapter
import app.viewmodel.ProductReviewViewModel
import app.viewmodels.ProductReviewViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.MediaItem2
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse2
import com.qualaro.robin.kotlin.data.model.response.ReviewVideo

class ReviewFragmentKt : Fragment(R.layout.v2_recycler_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val productId = arguments?.getString("productId") ?: ""
        val viewModel = ViewModelProvider(this, ProductReviewViewModelFactory(requireContext()))[ProductReviewViewModel::class.java]
        val adapter = reviewAdapter(requireContext(), viewModel, productId)
        val list = view.findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Only page 1 is requested. A null reviews list adds nothing, and a failure is only
        // logged.
        viewModel.loadReviews(productId, 1, "", {
            adapter.reviews.addAll(it.reviews.orEmpty())
            adapter.notifyDataSetChanged()
        }, { MyApplicationKt.logException(it, false) })
    }

    companion object {
        @JvmStatic
        fun reviewAdapter(context: Context, viewModel: ProductReviewViewModel, productId: String): ReviewAdapter {
            // Declared before it is assigned because the vote callback below reads adapter, and
            // that lambda is created before the constructor returns.
            lateinit var adapter: ReviewAdapter
            adapter = ReviewAdapter(context, { images, videos -> showReviewMedia(context, images, videos, 0) }, { id, voteType, review: ReviewResponse2 ->
                viewModel.voteAnswer(id, VoteAnswerRequestBody(voteType), { voted ->
                    val position = adapter.reviews.indexOf(review)
                    // The review is found by equality when the reply arrives. If it is no longer
                    // in the list, or the reply has no reviews, nothing changes. Otherwise the
                    // first returned review replaces it, keeping the local content and read_more.
                    // The vote flags follow the suffix: voteType "upvote" sets isUpVoted true and
                    // isDownVoted false.
                    voted.reviews?.firstOrNull()?.takeIf { position >= 0 }?.let {
                        adapter.reviews[position] = it.copy(content = review.content, read_more = review.read_more,
                            isUpVoted = voteType.endsWith("upvote"), isDownVoted = voteType.endsWith("downvote"))
                        adapter.notifyItemChanged(position)
                    }
                }, { MyApplicationKt.logException(it, false) })
            }, productId)
            return adapter
        }

        @JvmStatic
        fun showReviewMedia(context: Context, images: List<String>?, videos: List<ReviewVideo>?, position: Int) {
            // Images come first, then videos, so position 0 opens the first image, or the first
            // video when there are no images. A null list adds nothing. Images fill the second
            // MediaItem2 slot; videos fill the first and third.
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
