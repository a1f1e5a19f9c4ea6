/*
 * Binds a layout whose root is a LinearLayoutCompat holding a countdown timer widget, with no data
 * variables or observed fields. The public constructor maps views into a slot array, and the
 * private one casts the slots into fields. invalidateAll then schedules one pass of
 * executeBindings, which only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;

public class CountDownTimerBinding extends CountDownWidgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The timer view gets slot 1 and slot 0 is the root, so mapBindings is asked for 2 slots
        // in total.
        viewsWithIds.put(R.id.llCountDownParent, 1);
    }

    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat countDownParent;
    /**
     * Starts at -1 so hasPendingBindings reports true before the first executeBindings; 0 means
     * nothing is pending.
     */
    private long dirtyFlags = -1;

    public CountDownTimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private CountDownTimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means onFieldChange has no fields to react to; a view of
        // another type in slot 1 throws ClassCastException here.
        super(bindingComponent, root, 0, (com.qualaro.robin.kotlin.customWidget.countdowntimer.CountDownTimerWidget) bindings[1]
        );
        this.countDownParent = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on root.
        this.countDownParent.setTag(null);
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
