/*
 * Concrete binding for the centered title layout. The public constructor maps the root's views
 * into an array, and the private one hands them to CenteredTitleBaseBinding and marks everything
 * dirty. There are no variables or observed fields, so the only binding state is a dirty flag that
 * invalidateAll, hasPendingBindings and executeBindings share under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

public class CenteredTitleBinding extends CenteredTitleBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so a binding counts as pending even before the first invalidateAll.
   * Zero means nothing is left to bind.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Puts the tv_title_center view at index 1 of the mapped array. Index 0 is the root, which the
    // private constructor casts to ConstraintLayout.
    sViewsWithIds.put(R.id.tv_title_center, 1);
  }

  public CenteredTitleBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Asks for a two-slot array so that bindings[0] and bindings[1] both exist for the casts in
    // the private constructor.
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CenteredTitleBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0],
        (FontTextView) bindings[1]
    );
    // Clears the root's tag before setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the single flag bit; requestRebind then schedules executeBindings, which resets it to
      // 0.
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
