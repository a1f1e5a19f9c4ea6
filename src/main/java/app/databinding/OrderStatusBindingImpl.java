/*
 * Concrete binding that fills six text views of an order status row from an Order and routes
 * clicks on two of them to OrderAdapter actions. Each setter stores its variable, sets its dirty
 * bit and requests a rebind. executeBindings later reads and clears the bits under the lock and
 * redraws only what they cover. Bit 0x1 marks adapter, 0x2 marks order, and 0x4 marks the full
 * bind after invalidateAll, which also wires the click listeners.
 */
package app.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.qualaro.model.Order;

import app.order.OrderAdapter;
import callback.AddAddressClickListener;

public class OrderStatusBindingImpl extends OrderStatusBinding implements AddAddressClickListener.ClickHandler {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public OrderStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps seven tagged views: index 0 is the root LinearLayout and indices 1 to 6 are the
        // text views. No included layouts or ID-only views are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private OrderStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears each captured view's binding tag once the reference is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Each listener carries its source id, 1 or 2, which onClick uses to choose reorder or
        // open status.
        mCallback1 = new AddAddressClickListener(this, 1);
        mCallback2 = new AddAddressClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 & 0x6 is non-zero, so a single invalidate redraws the order text and also
                // wires the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x4, counts as pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // binding ids: 1 is adapter, 2 is order
        if (1 == variableId) {
            setAdapter((OrderAdapter) variable);
        }
        else if (2 == variableId) {
            setOrder((Order) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setAdapter(@Nullable OrderAdapter adapter) {
        this.adapter = adapter;
        synchronized(this) {
            // Bit 0x1 lies outside both masks that executeBindings checks (0x6 and 0x4), so
            // changing only the adapter redraws nothing; onClick reads the field directly instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setOrder(@Nullable Order order) {
        this.order = order;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
            // Copies and clears the flags under the lock, so bits set by setters during this bind
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Order order = this.order;
        // A null order leaves the text views as they were, even when the order bit is set.
        if ((dirtyFlags & 0x6L) != 0 && order != null) {
            TextViewBindingAdapter.setText(this.mboundView1, order.orderIdTranslateKey + ": " + order.orderNumber);
            TextViewBindingAdapter.setText(this.mboundView2, order.orderDateTranslateKey + ": " + order.orderDate);
            TextViewBindingAdapter.setText(this.mboundView3, order.orderStatusKey + ": " + order.orderStatus);
            // randomOrderID must be a color string such as #FF0000; Color.parseColor throws
            // IllegalArgumentException on anything else.
            this.mboundView3.setTextColor(Color.parseColor(order.randomOrderID));
            TextViewBindingAdapter.setText(this.mboundView4, order.orderTotalTranslateKey + ": " + order.note);
            TextViewBindingAdapter.setText(this.mboundView5, order.orderReOrderTranslateKey);
            // The reorder label shows only when inclusiveTax is TRUE; null or false hides it.
            this.mboundView5.setVisibility(Boolean.TRUE.equals(order.inclusiveTax) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.mboundView6, order.shopifyWebCheckoutURL);
        }
        // Listeners are set only on a bind that follows invalidateAll, since no setter raises 0x4.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView5.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        OrderAdapter adapter = this.adapter;
        Order order = this.order;
        // Clicks do nothing until both the adapter and the order have been set.
        if (adapter == null || order == null) {
            return;
        }
        // Source 1 is the reorder label's listener; any other id, here 2, opens the order status.
        if (sourceId == 1) {
            adapter.reorder(order.orderID);
        } else {
            adapter.openOrderStatus(order);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
