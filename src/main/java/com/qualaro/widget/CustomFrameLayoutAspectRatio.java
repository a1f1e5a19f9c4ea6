/*
 * A frame layout whose height follows its width by a set ratio. With a ratio above zero, the
 * height is forced to width times the ratio, so width 1000 and ratio 1.4 give exactly 1400. At the
 * default of 0 it measures like a plain FrameLayout.
 */
package com.qualaro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayoutAspectRatio extends FrameLayout {

    private float aspectRatio;

    public CustomFrameLayoutAspectRatio(Context context) {
        this(context, null);
    }

    public CustomFrameLayoutAspectRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
