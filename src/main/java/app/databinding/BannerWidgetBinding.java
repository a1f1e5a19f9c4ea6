/*
 * Holds typed references to a banner list and a title widget from the template_banner_widget
 * layout. Its static inflate methods build the concrete binding for that layout through
 * ViewDataBinding.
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
import com.qualaro.widget.verticallist.smartbanner.BannerImageListview;

public abstract class BannerWidgetBinding extends ViewDataBinding {
  @NonNull
  public final BannerImageListview bannerList;

  @NonNull
  public final TitleWidget titleWidget;

  /**
   * Passes component, root and local field count to ViewDataBinding first, then stores the two
   * views. Subclasses pass in views they took from the mapped layout.
   */
  protected BannerWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerImageListview bannerList, TitleWidget titleWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerList = bannerList;
    this.titleWidget = titleWidget;
  }

  @NonNull
  public static BannerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's app-wide default component, so this gives the same result as the
    // four-argument overload called with that value.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BannerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates template_banner_widget, attaching it to root only when attachToRoot
    // is true, and returns the binding cast to this type. component may be null.
    return ViewDataBinding.<BannerWidgetBinding>inflateInternal(inflater, R.layout.template_banner_widget, root, attachToRoot, component);
  }
}
