/*
 * A Material button that applies the app font and shows a default save label.
 */
package com.qualaro.robin.kotlin.ui.addaddress.widget.savebutton

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.makebeautyinternational.R
import com.qualaro.widget.other.FontTextView

class SaveButtonWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    init {
        FontTextView.applyFont(this)
        // Fills in the label only when the layout set no text, so text given in XML takes
        // precedence.
        if (text.isNullOrEmpty()) setText(R.string.label_save)
    }
}
