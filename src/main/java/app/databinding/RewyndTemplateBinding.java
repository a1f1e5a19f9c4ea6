/*
 * Inflates layout_rewynd_template and binds its LinearLayout root, a LinearLayoutCompat parent
 * view and a title widget. inflate creates the view detached, adds it to the parent only on
 * request, and then hands it to bind. bind looks each child up in order and throws on the first
 * one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget;

public final class RewyndTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat parentView;

  @NonNull
  public final TitleWidget titleWidget;

  private RewyndTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat parentView, @NonNull TitleWidget titleWidget) {
    this.rootView = rootView;
    this.parentView = parentView;
    this.titleWidget = titleWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewyndTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attachment
    // happens on the next lines only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rewynd_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewyndTemplateBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so the exception below names the first
    // missing view. If both views are absent, the message names llParentView.
    missingId: {
      id = R.id.llParentView;
      LinearLayoutCompat parentView = ViewBindings.findChildViewById(rootView, id);
      if (parentView == null) {
        break missingId;
      }

      id = R.id.twTitleWidget;
      TitleWidget titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new RewyndTemplateBinding((LinearLayout) rootView, parentView, titleWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
