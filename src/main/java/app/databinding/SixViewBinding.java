/*
 * Binds a ConstraintLayout root and six children found by the ids five, four, one, three,
 * three_one and two. bind tries the ids in that order and keeps the current one in id. As soon as
 * a lookup returns null, it leaves the labeled block and throws. contentLayout and the private
 * root field refer to the same object.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;

public final class SixViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View viewFive;

  @NonNull
  public final View viewFour;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewThree;

  @NonNull
  public final View viewThreeOne;

  @NonNull
  public final View viewTwo;

  private SixViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View viewFive, @NonNull View viewFour,
      @NonNull View viewOne, @NonNull View viewThree, @NonNull View viewThreeOne,
      @NonNull View viewTwo) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.viewFive = viewFive;
    this.viewFour = viewFour;
    this.viewOne = viewOne;
    this.viewThree = viewThree;
    this.viewThreeOne = viewThreeOne;
    this.viewTwo = viewTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SixViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as contentLayout. Because it is cast first, a root that is not a
      // ConstraintLayout fails with a ClassCastException before any child lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Each id is assigned before its lookup, so a missing view is reported by its own id. For
      // example, if four and two are both missing, the message names four, because four is checked
      // first.
      id = R.id.five;
      View viewFive = ViewBindings.findChildViewById(rootView, id);
      if (viewFive == null) {
        break missingId;
      }

      id = R.id.four;
      View viewFour = ViewBindings.findChildViewById(rootView, id);
      if (viewFour == null) {
        break missingId;
      }

      id = R.id.one;
      View viewOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.three;
      View viewThree = ViewBindings.findChildViewById(rootView, id);
      if (viewThree == null) {
        break missingId;
      }

      id = R.id.three_one;
      View viewThreeOne = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeOne == null) {
        break missingId;
      }

      id = R.id.two;
      View viewTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      // The root is passed twice, once as the root view and once as contentLayout.
      return new SixViewBinding((ConstraintLayout) rootView, contentLayout, viewFive, viewFour,
          viewOne, viewThree, viewThreeOne, viewTwo);
    }
    // getResourceName turns the int id into a readable name for the message. The exception is a
    // NullPointerException even though no null is dereferenced here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
