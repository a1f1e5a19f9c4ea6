/*
 * Binds a product grid layout made of a LinearLayout container, a RecyclerView and a
 * TitleViewAllWidget, and has no bindable variables. Construction maps the views into slots,
 * clears the container's binding tag and marks the binding dirty. executeBindings then only resets
 * that flag, so the binding serves purely for view lookup.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.TitleViewAllWidget;

public class ProductGridWidgetBindingImpl extends ProductGridWidgetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps the two id'd views to slots 1 and 2; slot 0, the root, is filled by mapBindings
        // from its layout tag.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.titleViewAllWidget, 1);
        viewsWithIds.put(R.id.rvSliderWidget, 2);
    }

    public ProductGridWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, one for each view collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, viewsWithIds));
    }
    private ProductGridWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (TitleViewAllWidget) bindings[1]
            );
        // Clears the binding tag on the container once it is mapped; setRootTag records this
        // binding on root so it can be found from the view later.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass runs; this replaces the all-ones initial value
        // of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // There are no variables, so any id and value are accepted, nothing is stored and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    /**
     * Field initializers run after super() but before the constructor body, so invalidateAll
     * overwrites this all-ones value at once.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
