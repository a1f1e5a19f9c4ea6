/*
 * View binding for the category grid widget layout, whose root is a LinearLayout holding a title
 * widget and a category grid. inflate builds the layout and hands the root to bind. bind looks up
 * both children by ID and throws with the missing view's resource name if either is absent.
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
import com.qualaro.widget.categorygrid.CategoryGridView;

public final class CategoryGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleWidget titleWidget;

  @NonNull
  public final CategoryGridView categoryGrid;

  private CategoryGridBinding(@NonNull LinearLayout rootView, @NonNull TitleWidget titleWidget,
      @NonNull CategoryGridView categoryGrid) {
    this.rootView = rootView;
    this.titleWidget = titleWidget;
    this.categoryGrid = categoryGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.template_category_grid_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryGridBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's ID, which
    // the error below names.
    missingId: {
      id = R.id.twTitleWidget;
      TitleWidget titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      id = R.id.categoryGrid;
      CategoryGridView categoryGrid = ViewBindings.findChildViewById(rootView, id);
      if (categoryGrid == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new CategoryGridBinding((LinearLayout) rootView, titleWidget, categoryGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
