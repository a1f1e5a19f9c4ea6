package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets visibility of View and adjusts LayoutParams accordingly.
 * When visible: VISIBLE + MATCH_PARENT width, WRAP_CONTENT height
 * When hidden: GONE + 0x0 dimensions
 *
 * @param isVisible Whether the view should be visible
 */
fun View.setViewVisible(isVisible: Boolean) {
    if (isVisible) {
        this.visibility = View.VISIBLE
        this.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    } else {
        this.visibility = View.GONE
        this.layoutParams = RecyclerView.LayoutParams(0, 0)
    }
}
