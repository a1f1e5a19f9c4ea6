/*
 * Adapts ItemClickTouchListener to OnOptionClickListener through a method reference, so tap
 * detection works the same way for options.
 */
package com.qualaro.widget.horizontalview;

import android.content.Context;
import android.view.View;

public class OptionTouchListener extends ItemClickTouchListener {

    public interface OnOptionClickListener {
        void onOptionClick(View view, int position);
    }

    public OptionTouchListener(Context context, OnOptionClickListener listener) {
        super(context, listener::onOptionClick);
    }
}
