/*
 * Holds the views of a replay product card (buy and play buttons, product image, wishlist
 * animation, price and discount texts and their enclosing layouts) plus two bindable slots: a
 * ReplayProductAdapter and the ProductsItem shown. The subclass passes the views it finds to the
 * constructor and implements setViewModel and setItem. The getters return whatever those setters
 * last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.qualaro.image.QualaroImageView;
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;

import app.livevideo.ProductsItem;
import app.replay.product.ReplayProductAdapter;

public abstract class ReplayProductCardBinding extends ViewDataBinding {

  @NonNull
  public final CustomMaterialButton btnReplayBuy;

  @NonNull
  public final CustomMaterialButton btnReplayPlay;

  @NonNull
  public final QualaroImageView imgReplayProduct;

  @NonNull
  public final LinearLayoutCompat productCardLayout;

  @NonNull
  public final LinearLayoutCompat sellingPriceLayout;

  @NonNull
  public final LinearLayoutCompat buyNowLayout;

  @NonNull
  public final LottieAnimationView lottieButtonReplayProductWishlist;

  @NonNull
  public final RelativeLayout wishlistLayout;

  @NonNull
  public final CustomTextView tvReplayDiscount;

  @NonNull
  public final CustomTextView tvReplayLiveRetailPrice;

  @NonNull
  public final CustomTextView tvReplayProductName;

  @NonNull
  public final CustomTextView tvReplaySellingPrice;

  /**
   * Typed as ReplayProductAdapter; it is written through setViewModel and read back by
   * getViewModel.
   */
  @Bindable
  protected ReplayProductAdapter viewModel;

  /**
   * The product shown by this card; it may be null until setItem stores one.
   */
  @Bindable
  protected ProductsItem item;

  /**
   * Callers must pass views by parameter position; the parameter names differ from the field names
   * each one is stored in, so check the assignments below before reordering anything.
   */
  protected ReplayProductCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMaterialButton buttonPrimary, CustomMaterialButton buttonSecondary,
      QualaroImageView productImage, LinearLayoutCompat productCardLayout,
      LinearLayoutCompat sellingPriceLayout, LinearLayoutCompat buyNowLayout,
      LottieAnimationView wishlistAnimation, RelativeLayout wishlistLayout,
      CustomTextView productNameText, CustomTextView sellingPriceText,
      CustomTextView retailPriceText, CustomTextView discountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReplayBuy = buttonPrimary;
    this.btnReplayPlay = buttonSecondary;
    this.imgReplayProduct = productImage;
    this.productCardLayout = productCardLayout;
    this.sellingPriceLayout = sellingPriceLayout;
    this.buyNowLayout = buyNowLayout;
    this.lottieButtonReplayProductWishlist = wishlistAnimation;
    this.wishlistLayout = wishlistLayout;
    this.tvReplayDiscount = productNameText;
    this.tvReplayLiveRetailPrice = sellingPriceText;
    this.tvReplayProductName = retailPriceText;
    this.tvReplaySellingPrice = discountText;
  }

  /**
   * Both setters are left to the subclass, which stores the value in the protected field and
   * schedules whatever rebind it needs.
   */
  public abstract void setViewModel(@Nullable ReplayProductAdapter viewModel);

  public abstract void setItem(@Nullable ProductsItem item);

  @Nullable
  public ReplayProductAdapter getViewModel() {
    return viewModel;
  }

  /**
   * Returns the stored item, which may be null.
   */
  @Nullable
  public ProductsItem getItem() {
    return item;
  }
}
