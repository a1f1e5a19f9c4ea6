/*
 * Fragment that shows the ProductAnalytics list it was given in a vertical RecyclerView inflated
 * from v2_recycler_list.
 */
package com.qualaro.robin.kotlin.ui.appanalytics.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.ProductAnalyticsAdapter
import com.makebeautyinternational.R
import com.qualaro.model.ProductAnalytics

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. The system
 * uses that constructor when it recreates a fragment, and it yields an empty list.
 */
class ProductAnalyticsFragmentKt(private val items: ArrayList<ProductAnalytics> = ArrayList()) : Fragment(R.layout.v2_recycler_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ProductAnalyticsAdapter(items, requireContext())
    }
}
