/*
 * Binds each ReviewResponse2 in reviews to a review row showing rating, date, a shortened customer
 * name, title, text, verified badge and vote counts. Images and videos are merged into one
 * horizontal strip of MediaItem2 thumbnails, and tapping one opens the review media at that index.
 * The up and down vote buttons choose an action string from the review's current vote flags and
 * pass it, the review id and the review to the voteReview callback. getItemViewType returns the
 * position, so each row has its own view type.
 */
package com.qualaro.robin.kotlin.ui.reviewlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReviewAdapterBinding
import app.ui.setResizableText
import app.ui.ReviewFileAdapter
import com.qualaro.model.AppConfig
import com.qualaro.robin.kotlin.data.model.response.MediaItem2
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse2
import com.qualaro.robin.kotlin.data.model.response.ReviewVideo
import com.qualaro.robin.kotlin.ui.reviewlist.fragment.ReviewFragmentKt

class ReviewAdapterNewKt(
    val mContext: Context,
    private val voteReview: Function3<String, String, ReviewResponse2, Unit>,
    private val productId: String,
) : RecyclerView.Adapter<ReviewAdapterNewKt.ReviewViewHolder>() {
    /**
     * Assigning a new list does not notify RecyclerView, so a notify call is needed afterward for
     * rows to refresh.
     */
    var reviews: List<ReviewResponse2> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val binding = ReviewAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val binding = holder.binding
        val review = reviews[position]

        // A failure on any field only prints the stack trace, leaving the row partly bound.
        try {
            // A null rating shows as the text "null", while the rating bar falls back to 0.
            binding.ratingCount.text = review.rating.toString()
            binding.productRatingBar.score = review.rating ?: 0.0f
            binding.reviewDate.text = review.date

            val name = review.customerName
            // Names with a space are cut to the first word plus the next letter and a dot. For
            // example, "Ab Cd" has index 2 and length 5 > 4, so it becomes "Ab C." A name whose
            // space is at or near the end, or that has no space, is shown in full. A null name
            // leaves the text unset.
            if (name != null) {
                val index = name.indexOf(' ')
                if (index > -1) {
                    if (name.length > index + 2) {
                        val firstName = name.substring(0, index + 2)
                        binding.customerNameText.text = "$firstName."
                    } else {
                        binding.customerNameText.text = review.customerName
                    }
                } else {
                    binding.customerNameText.text = review.customerName
                }
            }

            // Horizontal scrolling is disabled, so only the thumbnails that fit are visible. The
            // "+N More" label is the way to reach the rest.
            val filesLayoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }

            if (!review.title.isNullOrEmpty()) {
                binding.reviewTitle.text = review.title.toString()
            }

            if (review.content != null && review.content!!.isNotEmpty()) {
                val reviewContent = review.content.toString()
                binding.reviewDescription.visibility = View.VISIBLE
                binding.reviewDescription.text = reviewContent
                binding.reviewDescription.setResizableText(review.content, 3, true)
            } else {
                binding.reviewDescription.visibility = View.GONE
            }

            binding.verifiedBuyer.visibility = if (review.isVerifiedBuyer == true) View.VISIBLE else View.GONE

            // The vote layout is only shown when votesUp is non-null, and votesDown is printed as
            // is, so a null there shows "null".
            if (review.votesUp != null) {
                binding.reviewVoteLayout.visibility = View.VISIBLE
                binding.upVotesText.text = review.votesUp.toString()
                binding.downVotesText.text = review.votesDown.toString()
            }

            val images = review.images
            val videos = review.videos

            // Images are added first, then videos, so a tapped index counts images before videos.
            // Image URLs go in the second MediaItem2 slot, while a video's src and thumbnail go in
            // the first and third.
            if ((!images.isNullOrEmpty()) || (!videos.isNullOrEmpty())) {
                binding.reviewFilesLayout.visibility = View.VISIBLE
                val mediaItems = ArrayList<MediaItem2>()

                images?.forEach { image ->
                    mediaItems.add(MediaItem2(AppConfig.EMPTY_STRING, image, AppConfig.EMPTY_STRING))
                }

                videos?.forEach { video: ReviewVideo? ->
                    mediaItems.add(MediaItem2(video?.src, AppConfig.EMPTY_STRING, video?.thumbnail))
                }

                // For example, 2 images and 3 videos give 5 items, and the label reads "+2 More".
                // Tapping the label opens the media viewer at index 0, while a thumbnail tap
                // passes its own position.
                if (mediaItems.size > 3) {
                    binding.moreFilesText.text = "+${mediaItems.size - 3} More"
                    binding.moreFilesText.visibility = View.VISIBLE
                    binding.moreFilesText.setOnClickListener {
                        ReviewFragmentKt.showReviewMedia(mContext, review.images, review.videos, 0)
                    }
                } else {
                    binding.moreFilesText.visibility = View.GONE
                }

                binding.reviewFiles.apply {
                    layoutManager = filesLayoutManager
                    adapter = ReviewFileAdapter(context, mediaItems, object : Function1<Int, Unit> {
                        override fun invoke(p1: Int) {
                            ReviewFragmentKt.showReviewMedia(mContext, review.images, review.videos, p1)
                        }
                    })
                }
            } else {
                binding.reviewFilesLayout.visibility = View.GONE
            }

            binding.reviewListProgressBar.visibility = if (reviews.size == position) View.VISIBLE else View.GONE

            // The vote action depends on the current flags. An existing upvote is cancelled, a
            // downvote is swapped, and otherwise a plain upvote is sent. Nothing is sent when the
            // review id is null.
            binding.llUpVote.setOnClickListener {
                if (review.isUpVoted) {
                    holder.getVoteType = "upvote-cancel"
                    review.isUpVoted = true
                } else if (review.isDownVoted) {
                    holder.getVoteType = "swap-to-upvote"
                } else {
                    holder.getVoteType = "upvote"
                }
                review.id?.let { voteReview.invoke(it, holder.getVoteType, review) }
            }

            // This mirrors the up-vote logic: an existing downvote is cancelled, an upvote is
            // swapped to a downvote, and otherwise a plain downvote is sent.
            binding.llDownVote.setOnClickListener {
                if (review.isDownVoted) {
                    holder.getVoteType = "downvote-cancel"
                } else if (review.isUpVoted) {
                    holder.getVoteType = "swap-to-downvote"
                } else {
                    holder.getVoteType = "downvote"
                }
                review.id?.let { voteReview.invoke(it, holder.getVoteType, review) }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Because the view type equals the position, RecyclerView only reuses a holder for the same
     * position and never rebinds one row's views for another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return reviews.size
    }

    inner class ReviewViewHolder(val binding: ReviewAdapterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * getVoteType is assigned in a vote click listener just before it is read, so it is never
         * read while uninitialised.
         */
        lateinit var getVoteType: String
    }
}
