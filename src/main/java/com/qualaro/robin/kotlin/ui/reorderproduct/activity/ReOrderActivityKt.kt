package com.qualaro.robin.kotlin.ui.reorderproduct.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Reorder screen: the items of a past order to add again. */
class ReOrderActivityKt : AppCompatActivity() {

    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra("orderId")
    }
}
