/*
 * Supplies a ViewPager with one page per MediaItem2, each page showing either a video thumbnail
 * with a play icon or a plain image, loaded with Glide. The pager calls instantiateItem to build
 * and attach a page and uses the returned view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem later receives the same object to detach it.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.makebeautyinternational.R
import com.qualaro.robin.activity.HTMLActivity
import com.qualaro.robin.kotlin.data.model.response.MediaItem2

class ImageSliderAdapter(
    private val context: Context,
    private val items: ArrayList<MediaItem2>
) : PagerAdapter() {

    /**
     * Reassigned on every instantiateItem call, and only that method reads it.
     */
    private lateinit var inflater: LayoutInflater

    override fun getCount() = items.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View?)
    }

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with no parent, so the root's XML layout attributes are dropped and the pager
        // supplies its own layout params on addView.
        val viewLayout = inflater.inflate(R.layout.activity_image_slider, null)

        val imgDisplay = viewLayout.findViewById<View>(R.id.ivReviewImage) as ImageView
        val play_video_icon = viewLayout.findViewById<View>(R.id.play_video) as ImageView

        try {
            val videoSrc = items[position].videoSrc
            // A non-null, non-empty videoSrc marks the item as a video: its thumbnail is shown
            // with the play icon. A tap opens HTMLActivity with videoSrc as the "html" extra, an
            // empty title, the progress wheel on and the title bar hidden. Otherwise imageSrc is
            // shown and the icon is removed from layout.
            if (videoSrc != null && videoSrc.isNotEmpty()) {
                play_video_icon.visibility = View.VISIBLE
                Glide.with(context).load(items[position].videoThumbnail).into(imgDisplay)
                imgDisplay.setOnClickListener {
                    val intent = Intent(context, HTMLActivity::class.java)
                    intent.putExtra("html", items[position].videoSrc)
                    intent.putExtra("title", "")
                    intent.putExtra("progresswheel_enabled", true)
                    intent.putExtra("hide_titlebar", true)
                    context.startActivity(intent)
                }
            } else {
                play_video_icon.visibility = View.GONE
                Glide.with(context).load(items[position].imageSrc).into(imgDisplay)
            }
        } catch (e: Exception) {
            // A binding failure is only logged; the page is still added, possibly with no image.
            e.printStackTrace()
        }

        (container as ViewPager).addView(viewLayout, 0)

        // This view is the key that the pager later passes to isViewFromObject and destroyItem.
        return viewLayout
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
