/*
 * Declares the typed view fields of the product slider layout (a LinearLayout container, a
 * RecyclerView and a TitleViewAllWidget) and factory methods that inflate that layout. Both
 * inflate overloads go through ViewDataBinding.inflateInternal and cast the result. The concrete
 * class returned is therefore whichever binding the data binding mapper registers for
 * template_product_slider_widget.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.TitleViewAllWidget;

public abstract class ProductSliderWidgetBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleViewAllWidget titleViewAll;

  /**
   * Only stores the views; subclasses find them and must pass them in this order.
   */
  protected ProductSliderWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, RecyclerView recyclerView, TitleViewAllWidget titleViewAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleViewAll = titleViewAll;
  }

  @NonNull
  public static ProductSliderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductSliderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through, so with true the inflated layout is added to root. The cast
    // throws if the layout maps to a binding that is not a ProductSliderWidgetBinding.
    return (ProductSliderWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.template_product_slider_widget, root, attachToRoot, component);
  }

}
