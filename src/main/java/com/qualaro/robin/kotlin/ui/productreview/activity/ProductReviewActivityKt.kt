package com.qualaro.robin.kotlin.ui.productreview.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Write-a-review screen for a product. */
class ProductReviewActivityKt : AppCompatActivity() {

    private var productId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productId = intent.getStringExtra("productID")
    }
}
