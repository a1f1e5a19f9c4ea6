/*
 * Holds typed references to the views of the review-file layout so callers skip repeated id
 * lookups. inflate builds the view tree and passes its root to bind. bind finds both child views
 * by id and throws with the resource name of the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.makebeautyinternational.R;

public final class ReviewFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPlayVideo;

  @NonNull
  public final ShapeableImageView reviewFileImage;

  private ReviewFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView playVideoIcon, @NonNull ShapeableImageView reviewFileImage) {
    this.rootView = rootView;
    this.ivPlayVideo = playVideoIcon;
    this.reviewFileImage = reviewFileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, but makes inflate
    // return the layout's own root instead of parent, which bind needs. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_review_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewFilesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the missing view. The fixed order means only the first gap is reported.
    missingId: {
      id = R.id.iv_play_video;
      AppCompatImageView playVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (playVideoIcon == null) {
        break missingId;
      }

      id = R.id.ivReviewFile;
      ShapeableImageView reviewFileImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewFileImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ReviewFilesBinding((ConstraintLayout) rootView, playVideoIcon, reviewFileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
