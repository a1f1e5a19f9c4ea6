/*
 * Resolves every view of the rewards screen layout into final fields once, so later code reads
 * them directly. inflate creates the tree and delegates to bind. bind looks up each view by id in
 * a fixed order, reuses the root itself for rootContainer, and either builds the binding or throws
 * naming the first id it could not find. Instances are immutable after construction and carry no
 * state beyond these view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

public final class RewardsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it, and rootContainer
   * refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final RecyclerView creditHistoryList;

  @NonNull
  public final FontTextView creditHistoryTextview;

  @NonNull
  public final FontTextView creditHistoryTextviewTitle;

  /**
   * The current, earned and spent credit groups each have matching Layout, Container, image and
   * text fields of repeated types, so each field must stay paired with its own id in bind.
   */
  @NonNull
  public final ConstraintLayout currentCreditLayout;

  @NonNull
  public final FontTextView currentCreditTextview;

  @NonNull
  public final ConstraintLayout currentCreditsContainer;

  @NonNull
  public final FontTextView currentCreditsStaticText;

  @NonNull
  public final ConstraintLayout earnedCreditContainer;

  @NonNull
  public final ConstraintLayout earnedCreditLayout;

  @NonNull
  public final FontTextView earnedCreditTextview;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyRewardFrame;

  @NonNull
  public final ImageView emptyRewardImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imgCurrentCredit;

  @NonNull
  public final ImageView imgEarnedCredit;

  @NonNull
  public final ImageView imgSpentCredit;

  @NonNull
  public final ConstraintLayout masterLayout;

  @NonNull
  public final ConstraintLayout rewardsLayout;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same instance as
   * rootView and as the value of getRoot.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout spentCreditContainer;

  @NonNull
  public final ConstraintLayout spentCreditLayout;

  @NonNull
  public final FontTextView spentCreditTextview;

  /**
   * The only LinearLayout field. findChildViewById is generic, so if the layout declares a
   * different type for this id, the assignment in bind throws ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final LinearLayout transactionHistoryContainer;

  @NonNull
  public final FontTextView tvEarnedCredit;

  @NonNull
  public final FontTextView tvSpentCredit;

  @NonNull
  public final FontTextView unsedDiscountTextview;

  /**
   * Receives views that bind has already found and checked for null. Many parameters share the
   * type ConstraintLayout or FontTextView, so a swapped argument in bind would still compile; the
   * argument order there must match this list exactly.
   */
  private RewardsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backArrow,
      @NonNull RecyclerView creditHistoryList, @NonNull FontTextView creditHistoryTextview,
      @NonNull FontTextView creditHistoryTextviewTitle,
      @NonNull ConstraintLayout currentCreditLayout,
      @NonNull FontTextView currentCreditTextview,
      @NonNull ConstraintLayout currentCreditsContainer,
      @NonNull FontTextView currentCreditsStaticText,
      @NonNull ConstraintLayout earnedCreditContainer,
      @NonNull ConstraintLayout earnedCreditLayout, @NonNull FontTextView earnedCreditTextview,
      @NonNull ConstraintLayout emptyLayout, @NonNull ConstraintLayout emptyRewardFrame,
      @NonNull ImageView emptyRewardImage, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView imgCurrentCredit, @NonNull ImageView imgEarnedCredit,
      @NonNull ImageView imgSpentCredit, @NonNull ConstraintLayout masterLayout,
      @NonNull ConstraintLayout rewardsLayout, @NonNull ConstraintLayout rootContainer,
      @NonNull ConstraintLayout spentCreditContainer,
      @NonNull ConstraintLayout spentCreditLayout, @NonNull FontTextView spentCreditTextview,
      @NonNull LinearLayout transactionHistoryContainer, @NonNull FontTextView tvEarnedCredit,
      @NonNull FontTextView tvSpentCredit, @NonNull FontTextView unsedDiscountTextview) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.creditHistoryList = creditHistoryList;
    this.creditHistoryTextview = creditHistoryTextview;
    this.creditHistoryTextviewTitle = creditHistoryTextviewTitle;
    this.currentCreditLayout = currentCreditLayout;
    this.currentCreditTextview = currentCreditTextview;
    this.currentCreditsContainer = currentCreditsContainer;
    this.currentCreditsStaticText = currentCreditsStaticText;
    this.earnedCreditContainer = earnedCreditContainer;
    this.earnedCreditLayout = earnedCreditLayout;
    this.earnedCreditTextview = earnedCreditTextview;
    this.emptyLayout = emptyLayout;
    this.emptyRewardFrame = emptyRewardFrame;
    this.emptyRewardImage = emptyRewardImage;
    this.headerLayout = headerLayout;
    this.imgCurrentCredit = imgCurrentCredit;
    this.imgEarnedCredit = imgEarnedCredit;
    this.imgSpentCredit = imgSpentCredit;
    this.masterLayout = masterLayout;
    this.rewardsLayout = rewardsLayout;
    this.rootContainer = rootContainer;
    this.spentCreditContainer = spentCreditContainer;
    this.spentCreditLayout = spentCreditLayout;
    this.spentCreditTextview = spentCreditTextview;
    this.transactionHistoryContainer = transactionHistoryContainer;
    this.tvEarnedCredit = tvEarnedCredit;
    this.tvSpentCredit = tvSpentCredit;
    this.unsedDiscountTextview = unsedDiscountTextview;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout params but makes inflate return the fragment_rewards
    // root rather than parent, which is what bind expects. If attachToParent is true, parent must
    // not be null since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the break leaves this as the id
    // reported in the exception.
    int id;
    // Each of the 27 lookups below either succeeds or breaks out of this block. Only a full pass
    // reaches the return, so a constructed binding never holds a null view. Because checks run in
    // order, the message names only the earliest missing view; fixing it may expose the next.
    missingId: {
      id = R.id.backArrow;
      // Each lookup searches under rootView by id. A view with the right id but the wrong class
      // fails with ClassCastException here, not with the missing-id message.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.creditHistoryList;
      RecyclerView creditHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (creditHistoryList == null) {
        break missingId;
      }

      id = R.id.creditHistoryTextview;
      FontTextView creditHistoryTextview = ViewBindings.findChildViewById(rootView, id);
      if (creditHistoryTextview == null) {
        break missingId;
      }

      id = R.id.creditHistoryTextviewTitle;
      FontTextView creditHistoryTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditHistoryTextviewTitle == null) {
        break missingId;
      }

      id = R.id.currentCreditLayout;
      ConstraintLayout currentCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentCreditLayout == null) {
        break missingId;
      }

      id = R.id.currentCreditTextview;
      FontTextView currentCreditTextview = ViewBindings.findChildViewById(rootView, id);
      if (currentCreditTextview == null) {
        break missingId;
      }

      id = R.id.currentCreditsContainer;
      ConstraintLayout currentCreditsContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentCreditsContainer == null) {
        break missingId;
      }

      id = R.id.currentCreditsStaticText;
      FontTextView currentCreditsStaticText = ViewBindings.findChildViewById(rootView, id);
      if (currentCreditsStaticText == null) {
        break missingId;
      }

      id = R.id.earnedCreditContainer;
      ConstraintLayout earnedCreditContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnedCreditContainer == null) {
        break missingId;
      }

      id = R.id.earnedCreditLayout;
      ConstraintLayout earnedCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (earnedCreditLayout == null) {
        break missingId;
      }

      id = R.id.earnedCreditTextview;
      FontTextView earnedCreditTextview = ViewBindings.findChildViewById(rootView, id);
      if (earnedCreditTextview == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyRewardFrame;
      ConstraintLayout emptyRewardFrame = ViewBindings.findChildViewById(rootView, id);
      if (emptyRewardFrame == null) {
        break missingId;
      }

      id = R.id.emptyRewardImage;
      ImageView emptyRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyRewardImage == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgCurrentCredit;
      ImageView imgCurrentCredit = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentCredit == null) {
        break missingId;
      }

      id = R.id.imgEarnedCredit;
      ImageView imgEarnedCredit = ViewBindings.findChildViewById(rootView, id);
      if (imgEarnedCredit == null) {
        break missingId;
      }

      id = R.id.imgSpentCredit;
      ImageView imgSpentCredit = ViewBindings.findChildViewById(rootView, id);
      if (imgSpentCredit == null) {
        break missingId;
      }

      id = R.id.masterLayout;
      ConstraintLayout masterLayout = ViewBindings.findChildViewById(rootView, id);
      if (masterLayout == null) {
        break missingId;
      }

      id = R.id.rewardsLayout;
      ConstraintLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      // No id is assigned before this cast, so if the root is not a ConstraintLayout, a
      // ClassCastException escapes directly. Any later missing view still reports its own id
      // because id is reassigned below.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.spentCreditContainer;
      ConstraintLayout spentCreditContainer = ViewBindings.findChildViewById(rootView, id);
      if (spentCreditContainer == null) {
        break missingId;
      }

      id = R.id.spentCreditLayout;
      ConstraintLayout spentCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (spentCreditLayout == null) {
        break missingId;
      }

      id = R.id.spentCreditTextview;
      FontTextView spentCreditTextview = ViewBindings.findChildViewById(rootView, id);
      if (spentCreditTextview == null) {
        break missingId;
      }

      id = R.id.transactionHistoryContainer;
      LinearLayout transactionHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryContainer == null) {
        break missingId;
      }

      id = R.id.tvEarnedCredit;
      FontTextView tvEarnedCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnedCredit == null) {
        break missingId;
      }

      id = R.id.tvSpentCredit;
      FontTextView tvSpentCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpentCredit == null) {
        break missingId;
      }

      id = R.id.unsedDiscountTextview;
      FontTextView unsedDiscountTextview = ViewBindings.findChildViewById(rootView, id);
      if (unsedDiscountTextview == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found a view. rootView is cast again here and is also
      // passed as rootContainer, so both fields end up referring to the same root object.
      return new RewardsBinding((ConstraintLayout) rootView, backArrow, creditHistoryList,
          creditHistoryTextview, creditHistoryTextviewTitle, currentCreditLayout,
          currentCreditTextview, currentCreditsContainer, currentCreditsStaticText,
          earnedCreditContainer, earnedCreditLayout, earnedCreditTextview, emptyLayout,
          emptyRewardFrame, emptyRewardImage, headerLayout, imgCurrentCredit, imgEarnedCredit,
          imgSpentCredit, masterLayout, rewardsLayout, rootContainer, spentCreditContainer,
          spentCreditLayout, spentCreditTextview, transactionHistoryContainer, tvEarnedCredit,
          tvSpentCredit, unsedDiscountTextview);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // emptyLayout is absent, id still holds R.id.emptyLayout and the message ends with
    // ":id/emptyLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
