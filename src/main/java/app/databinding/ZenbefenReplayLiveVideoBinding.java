/*
 * Replay live-video screen binding: it maps 30 views into slots, hands them to BindingBase and
 * wires one click listener on the back image that calls the fragment's onBackClick. The fragment
 * is the only bindable variable. setFragment stores it and flags a change, but executeBindings
 * acts only on the full-invalidation bit 0x2. The listener is therefore attached once and reads
 * the current fragment at each click; a null fragment makes the click do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.makebeautyinternational.R;
import callback.AddAddressClickListener;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.fragment.ZenbefenReplayLiveVideoFragment;
import com.qualaro.robin.kotlin.customWidget.CustomMaterialButton;
import com.qualaro.robin.kotlin.customWidget.CustomTextView;

public class ZenbefenReplayLiveVideoBinding extends BindingBase implements AddAddressClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 29 come from view ids; slots 0 and 1 are not listed, so mapBindings fills
        // them from the layout's binding tags.
        viewsWithIds.put(R.id.playerView, 2);
        viewsWithIds.put(R.id.rlBackBtnCount, 3);
        viewsWithIds.put(R.id.llReplayCountTime, 4);
        viewsWithIds.put(R.id.tvViewerCount, 5);
        viewsWithIds.put(R.id.tvCartHoldLabel, 6);
        viewsWithIds.put(R.id.tvReplayLabel, 7);
        viewsWithIds.put(R.id.clProductCardView, 8);
        viewsWithIds.put(R.id.llProductCardView, 9);
        viewsWithIds.put(R.id.imgPlayerProduct, 10);
        viewsWithIds.put(R.id.rlPlayerClose, 11);
        viewsWithIds.put(R.id.tvPlayerProductName, 12);
        viewsWithIds.put(R.id.btnPlayerClose, 13);
        viewsWithIds.put(R.id.llPlayerSellingPrice, 14);
        viewsWithIds.put(R.id.tvPlayerSellingPrice, 15);
        viewsWithIds.put(R.id.tvPlayerRetailPrice, 16);
        viewsWithIds.put(R.id.tvPlayerDiscount, 17);
        viewsWithIds.put(R.id.llPlayerBuyNow, 18);
        viewsWithIds.put(R.id.btnPlayerBuy, 19);
        viewsWithIds.put(R.id.clCustomPlayerButton, 20);
        viewsWithIds.put(R.id.llCartHold, 21);
        viewsWithIds.put(R.id.imgCartHold, 22);
        viewsWithIds.put(R.id.tvRewyndCartHoldCount, 23);
        viewsWithIds.put(R.id.llCartReplay, 24);
        viewsWithIds.put(R.id.imgCartBagReplay, 25);
        viewsWithIds.put(R.id.tvReplayLiveVideoCartCount, 26);
        viewsWithIds.put(R.id.llProductReplay, 27);
        viewsWithIds.put(R.id.imgProductBagReplay, 28);
        viewsWithIds.put(R.id.tvReplayLiveVideoProductCount, 29);
    }

    /**
     * The slot-0 root is kept here because it is not passed to BindingBase.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Created with id 1, but onClick ignores the id, so any click routed here triggers the back
     * action.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * -1 sets every bit until invalidateAll replaces it with 0x2 during construction.
     */
    private long dirtyFlags = -1;

    public ZenbefenReplayLiveVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots cover indices 0 to 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includes, viewsWithIds));
    }

    private ZenbefenReplayLiveVideoBinding(DataBindingComponent bin, View root, Object[] objects) {
        // The argument order for BindingBase differs from slot order (slot 19 first, slot 13
        // second); each cast must match the view at that slot, or construction throws
        // ClassCastException.
        super(bin, root, 0, (CustomMaterialButton) objects[19],
                (AppCompatImageButton) objects[13], (MotionLayout) objects[20],
                (ConstraintLayout) objects[8], (AppCompatImageView) objects[1],
                (AppCompatImageView) objects[25], (AppCompatImageView) objects[22],
                (AppCompatImageView) objects[10], (AppCompatImageView) objects[28],
                (LinearLayoutCompat) objects[21], (LinearLayoutCompat) objects[24],
                (LinearLayoutCompat) objects[18], (LinearLayoutCompat) objects[14],
                (LinearLayoutCompat) objects[9], (LinearLayoutCompat) objects[27],
                (LinearLayoutCompat) objects[4], (StyledPlayerView) objects[2],
                (RelativeLayout) objects[3], (RelativeLayout) objects[11],
                (CustomTextView) objects[6], (CustomTextView) objects[17],
                (CustomTextView) objects[12], (CustomTextView) objects[16],
                (CustomTextView) objects[15], (CustomTextView) objects[7],
                (CustomTextView) objects[26], (CustomTextView) objects[29],
                (CustomTextView) objects[23], (CustomTextView) objects[5]);
        // Clears the binding tag left on backImage, the view the click listener is attached to
        // later.
        this.backImage.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The listener is final, so it is assigned here, before invalidateAll, so the first pass
        // attaches a non-null listener.
        clickListener = new AddAddressClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int id, View view) {
        // Reads fragment once into a local, so the null check and the call use the same reference.
        ZenbefenReplayLiveVideoFragment current = fragment;
        boolean flag = current != null;
        if (flag) {
            current.onBackClick();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the binding id of the fragment variable
        if (5 == variableId) {
            // The cast has no type check, so a value of another type throws ClassCastException.
            setFragment((ZenbefenReplayLiveVideoFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable ZenbefenReplayLiveVideoFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // 0x1 marks a fragment change, but executeBindings does not test it, so the rebind
            // touches no views and the attached listener simply reads the new fragment.
            dirtyFlags |= 0x1L;
        }
        // Observers of the binding are notified under id 5 before the rebind is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags = 0;
        synchronized (this) {
            // Copied and cleared under the lock, so bits set by setFragment during the pass
            // survive for the next one.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Only the full-invalidation bit attaches the listener. For example, flags of 0x3 after
        // invalidateAll plus setFragment attach it, while 0x1 alone does nothing.
        if ((flags & 0x2L) != 0) {
            this.backImage.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so a pending 0x1 is dropped; that bit has no effect in
            // executeBindings anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        // No observables are tracked, so field changes never request a rebind.
        return false;
    }
}
