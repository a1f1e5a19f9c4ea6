/*
 * Runs home-feed requests and builds a paged feed for the UI. Both fetch methods check
 * connectivity, pick a paginated or plain repository call from two AppSettings flags, and pass the
 * ResponseBody or error to the caller's callbacks. loadPosts sets the lateinit field that posts
 * reads, so it must run before posts is read.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.home.datasource.HomeDataSource
import app.model.AdapterItem
import app.repository.HomeRepository
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.networkHelper
import okhttp3.ResponseBody

class PostsViewModel(private val repository: HomeRepository) : ViewModel() {
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Replaced on each loadPosts call, so observers of an earlier value keep watching the old
     * list.
     */
    private lateinit var postsLiveData: LiveData<PagedList<AdapterItem>>

    val posts: LiveData<PagedList<AdapterItem>>
        get() = postsLiveData

    fun fetchPosts(
        query: String,
        successBlock: (ResponseBody) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        // With no connection the repository is never called, and errorBlock gets a Throwable
        // carrying the message below.
        if (networkHelper.isNetworkAvailable()) {
            // Only when both flags are true is the paginated endpoint used, always for page 1. If
            // either flag is false, the plain call runs.
            if (AppSettings.homePageV2Enabled && AppSettings.homePaginationEnabled) {
                repository.getStoreDetailsPagination(query, 1).onResult({ errorBlock(it) }, { successBlock(it) })
            }else{
                repository.getStoreDetails(query).onResult({ errorBlock(it) }, { successBlock(it) })
            }
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    fun fetchSearchResults(
        query: String,
        isLaunchType: String,
        campaignId: String,
        successBlock: (ResponseBody) -> (Unit),
        errorBlock: (Throwable) -> (Unit)
    ) {
        if (networkHelper.isNetworkAvailable()) {
            if (AppSettings.homePageV2Enabled && AppSettings.homePaginationEnabled) {
                // Same choice as fetchPosts. Both flags on gives the paginated splash call for
                // page 1; otherwise the V2 call gets the same arguments without a page.
                repository.getSplashStoreDetailsPagination(query, 1, isLaunchType,campaignId).onResult({ errorBlock(it) }, { successBlock(it) })
            }else{
                repository.getV2StoreDetails(query, isLaunchType, campaignId).onResult({ errorBlock(it) }, { successBlock(it) })
            }
        } else {
            errorBlock(Throwable("NO INTERNET CONNECTION"))
        }
    }

    /**
     * Paging calls create again after each invalidation, and every new HomeDataSource starts from
     * the same captured list, page handle and next-page flag.
     */
    private fun createPagedListBuilder(
        context: Context,
        pageHandle: String,
        hasNextPage: Boolean,
        config: PagedList.Config,
        displayableItems: MutableList<AdapterItem>,
        onProgressBarConfig: (Boolean, Boolean) -> Unit
    ): LivePagedListBuilder<Int, AdapterItem> {
        val dataSourceFactory = object : DataSource.Factory<Int, AdapterItem>() {
            override fun create(): DataSource<Int, AdapterItem> {
                return HomeDataSource(
                    context,
                    repository,
                    displayableItems,
                    pageHandle,
                    hasNextPage,
                    { showProgress, isLoadMoreEnabled ->
                        onProgressBarConfig(showProgress, isLoadMoreEnabled)

                    },
                )
            }
        }
        return LivePagedListBuilder<Int, AdapterItem>(dataSourceFactory, config)
    }


    fun loadPosts(
        context: Context,
        displayableItem: MutableList<AdapterItem>,
        pageHandle: String,
        hasNextPage: Boolean,
        onProgressBarConfig:      (Boolean, Boolean) -> Unit){
        // With placeholders off, the list holds only loaded items and grows by 10 per page. The
        // next load starts when 2 unread items remain.
        val config = PagedList.Config.Builder()
            .setPageSize(10)  // Number of items to fetch per page
            .setPrefetchDistance(2)  // Number of items to preload
            .setEnablePlaceholders(false)
            .build()
        // This only creates the LiveData; HomeDataSource begins loading once posts is observed.
        postsLiveData = createPagedListBuilder(
            context, pageHandle, hasNextPage, config,
            displayableItem, onProgressBarConfig
        ).build()
    }
}
