/*
 * Binds a video banner layout: a ConstraintLayout root with a title, a player view, a controller
 * layout with mute and refresh images, and a web view. There are no variables or observed fields,
 * so after the constructor schedules a rebind, executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makebeautyinternational.R;

public class PlayerBannerBinding extends VideoBannerWidgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 follow this put order and slot 0 is the root, which is why 7 slots are
        // requested.
        viewsWithIds.put(R.id.twTitleWidget, 1);
        viewsWithIds.put(R.id.playerView, 2);
        viewsWithIds.put(R.id.controllerLayout, 3);
        viewsWithIds.put(R.id.muteImage, 4);
        viewsWithIds.put(R.id.refreshImage, 5);
        viewsWithIds.put(R.id.webViewBanner, 6);
    }

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings sets it to 0.
     */
    private long dirtyFlags = -1;

    public PlayerBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private PlayerBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass's parameter order, not slot order: 0, 3, 4, 2, 5, 1, 6. For
        // example, slot 4 (muteImage) goes third as an ImageView; a mismatch throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (com.qualaro.robin.kotlin.ui.home.widgets.TitleWidget) bindings[1]
                , (android.webkit.WebView) bindings[6]
        );
        // Clears rootLayout's tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since no variable or field is tracked.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
