package com.qualaro.robin.kotlin.ui.multiplegeo.activity

import androidx.appcompat.app.AppCompatActivity

/** Store region picker (multiple geos). */
class GeoLocationActivity : AppCompatActivity()
