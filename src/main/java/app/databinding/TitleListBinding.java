/*
 * Binds a layout whose LinearLayout root holds a title widget and a simple list. The public
 * constructor walks the inflated tree once through mapBindings to collect those views. A single
 * dirty bit drives rebinding, and executeBindings has no expressions to apply, so it only clears
 * that bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makebeautyinternational.R;

public class TitleListBinding extends TitleListBindingBase {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the array mapBindings fills. Slot 0 is the root, so these two ids
     * take slots 1 and 2, which is why mapBindings is asked for 3 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    static {
        viewIdMap.put(R.id.twTitleWidget, 1);
        viewIdMap.put(R.id.widgetSimpleList, 2);
    }

    public TitleListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private TitleListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget) bindings[1]
            , (com.qualaro.widget.verticallist.simplelist.SimpleListView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the runtime used to locate the root. setRootTag then ties this binding to
        // root so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs after the super call but before this body, so this call
        // replaces its all-ones value with 0x1. Either way, hasPendingBindings is true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on this so a rebind clearing the flags cannot interleave with this write.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports any variableId as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind, matching the local field
        // count of 0 passed to the super constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
