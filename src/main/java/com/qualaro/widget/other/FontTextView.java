/*
 * Replaces a text view's typeface with the AppConfig default or bold font, choosing bold when the
 * current typeface is bold. The constructor applies it to itself; applyFont is static, so any
 * TextView can be given the same treatment.
 */
package com.qualaro.widget.other;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qualaro.model.AppConfig;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    public static void applyFont(TextView view) {
        Typeface current = view.getTypeface();
        Typeface font = current != null && current.isBold() ? AppConfig.TYPEFACE_BOLD : AppConfig.TYPEFACE_DEFAULT;
        // When the matching AppConfig typeface is null, the view keeps its current typeface.
        if (font != null) {
            view.setTypeface(font);
        }
    }
}
