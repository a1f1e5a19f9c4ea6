/*
 * Runs the cart screen. On each resume it reads the cart lines from the local database, shows them
 * with their total, then asks the store API for current stock and prices. applyStock copies that
 * data onto the matching lines, removes sold-out lines, caps quantities and reports the changes in
 * a dialog. Plus and minus go through CartLimitValidator before the database is updated. The total
 * is kept in the static CartActivity.cartTotal, which checkout copies into the order. The pickup
 * store chosen in StoreListActivity reaches the delivery options manager through that activity's
 * static fields.
 */
package com.qualaro.robin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.NewAddressActivity;
import com.qualaro.robin.activity.OrderSummaryActivity;
import com.qualaro.robin.activity.StoreListActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt;
import com.qualaro.widget.verticallist.cart.CartListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import analytics2.AnalyticsTracker;
import analytics2.AppUtils;
import analytics2.PriceFormatter;
import app.cart.CartDatabase;
import app.cart.limits.BoldSubscriptionWidget;
import app.cart.limits.CartLimitValidator;
import app.cart.limits.PriceCalculator;
import app.delivery.DeliveryOptionsManager;
import app.json.StoreApi;

public class CartFragmentNew extends SuperFragment implements CartListView.CartQuantityListener, CartListView.CartLineListener, DeliveryOptionsManager.DeliveryTypeListener {

    /**
     * Shared state handed to the validator on every quantity change and kept across calls.
     */
    private final AtomicInteger maxInventoryCount = new AtomicInteger();
    private final AtomicBoolean alertVisited = new AtomicBoolean();
    private List<Product2> items = new ArrayList<>();
    /**
     * Latest availability answer, empty until the first one arrives. Quantity changes resolve
     * prices against it.
     */
    private List<Product2> stock = new ArrayList<>();
    private DeliveryOptionsManager deliveryOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cart_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliveryOptions = new DeliveryOptionsManager(getActivity(), getContext(), view, this);
        deliveryOptions.setTypeListener(this);
        view.findViewById(R.id.checkout_button).setOnClickListener(v -> checkout());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCart();
        // Shows the store picked in StoreListActivity. The index is -1 before any pick.
        deliveryOptions.showSelectedStore(StoreListActivity.lookupResult, StoreListActivity.selectedStoreIndex);
    }

    public void loadCart() {
        items = CartDatabase.getCartItems(MyApplicationKt.companion.getInstance().getDatabaseHelper(), "");
        showLines();
        // An empty cart sends no availability request.
        if (items.isEmpty()) return;
        StoreApi.EmptyResponseListener listener = new StoreApi.EmptyResponseListener() {
            @Override
            public void onProductListsLoaded(List<Product2> products, List<Product2> krProducts) {
                // The answer can come after the fragment is detached. applyStock needs it attached
                // for getString and getView.
                if (isAdded()) applyStock(products);
            }
        };
        // The zapiet flag picks the availability call that also carries min and max data.
        String products = AppUtils.buildProductsJson(items).toString();
        if (AppSettings.zapietDeliveryOptionsEnabled) {
            StoreApi.fetchAvailabilityWithMinMax(products, listener);
        } else {
            StoreApi.fetchAvailability(products, listener);
        }
    }

    private void applyStock(List<Product2> products) {
        stock = products;
        List<String> soldOut = new ArrayList<>(), adjusted = new ArrayList<>();
        // Loops over a copy, because sold-out lines are removed from items inside the loop.
        for (Product2 line : new ArrayList<>(items)) {
            for (Product2 s : products) {
                // A stock entry matches a line when the product ids are equal. If the line has an
                // option string, the entry's option string must also equal the variant id parsed
                // from it. A line with an empty option string matches any entry for its product.
                if (!s.getProductID().equals(line.getProductID()) || !line.optionString.isEmpty() && !Objects.equals(s.optionString, AppUtils.parseVariantId(line.optionString))) continue;
                line.setAvailableQuantity(s.getAvailableQuantity());
                line.setMin_inventory_quantity(s.getMin_inventory_quantity());
                line.setMax_inventory_quantity(s.getMax_inventory_quantity());
                line.setMinInventoryQuantityIsNull(s.isMinInventoryQuantityIsNull());
                line.setMaxInventoryQuantityIsNull(s.isMaxInventoryQuantityIsNull());
                line.setMultiple(s.getMultiple());
                line.setCombine(s.getCombine());
                // The price is copied only when it is positive, so a zero price keeps the stored
                // one.
                if (s.getSellingPrice() > 0) {
                    line.setSellingPrice(s.getSellingPrice());
                    line.setOriginalSellingPrice(s.getSellingPrice());
                }
                // A sold-out line is deleted from the database and the list and named in the
                // dialog. The continue skips the remaining steps for that entry.
                if (s.getAvailableQuantity() <= 0) {
                    soldOut.add(line.getName());
                    CartDatabase.removeFromCart(line);
                    items.remove(line);
                    continue;
                }
                // Caps the quantity at the stock. For example, quantity 5 with 3 available becomes
                // 3, and the message fills {{quantity}} with 3.
                if (line.getQuantity() > s.getAvailableQuantity()) {
                    line.setQuantity(s.getAvailableQuantity());
                    adjusted.add(getString(R.string.cart_quantity_adjusted_message).replace("{{quantity}}", line.getQuantity().toString()).replace("{{ProductName}}", line.getName()));
                }
                // The price is resolved after capping, so it reflects the final quantity.
                line.setSellingPrice(PriceCalculator.resolvePrice(line, products).getSellingPrice());
                CartDatabase.updateCartItem(line);
            }
        }
        showLines();
        // A sold-out or adjusted dialog takes priority. Min/max validation runs only when nothing
        // was changed.
        if (!soldOut.isEmpty() || !adjusted.isEmpty()) {
            AppUtils.showSoldOutDialog(getActivity(), soldOut, adjusted);
        } else if (AppSettings.minMaxifyEnabled) {
            AppUtils.validateMinMaxQuantities(true, getContext(), items, getActivity());
        }
    }

    /**
     * Needs the fragment's view. onDeliveryTypeChanged checks getView before calling this.
     */
    private void showLines() {
        View view = getView();
        ((CartListView) view.findViewById(R.id.cart_list)).setItems(items, this);
        view.findViewById(R.id.cart_empty_text).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.checkout_button).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        float total = 0;
        for (Product2 line : items) {
            // Sums price times quantity; for example, 12.5 × 2 + 4 × 1 = 29.
            total += line.getSellingPrice() * line.getQuantity();
        }
        CartActivity.cartTotal = total;
        ((TextView) view.findViewById(R.id.cart_total_text)).setText(getString(R.string.label_total) + ": " + PriceFormatter.formatPrice(total));
        deliveryOptions.refreshMinimumState();
        AppUtils.refreshCartBadge(getContext(), getActivity());
    }

    @Override
    public void onLineAction(int position, String action) {
        Product2 line = items.get(position);
        Activity activity = getActivity();
        CartLimitValidator validator = new CartLimitValidator();
        // Remove skips every validation and always succeeds.
        if (action.equals("remove")) {
            CartDatabase.removeFromCart(line);
            items.remove(position);
        } else if (validator.validateQuantityChange(line, line.getQuantity(), position, items, action, maxInventoryCount, alertVisited, this, activity)
                && validator.validateCartLimits(items, activity, line, action, 0)) {
            // Reached only when both validators pass. Plus adds 1 and any other action subtracts
            // 1. The price is then re-resolved against the last stock list.
            validator.applyValidQuantity(line, line.getQuantity() + (action.equals("plus") ? 1 : -1), items, activity);
            line.setSellingPrice(PriceCalculator.resolvePrice(line, stock).getSellingPrice());
            CartDatabase.updateCartItem(line);
            if (action.equals("plus")) AnalyticsTracker.trackCartIncrease(line, activity);
            else AnalyticsTracker.trackCartDecrease(line, activity);
        } else {
            // Any failed validation shows the validator's sold-out dialog, and the quantity stays
            // unchanged.
            validator.showSoldOutDialog(activity);
        }
        // Redraws after every action, so the total and the badge stay current.
        showLines();
    }

    @Override
    public void onQuantityChange(Product2 product, int position) {
        showLines();
    }

    @Override
    public void onDeliveryTypeChanged(int deliveryType) {
        if (getView() != null) showLines();
    }

    private void checkout() {
        Activity activity = getActivity();
        // A cart holding a subscription checks out through the subscription widget, skipping the
        // delivery and login checks below.
        if (BoldSubscriptionWidget.isSubscriptionInCart(items)) {
            BoldSubscriptionWidget.submitAllCheckout(getContext(), activity, items);
            return;
        }
        // An invalid delivery choice stops checkout here.
        if (!deliveryOptions.isDeliveryValid()) return;
        if (UserSession.getCurrentUser() == null) {
            startActivity(new Intent(activity, LoginActivityKt.class).putExtra("source", "cart"));
            return;
        }
        Order order = new Order();
        order.generateRandomOrderID();
        order.orderedItems = items;
        order.totalPrice = CartActivity.cartTotal;
        if (deliveryOptions.mOrderAttributes != null) order.customAttributes = deliveryOptions.mOrderAttributes;
        // Delivery type 2 means store pickup, and its address is built from the chosen store. Any
        // other type uses the user's default address.
        order.storePickup = deliveryOptions.mDeliveryType == 2;
        order.shippingAddress = order.storePickup ? deliveryOptions.buildAddress() : UserSession.getCurrentUser().defaultAddress;
        AppSettings.setCurrentOrder(order);
        AppConfig.EVENT = AppSettings.eventBeginCheckout;
        AnalyticsTracker.trackCheckout(order, 1, getContext(), "cart");
        // An order with no address goes to the new address screen first.
        Class<?> next = order.shippingAddress != null ? OrderSummaryActivity.class : NewAddressActivity.class;
        startActivity(new Intent(activity, next).putExtra("source", "cart"));
    }
}
