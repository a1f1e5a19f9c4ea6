/*
 * Feeds a paged list of adapter items for one store page, identified by pageHandle, using integer
 * page numbers as keys. loadInitial either hands over the already-prepared displayableItems or
 * fetches page 1 from the repository, and loadAfter fetches each later page. Both parse the JSON
 * response into widgets and build adapter items from them. The work runs on an IO coroutine stored
 * in loadJob so that invalidate can cancel it, while loading and footer state go to the caller on
 * the main thread through onProgressBarConfig. Only forward paging is served.
 */
package app.home.datasource

import android.content.Context
import androidx.paging.PageKeyedDataSource
import app.adapter.AdapterItem
import app.dialog.WidgetListBuilder
import app.json.StoreJsonParser
import app.repository.HomeRepository
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.appLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject

class HomeDataSource(
    val context: Context,
    private val repository: HomeRepository,
    private val displayableItems: List<AdapterItem>,
    val pageHandle: String,
    private val hasNextPage: Boolean,
    private val onProgressBarConfig: (Boolean, Boolean) -> Unit
) : PageKeyedDataSource<Int, AdapterItem>() {

    private var loadJob: Job? = null // Reference to the current loading job

    override fun invalidate() {
        super.invalidate() // Invoke the superclass implementation
        loadJob?.cancel() // Cancel the current loading job if it exists
    }

    /**
     * Loads run on Dispatchers.IO, so the callback is posted to the main dispatcher. The scope is
     * new on each call and is not tied to loadJob, so invalidate does not cancel a pending
     * notification. A call with no arguments hides both indicators.
     */
    private fun notifyProgress(isLoading: Boolean = false, isFooterVisible: Boolean = false) {
        CoroutineScope(Dispatchers.Main).launch {
            onProgressBarConfig(isLoading, isFooterVisible)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, AdapterItem>) {
        // Each load replaces loadJob, so invalidate cancels only the most recent one.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                notifyProgress(isLoading = true, isFooterVisible = true)
                repository.getStoreDetailsPagination(AppConfig.APP_ID, params.key).subscribe(
                    { error: Throwable ->
                        notifyProgress(isLoading = false, isFooterVisible = false)
                        appLogger.logError(error, true)
                    },
                    { res: ResponseBody ->
                        val json = JSONObject(res.string())
                        val widgets = StoreJsonParser.parsePage(pageHandle, json)
                        val items = WidgetListBuilder.buildWidgets(context, widgets)
                        // Reads pages.<pageHandle>.hasNextPage, and a missing object or field
                        // counts as false. With params.key 3 and true, the next key passed on is
                        // 4; with false it is null, which ends paging.
                        val hasMore = json.optJSONObject("pages")?.optJSONObject(pageHandle)?.optBoolean("hasNextPage", false) ?: false
                        // If status is absent or is not "success", no items are delivered and only
                        // the indicators are reset.
                        if (json.has("status") && json.getString("status") == "success") {
                            callback.onResult(items, if (hasMore) params.key + 1 else null)
                            notifyProgress(isLoading = false, isFooterVisible = false)
                        } else {
                            notifyProgress(isLoading = false, isFooterVisible = false)
                        }
                    }
                )
            } catch (e: Exception) {
                notifyProgress(isLoading = false, isFooterVisible = false)
                appLogger.logException(e, true)
            }
        }
    }

    /**
     * Left empty, so no pages are ever loaded ahead of the first one.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, AdapterItem>) {}

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, AdapterItem>) {
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                if (displayableItems.isNotEmpty()) {
                    if (isHomePageAndPaginationEnabled()) {
                        // The preloaded items stand in for page 1, so the next key is 2 and
                        // loadAfter starts at page 2. In the other branch, null ends paging after
                        // these items.
                        callback.onResult(displayableItems, null, 2)
                    } else {
                        callback.onResult(displayableItems, null, null)
                    }
                    notifyProgress(isLoading = false, isFooterVisible = false)
                } else {
                    notifyProgress(isLoading = true, isFooterVisible = false)
                    repository.getStoreDetailsPagination(AppConfig.APP_ID, 1).subscribe(
                        { error: Throwable ->
                            notifyProgress(isLoading = false, isFooterVisible = false)
                            appLogger.logError(error, true)
                        },
                        { res: ResponseBody ->
                            val json = JSONObject(res.string())
                            val widgets = StoreJsonParser.parsePage(pageHandle, json)
                            val items = WidgetListBuilder.buildWidgets(context, widgets)
                            val hasMore = json.optJSONObject("pages")?.optJSONObject(pageHandle)?.optBoolean("hasNextPage", false) ?: false
                            if (json.has("status") && json.getString("status") == "success") {
                                // Page 1 has just been loaded, so the next page to request is 2
                                callback.onResult(items, null, if (hasMore) 2 else null)
                                notifyProgress(isLoading = false, isFooterVisible = false)
                            } else {
                                notifyProgress(isLoading = false, isFooterVisible = false)
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                notifyProgress(isLoading = false, isFooterVisible = false)
                appLogger.logException(e, true)
            }
        }
    }

    private fun isHomePageAndPaginationEnabled(): Boolean {
        // All three must hold: the global setting, the "home" handle and the hasNextPage flag
        // given at construction.
        return AppSettings.homePaginationEnabled && pageHandle == "home" && hasNextPage
    }
}
