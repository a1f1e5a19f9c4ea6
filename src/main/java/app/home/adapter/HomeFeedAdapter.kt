/*
 * Paged RecyclerView adapter for the home feed that hands every view-type, creation and binding
 * decision to an AdapterDelegatesManager. The manager is built once per adapter from delegates
 * that share the activity. The two product delegates share one click handler that opens product
 * details. Binding always goes through the payload overload, which passes the whole current list
 * to the manager.
 */
package app.home.adapter

import analytics2.NavigationHelper
import android.app.Activity
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DIFF_CALLBACK
import app.home.delegates.BannerDelegate
import app.home.delegates.CategoryMenuDelegate
import app.home.delegates.VideoDelegate
import app.home.delegates.createAddOnDelegate
import app.home.delegates.createCategoryGridDelegate
import app.home.delegates.createDelegate
import app.home.delegates.createHorizontalProductDelegate
import app.home.delegates.createLiveVideoDelegate
import app.home.delegates.createProductGridDelegate
import app.home.delegates.createSliderDelegate
import app.home.delegates.createVideoBannerDelegate
import app.home.delegates.createVideoListDelegate
import app.home.delegates.createWidgetDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.qualaro.model.AppConfig
import com.qualaro.model.Product2
import product.adapter.ProductWidgetAdapter

class HomeFeedAdapter(activity: Activity) : PagedListAdapter<AdapterItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Ignores the adapter argument and opens details for the product's ID with Home as the source
     * label.
     */
    private val openProduct = { product: Product2, _: ProductWidgetAdapter ->
        NavigationHelper.openProductDetails(activity, product.productID, "Home", AppConfig.EMPTY_STRING)
    }
    /**
     * The manager checks delegates in this order and uses the first one that accepts an item, so
     * reordering delegates can change which one renders an item; each delegate's position also
     * serves as its view type.
     */
    private val manager = AdapterDelegatesManager(
        createDelegate(activity, false), createSliderDelegate(activity), BannerDelegate.createBannerDelegate(activity, activity),
        createProductGridDelegate(activity, openProduct), createHorizontalProductDelegate(activity, openProduct),
        createCategoryGridDelegate(activity), CategoryMenuDelegate.createCategoryDelegate(activity), createWidgetDelegate(activity),
        createDelegate(activity, activity), createDelegate(activity), VideoDelegate.createVideoDelegate(activity),
        createVideoBannerDelegate(activity), createVideoListDelegate(activity) { NavigationHelper.navigateByLink(activity, activity, it, "Video List") },
        createLiveVideoDelegate(activity, activity), createAddOnDelegate()
    )

    /**
     * A list must already be submitted, because currentList is null before the first submitList.
     */
    override fun getItemViewType(position: Int) = manager.getItemViewType(currentList!!, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = manager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Calling getItem makes the paged list load around this position; the returned item is
        // unused because the manager reads from the full list.
        getItem(position)
        manager.onBindViewHolder(currentList!!, position, holder, payloads)
    }
}
