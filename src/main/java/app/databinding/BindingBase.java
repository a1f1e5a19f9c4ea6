/*
 * Abstract data-binding base for the replay live-video player layout. It exposes each view of the
 * layout as a public final field and has one bindable fragment variable. A concrete subclass
 * passes the views to the constructor and implements setFragment. The views cover the player close
 * and buy controls, a product card with name, image and prices, cart and hold counters, replay
 * labels and a viewer count.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.fragment.ZenbefenReplayLiveVideoFragment;

public abstract class BindingBase extends ViewDataBinding {
  @NonNull
  public final CustomMaterialButton btnPlayerBuy;

  @NonNull
  public final AppCompatImageButton btnPlayerClose;

  /**
   * Typed as MotionLayout, so callers can run its transitions through this reference.
   */
  @NonNull
  public final MotionLayout clCustomPlayerButton;

  @NonNull
  public final ConstraintLayout clProductCardView;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatImageView imgCartBagReplay;

  @NonNull
  public final AppCompatImageView imgCartHold;

  @NonNull
  public final AppCompatImageView imgPlayerProduct;

  @NonNull
  public final AppCompatImageView imgProductBagReplay;

  @NonNull
  public final LinearLayoutCompat llCartHold;

  @NonNull
  public final LinearLayoutCompat llCartReplay;

  @NonNull
  public final LinearLayoutCompat llPlayerBuyNow;

  @NonNull
  public final LinearLayoutCompat llPlayerSellingPrice;

  @NonNull
  public final LinearLayoutCompat llProductCardView;

  @NonNull
  public final LinearLayoutCompat llProductReplay;

  @NonNull
  public final LinearLayoutCompat llReplayCountTime;

  /**
   * Typed as ExoPlayer's StyledPlayerView, so callers can attach a player and reach its playback
   * controls through this field.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final RelativeLayout rlBackBtnCount;

  @NonNull
  public final RelativeLayout rlPlayerClose;

  @NonNull
  public final CustomTextView tvCartHoldLabel;

  @NonNull
  public final CustomTextView tvPlayerDiscount;

  @NonNull
  public final CustomTextView tvPlayerProductName;

  @NonNull
  public final CustomTextView tvPlayerRetailPrice;

  @NonNull
  public final CustomTextView tvPlayerSellingPrice;

  @NonNull
  public final CustomTextView tvReplayLabel;

  @NonNull
  public final CustomTextView tvReplayLiveVideoCartCount;

  @NonNull
  public final CustomTextView tvReplayLiveVideoProductCount;

  @NonNull
  public final CustomTextView tvRewyndCartHoldCount;

  @NonNull
  public final CustomTextView tvViewerCount;

  /**
   * Bindable variable that the layout's expressions can read. It is protected, so outside code
   * assigns it through setFragment.
   */
  @Bindable
  protected ZenbefenReplayLiveVideoFragment fragment;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. Each view
   * argument is stored in the field of the same name exactly as given.
   */
  protected BindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMaterialButton btnPlayerBuy, AppCompatImageButton btnPlayerClose,
      MotionLayout clCustomPlayerButton, ConstraintLayout clProductCardView,
      AppCompatImageView backImage, AppCompatImageView imgCartBagReplay,
      AppCompatImageView imgCartHold, AppCompatImageView imgPlayerProduct,
      AppCompatImageView imgProductBagReplay, LinearLayoutCompat llCartHold,
      LinearLayoutCompat llCartReplay, LinearLayoutCompat llPlayerBuyNow,
      LinearLayoutCompat llPlayerSellingPrice, LinearLayoutCompat llProductCardView,
      LinearLayoutCompat llProductReplay, LinearLayoutCompat llReplayCountTime,
      StyledPlayerView playerView, RelativeLayout rlBackBtnCount, RelativeLayout rlPlayerClose,
      CustomTextView tvCartHoldLabel, CustomTextView tvPlayerDiscount,
      CustomTextView tvPlayerProductName, CustomTextView tvPlayerRetailPrice,
      CustomTextView tvPlayerSellingPrice, CustomTextView tvReplayLabel,
      CustomTextView tvReplayLiveVideoCartCount, CustomTextView tvReplayLiveVideoProductCount,
      CustomTextView tvRewyndCartHoldCount, CustomTextView tvViewerCount) {
    // Java requires the superclass call first, so the root and component reach ViewDataBinding
    // before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlayerBuy = btnPlayerBuy;
    this.btnPlayerClose = btnPlayerClose;
    this.clCustomPlayerButton = clCustomPlayerButton;
    this.clProductCardView = clProductCardView;
    this.backImage = backImage;
    this.imgCartBagReplay = imgCartBagReplay;
    this.imgCartHold = imgCartHold;
    this.imgPlayerProduct = imgPlayerProduct;
    this.imgProductBagReplay = imgProductBagReplay;
    this.llCartHold = llCartHold;
    this.llCartReplay = llCartReplay;
    this.llPlayerBuyNow = llPlayerBuyNow;
    this.llPlayerSellingPrice = llPlayerSellingPrice;
    this.llProductCardView = llProductCardView;
    this.llProductReplay = llProductReplay;
    this.llReplayCountTime = llReplayCountTime;
    this.playerView = playerView;
    this.rlBackBtnCount = rlBackBtnCount;
    this.rlPlayerClose = rlPlayerClose;
    this.tvCartHoldLabel = tvCartHoldLabel;
    this.tvPlayerDiscount = tvPlayerDiscount;
    this.tvPlayerProductName = tvPlayerProductName;
    this.tvPlayerRetailPrice = tvPlayerRetailPrice;
    this.tvPlayerSellingPrice = tvPlayerSellingPrice;
    this.tvReplayLabel = tvReplayLabel;
    this.tvReplayLiveVideoCartCount = tvReplayLiveVideoCartCount;
    this.tvReplayLiveVideoProductCount = tvReplayLiveVideoProductCount;
    this.tvRewyndCartHoldCount = tvRewyndCartHoldCount;
    this.tvViewerCount = tvViewerCount;
  }

  public abstract void setFragment(@Nullable ZenbefenReplayLiveVideoFragment fragment);
}
