/*
 * Wraps the template_dynamic_widget layout, a LinearLayout root holding a nested LinearLayout and
 * a TitleWidget. inflate builds the view tree and hands it to bind, which finds both children by
 * id and throws if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget;

public final class DynamicWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dynamicLayout;

  @NonNull
  public final TitleWidget titleWidget;

  private DynamicWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dynamicLayout, @NonNull TitleWidget titleWidget) {
    this.rootView = rootView;
    this.dynamicLayout = dynamicLayout;
    this.titleWidget = titleWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; the view is added by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.template_dynamic_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so after a break the error names that view; for example, if
    // lLDynamicLayout is found but twTitleWidget is not, the message names twTitleWidget.
    missingId: {
      id = R.id.lLDynamicLayout;
      LinearLayout dynamicLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLayout == null) {
        break missingId;
      }

      id = R.id.twTitleWidget;
      TitleWidget titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new DynamicWidgetBinding((LinearLayout) rootView, dynamicLayout, titleWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
