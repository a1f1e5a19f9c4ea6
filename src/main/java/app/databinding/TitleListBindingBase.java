/*
 * Abstract data-binding holder for the title-and-list layout, which exposes its title widget and
 * list view as final fields. Callers get an instance through inflate. It asks the data-binding
 * runtime to inflate R.layout.template_title_list_widget with the default binding component, and
 * the runtime supplies the concrete subclass, whose constructor hands the two views up here.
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
import com.qualaro.widget.verticallist.simplelist.SimpleListView;

public abstract class TitleListBindingBase extends ViewDataBinding {
  @NonNull
  public final TitleWidget titleWidget;

  @NonNull
  public final SimpleListView categoryListView;

  protected TitleListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TitleWidget titleWidget, SimpleListView categoryListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleWidget = titleWidget;
    this.categoryListView = categoryListView;
  }

  @NonNull
  public static TitleListBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed through unchanged, so with true the inflated root is also added to
    // parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.template_title_list_widget, parent,
        attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
