package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualaro.image.QualaroImageView;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.customWidget.contactforprice.ContactForPriceWidget;
import com.qualaro.widget.other.FontButton;
import com.qualaro.widget.other.FontTextView;

public abstract class TemplateProductWidgetBinding extends ViewDataBinding {
  @NonNull
  public final CardView addCardView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FontTextView productTitle;

  @NonNull
  public final FontButton add;

  @NonNull
  public final ContactForPriceWidget contactForPriceWidget;

  @NonNull
  public final CardView discountCardView;

  @NonNull
  public final RelativeLayout discountLayout;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView ivWishList;

  @NonNull
  public final ImageView ivshare;

  @NonNull
  public final ImageView onlineStoreCartIcon;

  @NonNull
  public final ImageView ratingImageView;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final LinearLayoutCompat llpricelist;

  @NonNull
  public final LinearLayoutCompat qtyLayout;

  @NonNull
  public final LinearLayout dynamicLayout;

  @NonNull
  public final ConstraintLayout productItemParent;

  @NonNull
  public final LinearLayout productReviewLayout;

  @NonNull
  public final LinearLayout footerlayout;

  @NonNull
  public final QualaroImageView productDimension;

  @NonNull
  public final RelativeLayout layoutTagline;

  @NonNull
  public final RelativeLayout ribbonLayout;

  @NonNull
  public final RelativeLayout stockLayout;

  @NonNull
  public final FontTextView productName;

  @NonNull
  public final FontTextView productDescription;

  @NonNull
  public final FontTextView productBrand;

  @NonNull
  public final FontTextView productOldPrice;

  @NonNull
  public final FontTextView productPrice;

  @NonNull
  public final FontTextView ratingTextView;

  @NonNull
  public final FontTextView reviewTextView;

  @NonNull
  public final FontTextView SKU;

  @NonNull
  public final FontTextView tvStock;

  @NonNull
  public final FontTextView tvDiscount;

  @NonNull
  public final FontTextView tvShipping;

  @NonNull
  public final FontTextView tvTax;

  @NonNull
  public final FontTextView tvUnit;

  @NonNull
  public final ImageView verifiedBadgeImageView;

  @NonNull
  public final RelativeLayout layoutSKU;

  @Bindable
  protected Product2 mProduct;

  protected TemplateProductWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView addCardView, ImageView badgeImageView, ImageView imageView,
      FontTextView productTitle, FontButton add, ContactForPriceWidget contactForPriceWidget,
      CardView discountCardView, RelativeLayout discountLayout, FrameLayout imageLayout,
      ImageView ivWishList, ImageView ivshare, ImageView onlineStoreCartIcon,
      ImageView ratingImageView, LinearLayout layoutText, LinearLayoutCompat llpricelist,
      LinearLayoutCompat qtyLayout, LinearLayout dynamicLayout, ConstraintLayout productItemParent,
      LinearLayout productReviewLayout, LinearLayout footerlayout, QualaroImageView productDimension,
      RelativeLayout layoutTagline, RelativeLayout ribbonLayout, RelativeLayout stockLayout,
      FontTextView productName, FontTextView productDescription, FontTextView productBrand,
      FontTextView productOldPrice, FontTextView productPrice, FontTextView ratingTextView,
      FontTextView reviewTextView, FontTextView SKU, FontTextView tvStock, FontTextView tvDiscount,
      FontTextView tvShipping, FontTextView tvTax, FontTextView tvUnit,
      ImageView verifiedBadgeImageView, RelativeLayout layoutSKU) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCardView = addCardView;
    this.badgeImageView = badgeImageView;
    this.imageView = imageView;
    this.productTitle = productTitle;
    this.add = add;
    this.contactForPriceWidget = contactForPriceWidget;
    this.discountCardView = discountCardView;
    this.discountLayout = discountLayout;
    this.imageLayout = imageLayout;
    this.ivWishList = ivWishList;
    this.ivshare = ivshare;
    this.onlineStoreCartIcon = onlineStoreCartIcon;
    this.ratingImageView = ratingImageView;
    this.layoutText = layoutText;
    this.llpricelist = llpricelist;
    this.qtyLayout = qtyLayout;
    this.dynamicLayout = dynamicLayout;
    this.productItemParent = productItemParent;
    this.productReviewLayout = productReviewLayout;
    this.footerlayout = footerlayout;
    this.productDimension = productDimension;
    this.layoutTagline = layoutTagline;
    this.ribbonLayout = ribbonLayout;
    this.stockLayout = stockLayout;
    this.productName = productName;
    this.productDescription = productDescription;
    this.productBrand = productBrand;
    this.productOldPrice = productOldPrice;
    this.productPrice = productPrice;
    this.ratingTextView = ratingTextView;
    this.reviewTextView = reviewTextView;
    this.SKU = SKU;
    this.tvStock = tvStock;
    this.tvDiscount = tvDiscount;
    this.tvShipping = tvShipping;
    this.tvTax = tvTax;
    this.tvUnit = tvUnit;
    this.verifiedBadgeImageView = verifiedBadgeImageView;
    this.layoutSKU = layoutSKU;
  }

  public abstract void setProduct(@Nullable Product2 product);

  @NonNull
  public static TemplateProductWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateProductWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TemplateProductWidgetBinding) ViewDataBinding.inflateInternal(inflater,
        com.makebeautyinternational.R.layout.template_product_widget, root, attachToRoot, component);
  }
}
