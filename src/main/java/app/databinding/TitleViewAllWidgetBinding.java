/*
 * Inflates template_title_viewall_widget and binds its ConstraintLayout root and four children: a
 * background line, a centered text, a title and a view-all text. bind checks bg_line,
 * center_textview, tv_title and tv_view_all in that order. It throws, naming the first missing id,
 * before any binding object is built. contentLayout is the root itself, so contentLayout and
 * getRoot return one object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

public final class TitleViewAllWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgLine;

  @NonNull
  public final FontTextView centerTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FontTextView titleView;

  @NonNull
  public final FontTextView viewAllText;

  private TitleViewAllWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull View bgLine,
      @NonNull FontTextView centerTextView, @NonNull ConstraintLayout contentLayout,
      @NonNull FontTextView titleView, @NonNull FontTextView viewAllText) {
    this.rootView = rootView;
    this.bgLine = bgLine;
    this.centerTextView = centerTextView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
    this.viewAllText = viewAllText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleViewAllWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent can provide layout params. addView runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.template_title_viewall_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleViewAllWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_line;
      View bgLine = ViewBindings.findChildViewById(rootView, id);
      if (bgLine == null) {
        break missingId;
      }

      id = R.id.center_textview;
      FontTextView centerTextView = ViewBindings.findChildViewById(rootView, id);
      if (centerTextView == null) {
        break missingId;
      }

      // The cast comes after two lookups. With a root that is not a ConstraintLayout, a missing
      // bg_line or center_textview still gives the NullPointerException; otherwise a
      // ClassCastException is thrown here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      FontTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The last lookup; if it succeeds, all four children and the root are known to be present.
      id = R.id.tv_view_all;
      FontTextView viewAllText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllText == null) {
        break missingId;
      }

      return new TitleViewAllWidgetBinding((ConstraintLayout) rootView, bgLine, centerTextView,
          contentLayout, titleView, viewAllText);
    }
    // id still holds the failing lookup. For example, it is tv_title when bg_line and
    // center_textview were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
