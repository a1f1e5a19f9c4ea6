/*
 * Edit text that calls FontTextView.applyFont on itself after the AppCompat constructor; the
 * context-only constructor delegates with null attributes.
 */
package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this);
    }
}
