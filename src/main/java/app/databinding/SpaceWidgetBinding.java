/*
 * Exposes a container LinearLayout and a space view from template_space_widget, and inflates that
 * layout into its binding through two static methods.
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

import com.makebeautyinternational.R;

public abstract class SpaceWidgetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout spaceContainer;

  @NonNull
  public final View spaceView;

  /**
   * Both views come from the subclass's mapped array. They are stored after ViewDataBinding
   * records component, root and field count.
   */
  protected SpaceWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout spaceContainer, View spaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceContainer = spaceContainer;
    this.spaceView = spaceView;
  }

  @NonNull
  public static SpaceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpaceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates template_space_widget and casts the binding to this type. The view is attached to
    // root only when attachToRoot is true.
    return ViewDataBinding.<SpaceWidgetBinding>inflateInternal(inflater, R.layout.template_space_widget, root, attachToRoot, component);
  }
}
