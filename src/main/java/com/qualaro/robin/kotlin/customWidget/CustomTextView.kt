/*
 * FontTextView subclass that adds no behaviour of its own, usable from code or XML through its
 * overloaded constructors.
 */
package com.qualaro.robin.kotlin.customWidget

import android.content.Context
import android.util.AttributeSet
import com.qualaro.widget.other.FontTextView

class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FontTextView(context, attrs)
