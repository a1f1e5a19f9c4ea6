/*
 * Holds direct references to the views of one review-row layout so callers do not have to look
 * them up again. `inflate` builds the layout from `R.layout.layout_review_adapter_new_kt`, adds it
 * to the parent only if asked, then hands the new root to `bind`. `bind` looks up all eighteen
 * child views by ID in a fixed order. If any lookup fails, it throws a `NullPointerException`
 * naming the first ID not found; otherwise it passes every view to the private constructor, which
 * stores them in final fields. The root is cast to `ConstraintLayout` and returned by `getRoot`.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;
import com.qualaro.widget.other.CustomRatingBar;
import com.qualaro.widget.other.FontTextView;

public final class ReviewAdapterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through `getRoot`, which is how the `ViewBinding` contract hands
   * back the layout's outermost view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat llDownVote;

  @NonNull
  public final LinearLayoutCompat llUpVote;

  @NonNull
  public final CustomRatingBar productRatingBar;

  @NonNull
  public final FontTextView ratingCount;

  @NonNull
  public final ConstraintLayout ratingView;

  @NonNull
  public final FontTextView reviewDate;

  @NonNull
  public final FontTextView reviewDescription;

  @NonNull
  public final RecyclerView reviewFiles;

  @NonNull
  public final ConstraintLayout reviewFilesLayout;

  @NonNull
  public final ProgressBar reviewListProgressBar;

  @NonNull
  public final FontTextView reviewTitle;

  @NonNull
  public final LinearLayoutCompat reviewVoteLayout;

  /**
   * Filled from `tv_customername`, and `downVotesText`, `moreFilesText` and `upVotesText` also
   * carry names unlike their IDs, so trace these fields to the layout by ID, not by field name.
   */
  @NonNull
  public final FontTextView customerNameText;

  @NonNull
  public final CustomTextView downVotesText;

  @NonNull
  public final CustomTextView tvHelpful;

  @NonNull
  public final FontTextView moreFilesText;

  @NonNull
  public final CustomTextView upVotesText;

  @NonNull
  public final AppCompatImageView verifiedBuyer;

  /**
   * Only `bind` calls this, and only after every lookup returned non-null, so no field is ever
   * null. Arguments are matched by position and many share a type (`FontTextView`,
   * `CustomTextView`, `LinearLayoutCompat`), so swapping two of them still compiles but wires the
   * wrong view.
   */
  private ReviewAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llDownVote, @NonNull LinearLayoutCompat llUpVote,
      @NonNull CustomRatingBar productRatingBar, @NonNull FontTextView ratingCount,
      @NonNull ConstraintLayout ratingView, @NonNull FontTextView reviewDate,
      @NonNull FontTextView reviewDescription, @NonNull RecyclerView reviewFiles,
      @NonNull ConstraintLayout reviewFilesLayout, @NonNull ProgressBar reviewListProgressBar,
      @NonNull FontTextView reviewTitle, @NonNull LinearLayoutCompat reviewVoteLayout,
      @NonNull FontTextView tvCustomername, @NonNull CustomTextView tvDownVotes,
      @NonNull CustomTextView tvHelpful, @NonNull FontTextView tvMoreFiles,
      @NonNull CustomTextView tvUpVotes, @NonNull AppCompatImageView verifiedBuyer) {
    this.rootView = rootView;
    this.llDownVote = llDownVote;
    this.llUpVote = llUpVote;
    this.productRatingBar = productRatingBar;
    this.ratingCount = ratingCount;
    this.ratingView = ratingView;
    this.reviewDate = reviewDate;
    this.reviewDescription = reviewDescription;
    this.reviewFiles = reviewFiles;
    this.reviewFilesLayout = reviewFilesLayout;
    this.reviewListProgressBar = reviewListProgressBar;
    this.reviewTitle = reviewTitle;
    this.reviewVoteLayout = reviewVoteLayout;
    this.customerNameText = tvCustomername;
    this.downVotesText = tvDownVotes;
    this.tvHelpful = tvHelpful;
    this.moreFilesText = tvMoreFiles;
    this.upVotesText = tvUpVotes;
    this.verifiedBuyer = verifiedBuyer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so `LayoutInflater.inflate` returns the layout's
    // own root rather than the parent; `bind` needs that root, and the parent's layout params are
    // still applied during inflation.
    View root = inflater.inflate(R.layout.layout_review_adapter_new_kt, parent, false);
    // Attaching is done by hand after inflation; a caller passing `true` must also pass a non-null
    // parent, because `addView` is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // `inflate` and `bind` share one lookup path, so a layout missing any ID fails the same way
    // whichever entry point is used.
    return bind(root);
  }

  @NonNull
  public static ReviewAdapterBinding bind(@NonNull View rootView) {
    // After a failed lookup breaks out of the block, `id` still holds the ID that was being
    // searched, and that is the value the error message reports.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw at its end. A successful
    // pass never reaches the throw, because the block finishes with a `return`.
    missingId: {
      id = R.id.llDownVote;
      LinearLayoutCompat llDownVote = ViewBindings.findChildViewById(rootView, id);
      if (llDownVote == null) {
        break missingId;
      }

      id = R.id.llUpVote;
      LinearLayoutCompat llUpVote = ViewBindings.findChildViewById(rootView, id);
      if (llUpVote == null) {
        break missingId;
      }

      id = R.id.product_rating_bar;
      CustomRatingBar productRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (productRatingBar == null) {
        break missingId;
      }

      id = R.id.rating_count;
      FontTextView ratingCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.rating_view;
      ConstraintLayout ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = R.id.review_date;
      FontTextView reviewDate = ViewBindings.findChildViewById(rootView, id);
      if (reviewDate == null) {
        break missingId;
      }

      id = R.id.review_description;
      FontTextView reviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (reviewDescription == null) {
        break missingId;
      }

      id = R.id.review_files;
      RecyclerView reviewFiles = ViewBindings.findChildViewById(rootView, id);
      if (reviewFiles == null) {
        break missingId;
      }

      id = R.id.review_files_layout;
      ConstraintLayout reviewFilesLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewFilesLayout == null) {
        break missingId;
      }

      id = R.id.reviewListProgressBar;
      ProgressBar reviewListProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (reviewListProgressBar == null) {
        break missingId;
      }

      id = R.id.review_title;
      FontTextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.review_vote_layout;
      LinearLayoutCompat reviewVoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewVoteLayout == null) {
        break missingId;
      }

      id = R.id.tv_customername;
      FontTextView tvCustomername = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomername == null) {
        break missingId;
      }

      id = R.id.tvDownVotes;
      CustomTextView tvDownVotes = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVotes == null) {
        break missingId;
      }

      id = R.id.tvHelpful;
      CustomTextView tvHelpful = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpful == null) {
        break missingId;
      }

      id = R.id.tv_more_files;
      FontTextView tvMoreFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreFiles == null) {
        break missingId;
      }

      id = R.id.tvUpVotes;
      CustomTextView tvUpVotes = ViewBindings.findChildViewById(rootView, id);
      if (tvUpVotes == null) {
        break missingId;
      }

      id = R.id.verified_buyer;
      AppCompatImageView verifiedBuyer = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBuyer == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a `ConstraintLayout`; any other root
      // type would throw `ClassCastException` here, even though every child lookup had already
      // succeeded.
      return new ReviewAdapterBinding((ConstraintLayout) rootView, llDownVote, llUpVote,
          productRatingBar, ratingCount, ratingView, reviewDate, reviewDescription, reviewFiles,
          reviewFilesLayout, reviewListProgressBar, reviewTitle, reviewVoteLayout, tvCustomername,
          tvDownVotes, tvHelpful, tvMoreFiles, tvUpVotes, verifiedBuyer);
    }
    // `getResourceName` turns the int ID back into its resource name, so if `tvHelpful` were
    // absent the message would end with that view's qualified resource name rather than an opaque
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with some
    // views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
