/*
 * A custom loading view that inflates its progress layout straight into itself when constructed
 * and loads a rotation animation; callers then switch the indicator on or off through setLoading.
 */
package com.qualaro.robin.kotlin.customWidget.progressloader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ProgressLoaderBinding

class WidgetProgressLoader(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()
    private val binding: ProgressLoaderBinding
    private val rotateAnimation: Animation

    init {

        val inflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // no separate addView call is needed.
        binding = ProgressLoaderBinding.inflate(inflater, this, true)
        rotateAnimation = AnimationUtils.loadAnimation(context, com.makebeautyinternational.R.anim.icon_rotate)
    }

    /**
     * True shows the progress indicator and false hides it.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.show()
        } else {
            binding.progressIndicator.hide()
        }
    }
}
