/*
 * A ViewPager that shows a list of DynamicObject slides as center-cropped images loaded with Glide
 * and reports a tap on a slide to a listener. bind replaces the slide list and installs a new
 * adapter; onMeasure sets the pager's height from the first slide's aspect ratio.
 */
package com.qualaro.widget.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.qualaro.model.DynamicObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CustomImageSlider extends ViewPager {

    public interface OnItemClickedListener {
        void onItemClicked(DynamicObject dynamicObject);
    }

    private List<DynamicObject> slides = new ArrayList<>();
    private OnItemClickedListener listener;

    public CustomImageSlider(Context context) {
        this(context, null);
    }

    public CustomImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Null becomes an empty list. A new SlideAdapter rebuilds the pages, and requestLayout is
     * needed because the height depends on the first slide.
     */
    public void bind(List<DynamicObject> slides, JSONObject config) {
        this.slides = slides != null ? slides : new ArrayList<>();
        setAdapter(new SlideAdapter());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: width 1000 with a first-slide ratio of 0.4 gives height 400. An empty list, or
        // a ratio of 0 or less, uses 0.5 and gives 500. The height is always passed as EXACTLY,
        // whatever the parent's height spec.
        double ratio = slides.isEmpty() ? 0 : slides.get(0).getAspectRatio();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * (ratio > 0 ? ratio : 0.5));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own ImageView, so a view matches only itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DynamicObject slide = slides.get(position);
            Glide.with(container.getContext()).load(slide.getImageUrl()).into(image);
            // The slide is captured when the page is created, so a tap reports the object bound at
            // that time.
            image.setOnClickListener(v -> {
                if (listener != null) listener.onItemClicked(slide);
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Called as the pager drops pages that have gone out of range; the ImageView itself is
            // the page object.
            container.removeView((View) object);
        }
    }
}
