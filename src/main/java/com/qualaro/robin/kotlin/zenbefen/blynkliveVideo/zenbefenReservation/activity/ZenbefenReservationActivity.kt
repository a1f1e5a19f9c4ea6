/*
 * Shows the reservations screen: a toolbar with the reservations title, and the cart hold fragment
 * inside flCartHold. The fragment is added only on first creation because the fragment manager
 * restores it after recreation.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.activity

import analytics2.AppUtils
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.makebeautyinternational.R
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.fragment.ZenbefenCartHoldFragment

class ZenbefenReservationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zenbefen_activity_reservation)
        AppUtils.setupToolbar(this, getString(R.string.zenbefen_title_reservations))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flCartHold, ZenbefenCartHoldFragment()).commit()
        }
    }
}
