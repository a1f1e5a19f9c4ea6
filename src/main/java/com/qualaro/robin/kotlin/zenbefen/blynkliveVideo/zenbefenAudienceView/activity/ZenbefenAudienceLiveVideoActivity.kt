/*
 * Hosts the audience live video fragment in the content root. The fragment is added only on first
 * creation, because after recreation the fragment manager restores it. The "value" extra is read
 * into a field on every creation.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.fragment.ZenbefenAudienceLiveVideoFragment

class ZenbefenAudienceLiveVideoActivity : AppCompatActivity() {

    private var value: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        value = intent.getStringExtra("value")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ZenbefenAudienceLiveVideoFragment()).commit()
        }
    }
}
