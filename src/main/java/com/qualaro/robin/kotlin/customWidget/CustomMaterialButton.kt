/*
 * MaterialButton that applies the shared FontTextView font once during construction, whether it is
 * created in code or inflated from XML.
 */
package com.qualaro.robin.kotlin.customWidget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.qualaro.widget.other.FontTextView

class CustomMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    init {
        FontTextView.applyFont(this)
    }
}
