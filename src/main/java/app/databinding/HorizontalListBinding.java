/*
 * Wraps the template_horizontal_dynamic_list_widget layout: a LinearLayout root containing a
 * HorizontalRecyclerView and a TitleWidget. inflate creates the tree and calls bind, which
 * resolves the two children by id and throws, naming the first one it cannot find. dynamicLayout
 * and getRoot return the same view.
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
import com.qualaro.widget.horizontalview.HorizontalRecyclerView;

public final class HorizontalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dynamicLayout;

  @NonNull
  public final HorizontalRecyclerView recyclerView;

  @NonNull
  public final TitleWidget titleWidget;

  private HorizontalListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dynamicLayout, @NonNull HorizontalRecyclerView recyclerView,
      @NonNull TitleWidget titleWidget) {
    this.rootView = rootView;
    this.dynamicLayout = dynamicLayout;
    this.recyclerView = recyclerView;
    this.titleWidget = titleWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.template_horizontal_dynamic_list_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view doubles as the dynamic layout
      LinearLayout dynamicLayout = (LinearLayout) rootView;

      id = R.id.rvDynamicList;
      HorizontalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Setting id before each lookup is what lets the error after the block name the view that
      // failed.
      id = R.id.twTitleWidget;
      TitleWidget titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      return new HorizontalListBinding((LinearLayout) rootView, dynamicLayout, recyclerView,
          titleWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
