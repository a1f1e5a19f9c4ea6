/*
 * Shows the about page as a list. It reads the about-page object from the pages JSON in
 * AppSettings, sets the toolbar title from that object, and hands its addons array to
 * AboutAdapter.
 */
package com.qualaro.robin.kotlin.ui.about.activity

import analytics2.AppUtils
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.about.AboutAdapter
import app.model2.AddonsItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings

class AboutActivityKt : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_recycler_page)
        val page = AppSettings.getPagesJSONObject()?.optJSONObject("about-page")
        AppUtils.setupToolbar(this, page?.optString("title") ?: "")
        // When the page or its addons array is missing, Gson parses "[]" and yields an empty list
        // rather than null.
        val addons: List<AddonsItem> = Gson().fromJson(page?.optJSONArray("addons")?.toString() ?: "[]", object : TypeToken<List<AddonsItem>>() {}.type)
        val list = findViewById<RecyclerView>(R.id.rvV2List)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = AboutAdapter(this, addons, this)
    }
}
