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
  public final CustomMaterialButton buttonPrimary;

  @NonNull
  public final CustomMaterialButton buttonSecondary;

  @NonNull
  public final QualaroImageView productImage;

  @NonNull
  public final LinearLayoutCompat productCardLayout;

  @NonNull
  public final LinearLayoutCompat sellingPriceLayout;

  @NonNull
  public final LinearLayoutCompat buyNowLayout;

  @NonNull
  public final LottieAnimationView wishlistAnimation;

  @NonNull
  public final RelativeLayout wishlistLayout;

  @NonNull
  public final CustomTextView productNameText;

  @NonNull
  public final CustomTextView sellingPriceText;

  @NonNull
  public final CustomTextView retailPriceText;

  @NonNull
  public final CustomTextView discountText;

  @Bindable
  protected ReplayProductAdapter viewModel;

  @Bindable
  protected ProductsItem item;

  protected ReplayProductCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMaterialButton buttonPrimary, CustomMaterialButton buttonSecondary,
      QualaroImageView productImage, LinearLayoutCompat productCardLayout,
      LinearLayoutCompat sellingPriceLayout, LinearLayoutCompat buyNowLayout,
      LottieAnimationView wishlistAnimation, RelativeLayout wishlistLayout,
      CustomTextView productNameText, CustomTextView sellingPriceText,
      CustomTextView retailPriceText, CustomTextView discountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.productImage = productImage;
    this.productCardLayout = productCardLayout;
    this.sellingPriceLayout = sellingPriceLayout;
    this.buyNowLayout = buyNowLayout;
    this.wishlistAnimation = wishlistAnimation;
    this.wishlistLayout = wishlistLayout;
    this.productNameText = productNameText;
    this.sellingPriceText = sellingPriceText;
    this.retailPriceText = retailPriceText;
    this.discountText = discountText;
  }

  public abstract void setViewModel(@Nullable ReplayProductAdapter viewModel);

  public abstract void setItem(@Nullable ProductsItem item);

  @Nullable
  public ProductsItem getItem() {
    return item;
  }
}
