/*
 * Abstract data binding for an order status row with two bindable variables, order and adapter.
 * The getters read the protected fields, and subclasses implement the setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qualaro.model.Order;

import app.order.OrderAdapter;

public abstract class OrderStatusBinding extends ViewDataBinding {

  @Bindable
  protected Order order;

  @Bindable
  protected OrderAdapter adapter;

  protected OrderStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOrder(@Nullable Order order);

  public abstract void setAdapter(@Nullable OrderAdapter adapter);

  @Nullable
  public Order getOrder() {
    return order;
  }

  @Nullable
  public OrderAdapter getAdapter() {
    return adapter;
  }
}
