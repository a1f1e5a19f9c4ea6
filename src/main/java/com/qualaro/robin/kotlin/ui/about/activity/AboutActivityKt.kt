package com.qualaro.robin.kotlin.ui.about.activity

import androidx.appcompat.app.AppCompatActivity

/** About screen: the store's about pages. */
class AboutActivityKt : AppCompatActivity()
