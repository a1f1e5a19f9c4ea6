/*
 * Abstract binding for the template_header_widget layout that exposes its HeaderViewLayout; the
 * static inflate methods return whichever concrete binding the data binding library creates for
 * that layout.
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
import com.qualaro.widget.header.HeaderViewLayout;

public abstract class HeaderWidgetBinding extends ViewDataBinding {
  @NonNull
  public final HeaderViewLayout headerView;

  protected HeaderWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderViewLayout headerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
  }

  @NonNull
  public static HeaderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the application-wide default DataBindingComponent set through DataBindingUtil, which is
    // null if none was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // attachToParent is passed straight through, so the library does any attaching itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.template_header_widget, parent, attachToParent, component);
  }
}
