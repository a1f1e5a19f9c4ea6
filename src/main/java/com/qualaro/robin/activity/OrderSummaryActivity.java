/*
 * Shows the current order's address, items, shipping choices and totals. It lets the user apply or
 * remove a coupon, apply a gift card and go on to payment. onCreate opens a checkout, or updates
 * the existing one, and on success fetches its shipping rates. showRates then selects the first
 * rate, which pushes the shipping line and redraws the totals. Each network result passes through
 * checkoutStep, which runs success handlers on the UI thread and turns failures into an alert.
 * appliedCoupon is shared state that decides whether the coupon button applies or removes a code.
 */
package com.qualaro.robin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.makebeautyinternational.R;
import com.qualaro.model.Address;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.ShippingRate;
import com.qualaro.robin.kotlin.lowCode.coupon.LowCodeCouponsBottomSheets;

import java.util.Collections;
import java.util.List;

import dialogs.AlertHelper;
import analytics2.AppUtils;
import analytics2.NavigationHelper;
import analytics2.PriceFormatter;
import app.adapter.OrderSummaryAdapter;
import app.adapter.ShippingMethodAdapter;
import app.checkout2.CheckoutRepository;
import app.checkout2.CheckoutService;
import app.json.ResultCallback;

public class OrderSummaryActivity extends AppCompatActivity {

    /**
     * Read from the launch extra; when true and the order already has a checkout id, onCreate
     * updates that checkout instead of creating one.
     */
    private boolean addressChanged;
    /**
     * Replaced by showRates; selectRate uses list positions as indexes into it.
     */
    private List<ShippingRate> rates = Collections.emptyList();
    private ShippingMethodAdapter ratesAdapter;
    /**
     * An empty string means no coupon is applied. The coupon button then applies the typed code;
     * otherwise it removes the current discount.
     */
    private String appliedCoupon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        addressChanged = intent.getBooleanExtra("address_changed", false);
        setContentView(R.layout.activity_order_summary);
        AppUtils.setupToolbar(this, getString(R.string.order_summary_title));
        Order order = AppSettings.getCurrentOrder();
        Address address = order.getShippingAddress();
        ((TextView) findViewById(R.id.order_address_text)).setText(address.getFirstName() + " " + address.getLastName() + "\n" + address.getAddress1() + ", " + address.getCity() + " " + address.getZipcode());
        OrderSummaryAdapter itemsAdapter = new OrderSummaryAdapter(this);
        itemsAdapter.setItems(order.orderedItems);
        ListView itemsList = findViewById(R.id.order_items_list);
        itemsList.setAdapter(itemsAdapter);
        AppUtils.fitListViewHeightNoSpec(itemsList);
        ListView ratesList = findViewById(R.id.shipping_rates_list);
        // Tapping a rate row selects it and sends it to the checkout.
        ratesList.setOnItemClickListener((parent, view, position, id) -> selectRate(position));
        findViewById(R.id.apply_coupon_button).setOnClickListener(v -> {
            // Removal passes checkoutUpdate(""), so on success appliedCoupon is cleared and the
            // button goes back to its apply label.
            if (appliedCoupon.isEmpty()) applyCoupon(((EditText) findViewById(R.id.coupon_code_edit)).getText().toString().trim());
            else CheckoutService.Companion.removeDiscountCode(AppSettings.getCurrentOrder(), checkoutUpdate(""));
        });
        // The bottom sheet's chosen code reaches applyCoupon through checkoutStep, so it runs on
        // the UI thread.
        findViewById(R.id.view_coupons_text).setOnClickListener(v -> new LowCodeCouponsBottomSheets(this, checkoutStep(this::applyCoupon)).show(getSupportFragmentManager(), "coupons"));
        findViewById(R.id.apply_gift_card_button).setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.gift_card_edit)).getText().toString().trim();
            // Empty codes are ignored. Passing appliedCoupon keeps the coupon state unchanged when
            // the refreshed order arrives.
            if (!code.isEmpty()) CheckoutService.Companion.applyGiftCardCodes(Collections.singletonList(code), AppSettings.getCurrentOrder(), checkoutUpdate(appliedCoupon));
        });
        // showTotals enables this button once the totals are drawn.
        findViewById(R.id.pay_button).setOnClickListener(v -> NavigationHelper.startCheckout(AppSettings.getCurrentOrder(), this, AppConfig.IS_LIVE_VIDEO_SALE));

        // Chain: the opened checkout's checkoutID is used to fetch rates, and the rates list goes
        // to showRates on the UI thread.
        ResultCallback<Order> opened = checkoutStep(checkout -> CheckoutRepository.Companion.fetchShippingRates(checkout.checkoutID, checkoutStep(this::showRates)));
        // Branch order matters: a changed address with a checkout id updates it, for pickup or
        // shipping. Without an id, a new checkout is always created, choosing pickup or normal by
        // storePickup.
        if (addressChanged && order.checkoutID != null && order.storePickup) {
            CheckoutService.Companion.updateCheckoutAttributesForStore(false, order, order.checkoutID, opened);
        } else if (addressChanged && order.checkoutID != null) {
            CheckoutService.Companion.updateCheckoutAttributes(false, order, order.checkoutID, opened);
        } else if (order.storePickup) {
            CheckoutService.Companion.createCheckoutWithPickup(false, order, opened);
        } else {
            CheckoutService.Companion.createCheckout(false, order, opened);
        }
    }

    private void showRates(List<ShippingRate> list) {
        // Kept so that row positions from selectRate map to the same rate objects.
        rates = list;
        ratesAdapter = new ShippingMethodAdapter(this, list);
        ListView ratesList = findViewById(R.id.shipping_rates_list);
        ratesList.setAdapter(ratesAdapter);
        AppUtils.fitListViewHeightNoSpec(ratesList);
        // With no rates nothing gets selected, so no update would redraw the totals; they are
        // drawn here instead.
        if (list.isEmpty()) showTotals(AppSettings.getCurrentOrder());
        else selectRate(0);
    }

    /**
     * Marks the row, stores its price on the current order, and sends its handle with the full
     * rates list. The returned order is redrawn, keeping the applied coupon.
     */
    private void selectRate(int position) {
        ratesAdapter.setSelectedIndex(position);
        AppSettings.getCurrentOrder().shippingRate = rates.get(position).price;
        CheckoutService.Companion.updateShippingLine(AppSettings.getCurrentOrder().checkoutID, rates, rates.get(position).handle, checkoutUpdate(appliedCoupon));
    }

    private void applyCoupon(String code) {
        // Blank codes are ignored silently, with no request and no alert.
        if (!code.isEmpty()) CheckoutService.Companion.applyDiscountCode(code, AppSettings.getCurrentOrder(), checkoutUpdate(code));
    }

    /**
     * appliedCoupon changes only after the server accepts the change, so a failed apply leaves the
     * previous coupon state and label.
     */
    private ResultCallback<Order> checkoutUpdate(String coupon) {
        return checkoutStep(order -> {
            appliedCoupon = coupon;
            ((Button) findViewById(R.id.apply_coupon_button)).setText(coupon.isEmpty() ? R.string.apply_coupon_text : R.string.remove_cart);
            showTotals(order);
        });
    }

    private void showTotals(Order order) {
        // Totals are recalculated before being read, so tax, discount and total reflect the latest
        // changes.
        order.calculateCartTotal();
        float subtotal = 0;
        // The subtotal is summed locally, e.g. two units at 9.50 plus one at 5.00 gives 24.00,
        // independent of totalPrice.
        for (Product2 item : order.orderedItems) subtotal += item.getSellingPrice() * item.getQuantity();
        ((TextView) findViewById(R.id.order_totals_text)).setText(getString(R.string.subtotal_label) + ": " + PriceFormatter.formatPrice(subtotal)
                + "\n" + getString(R.string.shipping_text) + ": " + PriceFormatter.formatPrice(order.shippingRate)
                + "\n" + getString(R.string.tax_label) + ": " + PriceFormatter.formatPrice(order.tax)
                + (order.couponDiscount > 0.005f ? "\n" + getString(R.string.discount_label) + ": -" + PriceFormatter.formatPrice(order.couponDiscount) : "")
                + "\n" + getString(R.string.label_total) + ": " + PriceFormatter.formatPrice(order.totalPrice));
        findViewById(R.id.pay_button).setEnabled(true);
    }

    /**
     * A single-method success handler, wrapped by checkoutStep into a ResultCallback.
     */
    private interface Step<T> {
        void run(T result);
    }

    /**
     * Wraps a success step so that it and any failure alert both run on the UI thread, since both
     * touch views.
     */
    private <T> ResultCallback<T> checkoutStep(Step<T> next) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                runOnUiThread(() -> next.run(result));
            }

            @Override
            public void onFailure(String message) {
                // A null, empty or "invalid_coupon" message shows the invalid-coupon text, and
                // "generic" shows the generic error. Any other message is shown as received.
                String shown = message == null || message.isEmpty() || message.equals("invalid_coupon") ? getString(R.string.invalid_coupon_message)
                        : message.equals("generic") ? getString(R.string.generic_long_error_message) : message;
                runOnUiThread(() -> new AlertHelper().show(OrderSummaryActivity.this, getString(R.string.title_message_text), shown));
            }
        };
    }
}
