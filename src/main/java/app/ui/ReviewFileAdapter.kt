/*
 * Shows up to three media thumbnails for a review and reports the tapped item's adapter position
 * through callback. Each item loads its video thumbnail when it has a video source and its image
 * source otherwise. A play icon is shown over items that have a thumbnail.
 */
package app.ui

import analytics2.AppUtils
import app.databinding.ReviewFilesBinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.qualaro.robin.kotlin.data.model.response.MediaItem2

class ReviewFileAdapter(
    context: Context,
    reviewFilesList: ArrayList<MediaItem2>,
    callback: (Int) -> Unit
) : RecyclerView.Adapter<ReviewFileAdapter.ReviewFileViewHolder>() {
    private val context: Context
    /**
     * Stores the caller's list without copying it, so later changes show up after the owner
     * notifies the adapter.
     */
    private val reviewFiles: ArrayList<MediaItem2>
    private val callback: (Int) -> Unit

    init {
        this.context = context
        this.reviewFiles = reviewFilesList
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewFileViewHolder {
        val binding = ReviewFilesBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        )
        return ReviewFileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReviewFileViewHolder, absoluteAdapterPosition: Int) {
        try {
            val mBinding: ReviewFilesBinding = holder.binding
            val mDataModel = reviewFiles.get(absoluteAdapterPosition)

            val color: Int = AppUtils.randomPlaceholderColor()
            val options = RequestOptions()
                .placeholder(color)
            // An item counts as a video only when videoSrc is non-empty. For example, an empty
            // videoSrc with imageSrc set loads imageSrc.
            val url: String?
            if (mDataModel.videoSrc != null && mDataModel.videoSrc!!.length > 0) url =
                mDataModel.videoThumbnail
            else url = mDataModel.imageSrc
            Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .centerCrop()
                .into(mBinding.reviewFileImage)

            // The play icon follows videoThumbnail rather than videoSrc, so an item with a
            // thumbnail but no video source shows the icon over its image.
            mBinding.ivPlayVideo.setVisibility(if (mDataModel.videoThumbnail != null && mDataModel.videoThumbnail!!.length > 0) View.VISIBLE else View.GONE)
            // Reads the holder's position at click time rather than the bound position, so the
            // reported index stays correct if items move before the tap.
            mBinding.reviewFileImage.setOnClickListener(
                View.OnClickListener { v: View? ->
                    callback.invoke(holder.getAbsoluteAdapterPosition())
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // Caps the list at three rows: 5 files give 3 rows, and 2 files give 2.
        return if (reviewFiles.size <= 3) reviewFiles.size else 3
    }

    class ReviewFileViewHolder(val binding: ReviewFilesBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
}
