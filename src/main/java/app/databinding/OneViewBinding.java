/*
 * Binds a layout whose root is a ConstraintLayout and that must contain a child with id one. If
 * the child is absent, it throws with that id's resource name.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;

public final class OneViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View oneView;

  private OneViewBinding(@NonNull ConstraintLayout rootView, @NonNull View oneView) {
    this.rootView = rootView;
    this.oneView = oneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searches the root's children. A null result leaves the labeled block with id set to
      // R.id.one, which leads to the throw below.
      View oneView = ViewBindings.findChildViewById(rootView, R.id.one);
      if (oneView == null) {
        id = R.id.one;
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown.
      return new OneViewBinding((ConstraintLayout) rootView, oneView);
    }
    // Turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
