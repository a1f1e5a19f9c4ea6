/*
 * Shows picked bitmaps in a RecyclerView, with one trailing placeholder cell for adding more until
 * three are held. Callers push the list with setBitmaps and switch modes with setEditMode. Each
 * card click reports the position and holder to the select callback. The delete button reports the
 * position to the delete callback only when a bitmap sits at that position.
 */
package app.ui.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.styleables.ViewIds
import com.bumptech.glide.Glide
import com.makebeautyinternational.R

class ImageListAdapter(
    mContext: Context,
    imageSelect: (Int, ImageViewHolder) -> Unit,
    imageDelete: (position: Int) -> Unit
) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    private var editMode = false
    private var bitmaps: List<Bitmap> = arrayListOf()
    /**
     * Replaced in onCreateViewHolder by the parent's context, so Glide loads are tied to the
     * RecyclerView's context.
     */
    private var context: Context = mContext
    private var imageSelectListener: (Int, ImageViewHolder) -> Unit = imageSelect
    private var imageDeleteListener: (position: Int) -> Unit = imageDelete


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_review_image_list, parent, false)
        context = parent.context
        return ImageViewHolder(view)
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        try {
            // Both listeners capture the position from this bind, so they report the index as it
            // was when the cell was last bound.
            holder.cardView.setOnClickListener { view -> handleSelectClick(position, holder, view) }
            if (editMode) {
                // The position equal to bitmaps.size is the trailing slot. For example, with two
                // bitmaps, positions 0 and 1 show images and position 2 shows the placeholder.
                if (position < bitmaps.size) {
                    // Load image in image view with glide
                    holder.progressBar.visibility = View.GONE
                    Glide.with(context).load(bitmaps[position]).dontTransform().into(holder.imageView)
                    // Recycled views keep earlier settings, so this branch and setPlaceholder each
                    // reset the layout params and the delete button's visibility.
                    holder.imageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    holder.deleteButton.visibility = View.VISIBLE
                } else {
                    setPlaceholder(holder)
                }
            } else {
                setPlaceholder(holder)
            }
            holder.deleteButton.setOnClickListener { view ->
                handleDeleteClick(position, view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // Outside edit mode there is one placeholder cell. In edit mode, two bitmaps give a count
        // of 3 (two images plus the slot), and three bitmaps give 3 with no slot.
        return if (editMode) if (bitmaps.size == 3) bitmaps.size
        else bitmaps.size + 1 else 1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBitmaps(value: List<Bitmap>) {
        bitmaps = value
        notifyDataSetChanged()
    }

    private fun setPlaceholder(holder: ImageViewHolder) {
        try {
            Glide.with(context).load(R.drawable.ic_judgme_image_placeholder).dontTransform().into(holder.imageView)
            // The placeholder stays at its natural size and is centred, while bitmap cells fill
            // the card.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            holder.imageView.layoutParams = params
            holder.deleteButton.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEditMode(editMode: Boolean) {
        // This does not notify the adapter, so the new mode shows only after the next rebind, such
        // as after setBitmaps.
        this.editMode = editMode
    }

    private fun handleSelectClick(position: Int, holder: ImageViewHolder, view: View) {
        imageSelectListener.invoke(position, holder)
    }

    private fun handleDeleteClick(position: Int, view: View) {
        if (position < bitmaps.size)
            imageDeleteListener.invoke(position)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(ViewIds.cardView)!!
        val imageView: AppCompatImageView = itemView.findViewById(ViewIds.imageView)!!
        val deleteButton: AppCompatImageView = itemView.findViewById(ViewIds.deleteImage)!!
        /**
         * Only the bitmap branch hides this view; the placeholder path leaves it unchanged.
         */
        val progressBar = itemView.findViewById<ProgressBar>(ViewIds.progressBar)
    }
}
