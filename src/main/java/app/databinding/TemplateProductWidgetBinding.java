/*
 * Declares the view references and the bindable product variable for a product-card layout, for
 * binding code to fill in and update. The protected constructor receives every view from a
 * subclass and stores it in a public final field, so callers reach views through these fields
 * instead of looking them up by id. The product to display lives in mProduct and is read through
 * getProduct, while writing it is left to a subclass through the abstract setProduct. The static
 * inflate methods build the layout and return it as this type, the three-argument form supplying
 * the default binding component.
 */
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

/**
 * Being abstract, this type is never created directly; the inflate methods return an instance
 * whose concrete class comes from the data binding runtime.
 */
public abstract class TemplateProductWidgetBinding extends ViewDataBinding {
  @NonNull
  public final CardView photoCard;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontButton addToCartButton;

  @NonNull
  public final ContactForPriceWidget contactPriceWidget;

  @NonNull
  public final CardView priceCard;

  @NonNull
  public final RelativeLayout discountLayout;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView wishButtonCenter;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView cartIcon;

  @NonNull
  public final ImageView ratingIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayoutCompat priceLayout;

  @NonNull
  public final LinearLayoutCompat quantityLayout;

  @NonNull
  public final LinearLayout variantLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout wishLayout;

  @NonNull
  public final LinearLayout footerlayout;

  @NonNull
  public final QualaroImageView productImage;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final RelativeLayout ribbonLayout;

  @NonNull
  public final RelativeLayout stockLayout;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final FontTextView descriptionText;

  @NonNull
  public final FontTextView brandText;

  @NonNull
  public final FontTextView originalPriceText;

  @NonNull
  public final FontTextView discountText;

  @NonNull
  public final FontTextView ratingTextView;

  @NonNull
  public final FontTextView reviewCountText;

  @NonNull
  public final FontTextView skuText;

  @NonNull
  public final FontTextView stockText;

  @NonNull
  public final FontTextView tvDiscount;

  @NonNull
  public final FontTextView shippingText;

  @NonNull
  public final FontTextView tvTax;

  @NonNull
  public final FontTextView unitText;

  @NonNull
  public final ImageView wishlistIcon;

  @NonNull
  public final RelativeLayout layoutSKU;

  /**
   * Marked bindable so changes to the product can be announced as a property change; it stays null
   * until a subclass sets it.
   */
  @Bindable
  protected Product2 mProduct;

  /**
   * Stores each view argument in its field; several fields have names unlike their parameters, so
   * the field a given argument lands in has to be read from the assignments below.
   */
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
    // The local field count tells the base class how many observable slots to reserve for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.photoCard = addCardView;
    this.badgeImage = badgeImageView;
    this.thumbnail = imageView;
    this.titleText = productTitle;
    this.addToCartButton = add;
    this.contactPriceWidget = contactForPriceWidget;
    this.priceCard = discountCardView;
    this.discountLayout = discountLayout;
    this.imageFrame = imageLayout;
    this.wishButtonCenter = ivWishList;
    this.shareIcon = ivshare;
    this.cartIcon = onlineStoreCartIcon;
    this.ratingIcon = ratingImageView;
    this.headerLayout = layoutText;
    this.priceLayout = llpricelist;
    this.quantityLayout = qtyLayout;
    this.variantLayout = dynamicLayout;
    this.contentLayout = productItemParent;
    this.wishLayout = productReviewLayout;
    this.footerlayout = footerlayout;
    this.productImage = productDimension;
    this.badgeLayout = layoutTagline;
    this.ribbonLayout = ribbonLayout;
    this.stockLayout = stockLayout;
    this.nameText = productName;
    this.descriptionText = productDescription;
    this.brandText = productBrand;
    this.originalPriceText = productOldPrice;
    // The view passed as productPrice is kept in the field named discountText.
    this.discountText = productPrice;
    this.ratingTextView = ratingTextView;
    this.reviewCountText = reviewTextView;
    this.skuText = SKU;
    this.stockText = tvStock;
    this.tvDiscount = tvDiscount;
    this.shippingText = tvShipping;
    this.tvTax = tvTax;
    this.unitText = tvUnit;
    // The view passed as verifiedBadgeImageView is kept in the field named wishlistIcon.
    this.wishlistIcon = verifiedBadgeImageView;
    this.layoutSKU = layoutSKU;
  }

  /**
   * Each subclass decides how the new product is stored and which views get refreshed.
   */
  public abstract void setProduct(@Nullable Product2 product);

  @Nullable
  public Product2 getProduct() {
    return mProduct;
  }

  @NonNull
  public static TemplateProductWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateProductWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the product-card layout resource and returns its binding; the cast
    // to this type assumes the layout is bound to a subclass of this class.
    return (TemplateProductWidgetBinding) ViewDataBinding.inflateInternal(inflater,
        com.makebeautyinternational.R.layout.template_product_widget, root, attachToRoot, component);
  }
}
