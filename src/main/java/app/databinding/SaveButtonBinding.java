/*
 * Binds a save-button layout: a ConstraintLayout root with a MaterialButton and a
 * LottieAnimationView, which are passed up to LottieButtonsBinding. The public constructor maps
 * ids to slots, and the private one casts the slots and hands them over. invalidateAll schedules
 * one executeBindings pass, which only clears dirtyFlags because no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;

public class SaveButtonBinding extends LottieButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // mbSaveButton takes slot 1 and lbSaveButton slot 2, with the root at slot 0, giving the 3
        // slots requested below.
        viewsWithIds.put(R.id.mbSaveButton, 1);
        viewsWithIds.put(R.id.lbSaveButton, 2);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 means bindings are pending until the first executeBindings sets it to 0.
     */
    private long dirtyFlags = -1;

    public SaveButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private SaveButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects the animation view first, so slot 2 comes before slot 1; swapping
        // them throws ClassCastException.
        super(bindingComponent, root, 0, (com.airbnb.lottie.LottieAnimationView) bindings[2], (com.google.android.material.button.MaterialButton) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
