/*
 * Binds product reviews into cards, one row per entry in the public reviews list, which the owner
 * fills and then notifies the adapter about. Each bind fills the texts, rating, votes, merchant
 * comment and a single preview image loaded with Glide, then wires the click handlers. The "view
 * more" links on the review and on its comment both open ReviewDetailActivity with productId and
 * the review id. Tapping the image hands the review's images and videos to onLoadImages. Tapping a
 * vote area picks an action string from the review's current vote flags and hands it to voteReview
 * together with the review.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.customWidget.CustomTextView
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse2
import com.qualaro.robin.kotlin.data.model.response.ReviewVideo
import com.qualaro.robin.kotlin.ui.reviewdetail.activity.ReviewDetailActivity
import com.qualaro.widget.other.AspectRatioImageView
import com.qualaro.widget.other.CustomRatingBar
import com.qualaro.widget.other.FontTextView

import analytics2.AppUtils
import app.styleables.ViewIds

/**
 * Constructor arguments are only stored and the review list starts empty, so media viewing and
 * voting are left to the two callbacks.
 */
class ReviewAdapter(
    mContext: Context,
    onLoadImages: (MutableList<String>?, MutableList<ReviewVideo>?) -> Unit,
    voteReview: (String, String, ReviewResponse2) -> Unit,
    productId: String
) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
    private val context: Context
    private val onLoadImages: (MutableList<String>?, MutableList<ReviewVideo>?) -> Unit
    private val productId: String
    private val voteReview: (String, String, ReviewResponse2) -> Unit
    /**
     * Backing data for getItemCount and onBindViewHolder. It is exposed as a mutable list so the
     * owner can add reviews, and the owner must call the notify methods after changing it.
     */
    val reviews: MutableList<ReviewResponse2>

    init {
        reviews = ArrayList<ReviewResponse2>()
        context = mContext
        this.onLoadImages = onLoadImages
        this.voteReview = voteReview
        this.productId = productId
    }

    /**
     * Returns the position itself, so every row has its own view type and RecyclerView reuses a
     * holder only for the same position. onCreateViewHolder ignores the value and inflates the
     * same layout each time.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.activity_review_adapter_kt, parent, false)


        return ReviewViewHolder(v)
    }

    inner class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentView: FontTextView
        val customerNameView: FontTextView
        val viewMoreView: FontTextView
        val commentViewMore: FontTextView
        val locationView: FontTextView
        val dateView: FontTextView
        val reviewImage: AspectRatioImageView
        val verifiedBuyerIcon: ImageView
        val cardLayout: CardView
        val imageContainer: RelativeLayout
        val ratingBar: CustomRatingBar
        val imageCountView: FontTextView
        var upvoteLayout: LinearLayoutCompat
        var downvoteLayout: LinearLayoutCompat
        /**
         * Set by each vote click just before voteReview reads it. Because it is lateinit, reading
         * it before any click would throw.
         */
        lateinit var voteType: String
        var votesUpView: CustomTextView
        var votesDownView: CustomTextView
        val commentText: CustomTextView
        val commentCustomerName: CustomTextView
        val commentLayout: LinearLayout
        val votesLayout: LinearLayout

        // Shown on the review image when the review has videos
        val videoIcon: AppCompatImageView
        val loader: ProgressBar

        /**
         * The lookups ending in !! throw NullPointerException when the holder is created if the
         * layout has no view with that id.
         */
        init {
            customerNameView = itemView.findViewById<FontTextView>(ViewIds.tvCustomerName)
            contentView = itemView.findViewById<FontTextView>(ViewIds.tvContent)
            viewMoreView = itemView.findViewById<FontTextView>(ViewIds.tvViewMore)
            locationView = itemView.findViewById<FontTextView>(ViewIds.tvLocation)
            imageCountView = itemView.findViewById<FontTextView>(ViewIds.tvImageCount)
            commentViewMore = itemView.findViewById<FontTextView>(ViewIds.tvCommentViewMore)
            dateView = itemView.findViewById<FontTextView>(ViewIds.tvDate)
            ratingBar = itemView.findViewById<CustomRatingBar>(ViewIds.ratingBar)
            imageContainer = itemView.findViewById<RelativeLayout>(ViewIds.rlLayout)
            reviewImage = itemView.findViewById<AspectRatioImageView>(ViewIds.ivReviewImage)
            verifiedBuyerIcon = itemView.findViewById<AppCompatImageView>(ViewIds.ivVerifiedBuyer)
            cardLayout = itemView.findViewById<CardView>(ViewIds.cvLayout)
            loader = itemView.findViewById<ProgressBar>(ViewIds.reviewListLoader)
            votesUpView = itemView.findViewById<CustomTextView?>(ViewIds.tvVotesUp)!!
            votesDownView = itemView.findViewById<CustomTextView?>(ViewIds.tvVotesDown)!!
            upvoteLayout = itemView.findViewById<LinearLayoutCompat?>(ViewIds.llUpvote)!!
            downvoteLayout = itemView.findViewById<LinearLayoutCompat?>(ViewIds.llDownvote)!!
            commentText = itemView.findViewById<CustomTextView?>(ViewIds.tvComment)!!
            commentCustomerName = itemView.findViewById<CustomTextView?>(ViewIds.tvCommentCustomerName)!!
            commentLayout = itemView.findViewById<LinearLayout?>(ViewIds.llComment)!!
            votesLayout = itemView.findViewById<LinearLayout?>(ViewIds.llVotes)!!
            videoIcon = itemView.findViewById<AppCompatImageView?>(ViewIds.ivVideoIcon)!!
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = reviews.get(position)
        // Captures this bind's review, so the extras carry the id of the review shown in this row
        // when the link is tapped.
        holder.viewMoreView.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(context, ReviewDetailActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("reviewId", review.id)
            context.startActivity(intent)
        })
        holder.commentViewMore.setOnClickListener(View.OnClickListener { v: View? ->
            val intent = Intent(context, ReviewDetailActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("reviewId", review.id)
            context.startActivity(intent)
        })
        // Any exception below, such as a null read_more, content, location or rating hitting !!,
        // is printed and skips the rest of the text and image setup for this row. The click
        // listeners set after this try are still attached.
        try {
            if (review.read_more!!) {
                holder.viewMoreView.setVisibility(View.VISIBLE)
            }
            holder.dateView.setText(review.date)
            // Empty content or location hides that view instead of leaving a blank line.
            if (review.content!!.isEmpty()) {
                holder.contentView.setVisibility(View.GONE)
            } else {
                holder.contentView.setText(review.content)
                holder.contentView.setVisibility(View.VISIBLE)
            }
            if (review.location!!.isEmpty()) {
                holder.locationView.setVisibility(View.GONE)
            } else {
                holder.locationView.setText(review.location)
                holder.locationView.setVisibility(View.VISIBLE)
            }

            holder.customerNameView.setText(review.customerName)
            holder.ratingBar.setScore(review.rating!!)
            if (position == reviews.size) {
                holder.loader.setVisibility(View.VISIBLE)
            } else {
                holder.loader.setVisibility(View.GONE)
            }
            // The vote counts are shown only when votesUp is present.
            if (review.votesUp != null) {
                holder.votesLayout.setVisibility(View.VISIBLE)
                holder.votesUpView.setText(review.votesUp.toString())
                holder.votesDownView.setText(review.votesDown.toString())
            }
            if (review.comment != null) {
                holder.commentLayout.setVisibility(View.VISIBLE)
                holder.commentText.setText(review.comment.content)
                holder.commentCustomerName.setText(review.comment.customer_name)
                if (review.comment.read_more) holder.commentViewMore
                    .setVisibility(View.VISIBLE)
            }

            // The null check comes first because isVerifiedBuyer is a nullable Boolean, and only
            // true makes the badge visible.
            if ((review.isVerifiedBuyer != null) && review.isVerifiedBuyer) holder
                .verifiedBuyerIcon
                .setVisibility(View.VISIBLE)
            // A null images or videos list makes the !! throw, and the catch below then hides the
            // image container, so the row shows no preview.
            try {
                if (review.images!!.isEmpty() && review.videos!!.isEmpty()) {
                    holder.imageContainer.setVisibility(View.GONE)
                } else {
                    try {
                        // The aspect ratio is applied only when the review supplies one. A review
                        // that has videos then uses a fixed 0.8 instead, and the video icon is
                        // shown. Without an aspect ratio, the icon's visibility is not set here.
                        if (review.aspectRatio != null) {
                            holder.reviewImage.setAspectRatioEnabled(true)
                            holder.reviewImage.setAspectRatio(review.aspectRatio)
                            if (review.videos != null && !review.videos!!.isEmpty()) {
                                holder.reviewImage.setAspectRatio((0.8f))
                                holder.videoIcon.setVisibility(View.VISIBLE)
                            } else {
                                holder.videoIcon.setVisibility(View.GONE)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // While loading, Glide shows a random placeholder colour, caches both original
                    // and transformed data on disk, and loads at high priority.
                    val color: Int = AppUtils.randomPlaceholderColor()
                    val options = RequestOptions()
                        .placeholder(color)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)

                    // The preview is the first image. With no images it falls back to the first
                    // video's thumbnail, so an empty image list and two videos gives
                    // videos[0].thumbnail.
                    val url: String?
                    if (review.images!!.isEmpty()) {
                        url = review.videos?.get(0)?.thumbnail
                    } else {
                        url = review.images!!.get(0)
                    }

                    Glide.with(context)
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(holder.reviewImage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                holder.imageContainer.setVisibility(View.GONE)
            }
            // Image count badge: 4 images give "+3" followed by str_more. With one or zero images,
            // cardLayout is hidden instead. Videos are not counted.
            if (review.images!!.size > 1) {
                holder.imageCountView.setText(
                    ("+" + (review.images!!.size - 1) + context.getResources()
                        .getString(R.string.str_more))
                )
            } else {
                holder.cardLayout.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Does nothing when both lists are empty; otherwise both lists go to onLoadImages.
        holder.reviewImage.setOnClickListener(View.OnClickListener { v: View? ->
            if (review.images!!.isEmpty() && review.videos!!.isEmpty()) {
                return@OnClickListener
            }
            this.onLoadImages.invoke(review.images, review.videos)
        })

        // The action depends on the review's state: already upvoted gives upvote-cancel, downvoted
        // gives swap-to-upvote, and otherwise upvote. The flags are read from the review object at
        // click time, so if the caller updates them on the passed review, the next click sees the
        // change.
        holder.upvoteLayout.setOnClickListener(View.OnClickListener { v: View? ->
            if (review.isUpVoted) {
                holder.voteType = "upvote-cancel"
                review.isUpVoted = true
            } else if (review.isDownVoted) {
                holder.voteType = "swap-to-upvote"
            } else {
                holder.voteType = "upvote"
            }
            // No call is made for a review without an id.
            if (review.id != null) this.voteReview.invoke(review.id, holder.voteType, review)
        })

        // Mirrors the upvote handler: downvoted gives downvote-cancel, upvoted gives
        // swap-to-downvote, and otherwise downvote.
        holder.downvoteLayout.setOnClickListener(View.OnClickListener { v: View? ->
            if (review.isDownVoted) {
                holder.voteType = "downvote-cancel"
            } else if (review.isUpVoted) {
                holder.voteType = "swap-to-downvote"
            } else {
                holder.voteType = "downvote"
            }

            if (review.id != null) this.voteReview.invoke(review.id, holder.voteType, review)
        })
    }

    /**
     * Counts only reviews, with no extra row for a loader.
     */
    override fun getItemCount(): Int {
        return reviews.size
    }
}
