/*
 * Concrete binding for the product widget template that maps 39 views and holds a product
 * variable, but binds no data into them. A static table gives each view ID a slot from 1 to 38,
 * and mapBindings fills an array from that table with the root at slot 0. The constructor casts
 * each slot to its view type and passes it to the TemplateProductWidgetBinding superclass.
 * setProduct stores the product and marks it dirty, yet executeBindings only clears the flags, so
 * no view changes in response to the product.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;
import com.qualaro.model.Product2;

public class TemplateProductWidgetBindingImpl extends TemplateProductWidgetBinding {

    /**
     * No included layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps each view ID to its slot in the bindings array; slot 0 has no entry because it is
        // the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.photoCard, 1);
        viewsWithIds.put(R.id.badgeImage, 2);
        viewsWithIds.put(R.id.thumbnail, 3);
        viewsWithIds.put(R.id.titleText, 4);
        viewsWithIds.put(R.id.addToCartButton, 5);
        viewsWithIds.put(R.id.contactPriceWidget, 6);
        viewsWithIds.put(R.id.priceCard, 7);
        viewsWithIds.put(R.id.discountLayout, 8);
        viewsWithIds.put(R.id.imageFrame, 9);
        viewsWithIds.put(R.id.wishButtonCenter, 10);
        viewsWithIds.put(R.id.shareIcon, 11);
        viewsWithIds.put(R.id.cartIcon, 12);
        viewsWithIds.put(R.id.ratingIcon, 13);
        viewsWithIds.put(R.id.headerLayout, 14);
        viewsWithIds.put(R.id.priceLayout, 15);
        viewsWithIds.put(R.id.quantityLayout, 16);
        viewsWithIds.put(R.id.variantLayout, 17);
        viewsWithIds.put(R.id.wishLayout, 18);
        viewsWithIds.put(R.id.footerlayout, 19);
        viewsWithIds.put(R.id.productImage, 20);
        viewsWithIds.put(R.id.badgeLayout, 21);
        viewsWithIds.put(R.id.ribbonLayout, 22);
        viewsWithIds.put(R.id.stockLayout, 23);
        viewsWithIds.put(R.id.secondaryDiscountText, 24);
        viewsWithIds.put(R.id.descriptionText, 25);
        viewsWithIds.put(R.id.brandText, 26);
        viewsWithIds.put(R.id.originalPriceText, 27);
        viewsWithIds.put(R.id.discountText, 28);
        viewsWithIds.put(R.id.ratingTextView, 29);
        viewsWithIds.put(R.id.reviewCountText, 30);
        viewsWithIds.put(R.id.skuText, 31);
        viewsWithIds.put(R.id.stockText, 32);
        viewsWithIds.put(R.id.tvDiscount, 33);
        viewsWithIds.put(R.id.shippingText, 34);
        viewsWithIds.put(R.id.tvTax, 35);
        viewsWithIds.put(R.id.unitText, 36);
        viewsWithIds.put(R.id.wishlistIcon, 37);
        viewsWithIds.put(R.id.layoutSKU, 38);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll resets it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TemplateProductWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 slots: the root at 0 plus the 38 ID-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, viewsWithIds));
    }

    private TemplateProductWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the root
        // ConstraintLayout, bindings[0], comes between slots 17 and 18. A view of the wrong type
        // at any slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.qualaro.widget.other.FontTextView) bindings[4]
            , (com.qualaro.widget.other.FontButton) bindings[5]
            , (com.qualaro.robin.kotlin.customWidget.contactforprice.ContactForPriceWidget) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (com.qualaro.image.QualaroImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.qualaro.widget.other.FontTextView) bindings[24]
            , (com.qualaro.widget.other.FontTextView) bindings[25]
            , (com.qualaro.widget.other.FontTextView) bindings[26]
            , (com.qualaro.widget.other.FontTextView) bindings[27]
            , (com.qualaro.widget.other.FontTextView) bindings[28]
            , (com.qualaro.widget.other.FontTextView) bindings[29]
            , (com.qualaro.widget.other.FontTextView) bindings[30]
            , (com.qualaro.widget.other.FontTextView) bindings[31]
            , (com.qualaro.widget.other.FontTextView) bindings[32]
            , (com.qualaro.widget.other.FontTextView) bindings[33]
            , (com.qualaro.widget.other.FontTextView) bindings[34]
            , (com.qualaro.widget.other.FontTextView) bindings[35]
            , (com.qualaro.widget.other.FontTextView) bindings[36]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.RelativeLayout) bindings[38]
            );
        // Clears the binding tag on contentLayout; setRootTag then records this binding on the
        // root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-bind bit, kept apart from 0x1, which setProduct uses.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays pending after any setter or invalidate until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts no variable id; every call returns false, so a generic setVariable call never
        // sets the product.
        return false;
    }

    @Override
    public void setProduct(@Nullable Product2 product) {
        this.mProduct = product;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings reads no bits, so the new product changes
            // no view.
            mDirtyFlags |= 0x1L;
        }
        // Requests a rebind without notifyPropertyChanged, so property-change callbacks do not
        // hear of the new product.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind step; nothing from mProduct reaches the views.
            mDirtyFlags = 0;
        }
    }
}
