/*
 * Declares typed fields for the image slider and title widget of a data-binding layout. The static
 * inflate methods have the data-binding runtime inflate the layout and create the concrete
 * binding, whose constructor fills these fields through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget;
import com.qualaro.widget.slider.CustomImageSlider;

public abstract class TemplateSliderBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageSlider imageSlider;

  @NonNull
  public final TitleWidget titleWidget;

  /**
   * _localFieldCount goes to the ViewDataBinding base, which uses it to size its tracking of
   * observed fields.
   */
  protected TemplateSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageSlider imageSlider, TitleWidget titleWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSlider = imageSlider;
    this.titleWidget = titleWidget;
  }

  @NonNull
  public static TemplateSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates template_slider_widget with the given root and attach flag, builds
    // the binding for it, and returns it cast to this type without a check.
    return ViewDataBinding.inflateInternal(inflater, R.layout.template_slider_widget, root, attachToRoot, component);
  }
}
