package com.qualaro.robin.kotlin.ui.dalsanex.activity

import androidx.appcompat.app.AppCompatActivity

/** Rewards screen (Growave loyalty): earn and redeem points. */
class DalsaNexActivityKt : AppCompatActivity()
