/*
 * Binds a replay product card layout to an adapter and a product item, and routes clicks on its
 * play and buy buttons to that adapter. The constructor collects the layout's views into fields,
 * creates two numbered click listeners and marks the whole binding dirty. The setters raise dirty
 * bits and request a rebind, and executeBindings clears the bits, attaching the listeners only
 * when the full-invalidate bit is set. A click reaches onClick with its listener's number, which
 * chooses the adapter method to run with the current item. The dirty-flag word is shared between
 * these methods and is guarded by synchronizing on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.makebeautyinternational.R;
import callback.AddAddressClickListener;
import com.qualaro.image.QualaroImageView;
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;

import app.livevideo.ProductsItem;
import app.replay.product.ReplayProductAdapter;

public class ReplayProductCardBindingImpl extends ReplayProductCardBinding implements AddAddressClickListener.ClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Each entry pairs a view id with its slot in the array that mapBindings fills. Slots 0 to
        // 2 (the root and the two buttons) are not listed here because they are found by their
        // tags.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.llReplayProductCardView, 3);
        viewsWithIds.put(R.id.imgReplayProduct, 4);
        viewsWithIds.put(R.id.rlReplayWishList, 5);
        viewsWithIds.put(R.id.tvReplayProductName, 6);
        viewsWithIds.put(R.id.lottieButtonReplayProductWishlist, 7);
        viewsWithIds.put(R.id.llReplaySellingPrice, 8);
        viewsWithIds.put(R.id.tvReplaySellingPrice, 9);
        viewsWithIds.put(R.id.tvReplayLiveRetailPrice, 10);
        viewsWithIds.put(R.id.tvReplayDiscount, 11);
        viewsWithIds.put(R.id.llReplayBuyNowOrPlay, 12);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ReplayProductCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, covering slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, viewsWithIds));
    }
    private ReplayProductCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomMaterialButton) bindings[2]
            , (CustomMaterialButton) bindings[1]
            , (QualaroImageView) bindings[4]
            , (LinearLayoutCompat) bindings[3]
            , (LinearLayoutCompat) bindings[8]
            , (LinearLayoutCompat) bindings[12]
            , (LottieAnimationView) bindings[7]
            , (RelativeLayout) bindings[5]
            , (CustomTextView) bindings[11]
            , (CustomTextView) bindings[10]
            , (CustomTextView) bindings[6]
            , (CustomTextView) bindings[9]
            );
        // The tags used to find these views are cleared once the views are stored, so they no
        // longer carry binding markers.
        this.btnReplayBuy.setTag(null);
        this.btnReplayPlay.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The numbers given here come back to onClick as viewId: 1 means the play button and 2
        // means the buy button.
        mCallback2 = new AddAddressClickListener(this, 2);
        mCallback1 = new AddAddressClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x4 rather than OR-ing it in, so pending 0x1 or 0x2 bits are
                // dropped. That is harmless because executeBindings only tests 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // binding ids: 6 is viewModel, 4 is item
        if (6 == variableId) {
            setViewModel((ReplayProductAdapter) variable);
        }
        else if (4 == variableId) {
            setItem((ProductsItem) variable);
        }
        else {
            // Unknown ids return false so the caller knows this binding did not take the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReplayProductAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // executeBindings never tests bit 0x1, so a new viewModel changes no views. onClick
            // reads the field at click time instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ProductsItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after invalidateAll. For example, setItem alone leaves
        // dirtyFlags at 0x2, so this block is skipped.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnReplayBuy.setOnClickListener(mCallback2);
            this.btnReplayPlay.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int viewId, View callbackArg_0) {
        // localize variables for thread safety
        ReplayProductAdapter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        ProductsItem item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;

        switch(viewId) {
            case 1 : {
                // viewModel.publishStartTime(item)
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Only the adapter is checked here, so publishStartTime can receive a null
                    // item.
                    viewModel.publishStartTime(item);
                }
                break;
            }
            case 2 : {
                // viewModel.onBuyClicked(item.getAdapterPosition())
                viewModelJavaLangObjectNull = (viewModel) != (null);
                itemJavaLangObjectNull = (item) != (null);
                // Both must be non-null, because the adapter position is read from the item.
                if (viewModelJavaLangObjectNull) {
                    if (itemJavaLangObjectNull) {
                        viewModel.onBuyClicked(item.getAdapterPosition());
                    }
                }
                break;
            }
        }
    }
    /**
     * All ones marks every binding as pending until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
