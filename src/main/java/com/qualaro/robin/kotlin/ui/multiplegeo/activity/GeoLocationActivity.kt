/*
 * Builds a list screen of regions from the "multiple_geos" array in the addon configuration. Each
 * JSON entry becomes a DynamicObject holding its app id, display name and image URL. The filled
 * GeoLocationAdapter is then attached to a vertical RecyclerView.
 */
package com.qualaro.robin.kotlin.ui.multiplegeo.activity

import analytics2.AppUtils
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import com.qualaro.model.DynamicObject
import geolocation.GeoLocationAdapter

class GeoLocationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        AppUtils.setupToolbar(this, getString(R.string.region_page_title))
        val adapter = GeoLocationAdapter(this)
        val geos = AppSettings.addonConfigJson.optJSONArray("multiple_geos")
        // A missing array counts as length 0, so the loop and its !! only run when geos is
        // non-null. getString throws if an entry lacks appid or display_name, while a missing
        // imageUrl becomes an empty string.
        for (i in 0 until (geos?.length() ?: 0)) {
            val geo = geos!!.getJSONObject(i)
            adapter.locations.add(DynamicObject().apply {
                setAppid(geo.getString("appid"))
                setDisplay_name(geo.getString("display_name"))
                imageUrl = geo.optString("imageUrl")
            })
        }
        findViewById<RecyclerView>(R.id.list).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
    }
}
