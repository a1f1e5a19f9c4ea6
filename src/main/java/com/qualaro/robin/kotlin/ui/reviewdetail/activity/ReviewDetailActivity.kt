/*
 * Shows a single product review in a vertical list. It reads the product and review ids from the
 * launching intent and builds the review adapter that the review list fragment uses, so voting and
 * media viewing behave the same here. The review is appended once fetchReview delivers it.
 */
package com.qualaro.robin.kotlin.ui.reviewdetail.activity

import analytics2.AppUtils
import analytics2.LanguageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.strings.ReviewStrings
import app.viewmodel.ProductReviewViewModel
import app.viewmodels.ProductReviewViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse
import com.qualaro.robin.kotlin.ui.reviewlist.fragment.ReviewFragmentKt

class ReviewDetailActivity : AppCompatActivity() {

    /**
     * Holds the review delivered by fetchReview. It stays null until then, or for good if the
     * fetch fails, and only this activity assigns it.
     */
    var review: ReviewResponse? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_recycler_page)
        AppUtils.setupToolbar(this, LanguageManager.translateOrDefault(ReviewStrings.reviewsPageTitle, getString(R.string.reviews_page_title)))
        val productId = intent.getStringExtra("productId") ?: ""
        val viewModel = ViewModelProvider(this, ProductReviewViewModelFactory(this))[ProductReviewViewModel::class.java]
        val adapter = ReviewFragmentKt.reviewAdapter(this, viewModel, productId)
        val list = findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing reviewId extra becomes an empty string. On success the review is appended and
        // the whole list redrawn; on failure the error is only logged.
        viewModel.fetchReview(productId, intent.getStringExtra("reviewId") ?: "", {
            review = it
            adapter.reviews.add(it)
            adapter.notifyDataSetChanged()
        }, { MyApplicationKt.logException(it, false) })
    }
}
