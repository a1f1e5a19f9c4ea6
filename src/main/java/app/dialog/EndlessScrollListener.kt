/*
 * Requests the next page when the last visible row comes within five of the end, then waits for
 * the item count to grow before requesting again; a shrinking count resets paging.
 */
package app.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLoadMore: (Int, totalItemsCount: Int, view: View) -> Unit
) : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private val visibleThreshold = 5
    private var currentPage = 1
    private var startingPage = 1
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = layoutManager.itemCount

        // A smaller count means the list was replaced: restart at the first page, and if the list
        // is empty, wait for data.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage
            this.previousTotal = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        // E.g. 20 items, last visible position 16: 16+5 > 20, so page 2 is requested.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }
}
