/*
 * Concrete binding for a layout with a title widget and an image slider under a LinearLayoutCompat
 * root. The views are mapped once into a three-slot array: the slider and title go to
 * TemplateSliderBinding, and the root is kept here. With no variables or observed fields, the only
 * binding state is a dirty flag guarded by the object's lock. invalidateAll sets it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;
import com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget;
import com.qualaro.widget.slider.CustomImageSlider;

public class ImageSliderWidgetBinding extends TemplateSliderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Root view taken from slot 0; only this class holds a typed reference to it.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  /**
   * Starts with all bits set, so hasPendingBindings reports true until executeBindings has run
   * once.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.twTitleWidget, 1);
    // Slot 1 holds the title widget and slot 2 the slider. The super call reads them in reverse
    // order, slider first, to match the parent constructor's parameters.
    sViewsWithIds.put(R.id.csImageSlider, 2);
  }

  public ImageSliderWidgetBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ImageSliderWidgetBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.qualaro.widget.slider.CustomImageSlider) bindings[2],
        (com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget) bindings[1]
    );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag before setRootTag records this binding on the root view.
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
    // Stores nothing and reports true for any variable id.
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
