package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.activity

import androidx.appcompat.app.AppCompatActivity

/** Reservations (cart hold) screen of live sales. */
class ZenbefenReservationActivity : AppCompatActivity()
