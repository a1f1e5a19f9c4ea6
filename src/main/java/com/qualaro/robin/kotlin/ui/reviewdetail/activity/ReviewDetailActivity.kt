package com.qualaro.robin.kotlin.ui.reviewdetail.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ProductReviewViewModel
import app.viewmodels.ProductReviewViewModelFactory
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.model.response.ReviewResponse

/** One review in full (from the review list's "view more"): loads the review `reviewId` of product `productId`. */
class ReviewDetailActivity : AppCompatActivity() {

    var review: ReviewResponse? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, ProductReviewViewModelFactory(this))[ProductReviewViewModel::class.java]
        viewModel.fetchReview(intent.getStringExtra("productId") ?: "", intent.getStringExtra("reviewId") ?: "",
            { review = it }, { MyApplicationKt.logException(it, false) })
    }
}
