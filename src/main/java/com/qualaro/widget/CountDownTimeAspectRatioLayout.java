/*
 * A FrameLayout that forces its own size to a fixed height-to-width ratio. The constructor reads
 * the ratio, an auto-layout flag and a measure mode from styled attributes. onMeasure keeps one
 * side from the parent and derives the other, then hands exact specs to FrameLayout so the
 * children are measured against the forced size. setAspectRatio changes the ratio for the next
 * measure pass.
 */
package com.qualaro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.styleables.StyleableIds;

public final class CountDownTimeAspectRatioLayout extends FrameLayout {

    /**
     * Values of the measure-mode attribute; any other value makes onMeasure throw
     * IllegalStateException.
     */
    private static final int MEASURE_MODE_FIXED_WIDTH = 0;
    private static final int MEASURE_MODE_FIXED_HEIGHT = 1;

    private float aspectRatio;
    private boolean autoLayout;
    private int measureMode;

    public CountDownTimeAspectRatioLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs, StyleableIds.attrSet025);
        // Attributes are read by position in the styleable array, and recycle must come after all
        // reads. With the default ratio of 0.41, a width of 1000 px gives a height of 410 px.
        aspectRatio = typedArray.getFloat(0, 0.41f);
        autoLayout = typedArray.getBoolean(1, false);
        measureMode = typedArray.getInt(2, MEASURE_MODE_FIXED_WIDTH);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        switch (measureMode) {
            case MEASURE_MODE_FIXED_WIDTH:
                // Keeps the parent's width and truncates the product, e.g. width 500 and ratio
                // 0.41 give (int) 205.0 = 205.
                height = (int) (width * aspectRatio);
                break;
            case MEASURE_MODE_FIXED_HEIGHT:
                height = MeasureSpec.getSize(heightMeasureSpec);
                // Keeps the parent's height and divides, e.g. height 205 and ratio 0.41 give width
                // 500.
                width = (int) (height / aspectRatio);
                break;
            default:
                throw new IllegalStateException("Unknown measurement with ID " + measureMode);
        }
        // Both specs become EXACTLY, so the parent's mode (AT_MOST or UNSPECIFIED) is dropped and
        // only its size number is used.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the ratio of height to width for the view and re-lays it out when auto layout is on.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // With auto layout off, the new ratio waits for a measure pass that something else
        // requests.
        if (autoLayout) {
            requestLayout();
        }
    }

    /**
     * Returns the ratio of height to width for the view.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }
}
