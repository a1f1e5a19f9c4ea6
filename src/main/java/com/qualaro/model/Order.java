/*
 * Holds mutable state for one order: several id and URL strings, status text with translate keys,
 * money amounts, line items, shipping choices and address, and delivery request data. Fields are
 * public and most also have accessors, so both paths change the same state. The lists,
 * customAttributes, orderNoteAtrr and privateDeliveryCheckoutRequest start non-null, and the price
 * amounts start at zero, so a fresh order can be read without null checks on those.
 * calculateCartTotal reads the items, tax, shipping and totalPrice and writes couponDiscount.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.checkout.PrivateDeliveryCheckoutRequest;
import app.model.CustomDeliveryCheckoutData;

public class Order {
    /**
     * Set only by generateRandomOrderID, which stores a fresh random UUID string on each call and
     * replaces any earlier value.
     */
    public String randomOrderID;
    public String orderID;
    public String finalOrderId;
    public String checkoutID;
    public String zenbefenCheckoutID;
    public String shopifyCheckoutURL;
    public String zenbefenShopifyCheckoutURL;
    public String shopifyWebCheckoutURL;
    public String appliedGiftCardID;
    public String orderDiscountCode = "";
    public String note;
    public String campaignID;
    public String orderNumber;
    public String orderDate;
    public String orderStatus;
    public String orderStatusKey;
    public String orderStatusTranslateKey = "";
    public String orderStatusUrl;
    public String orderReOrderTranslateKey;
    public String orderIdTranslateKey;
    public String orderDateTranslateKey;
    public String orderTotalTranslateKey;
    public String orderPaymentStatusTranslateKey;
    /**
     * These boxed floats start at zero, but setters and direct writes can store null, and
     * calculateCartTotal treats null as zero.
     */
    public Float totalPrice = 0f;
    public Float tax = 0f;
    public Float shippingRate = 0f;
    /**
     * Derived by calculateCartTotal and never negative there. It stays stale until that method
     * runs again after the items or amounts change.
     */
    public float couponDiscount;
    /**
     * When true, calculateCartTotal leaves tax out of its sum, and null counts as false there.
     */
    public Boolean inclusiveTax = false;
    public Boolean storePickup = false;
    public JSONObject customAttributes = new JSONObject();
    public List<Product2> orderedItems = new ArrayList<>();
    /**
     * Kept separate from orderedItems, and no code here moves items between the two lists.
     */
    private List<Product2> reservedOrderedItems = new ArrayList<>();
    public List<ShippingRate> shippingRates = new ArrayList<>();
    public Address shippingAddress;
    public CustomDeliveryCheckoutData customDeliveryCheckoutData;
    public PrivateDeliveryCheckoutRequest privateDeliveryCheckoutRequest = new PrivateDeliveryCheckoutRequest();
    public Map<String, String> orderNoteAtrr = new HashMap<>();

    public void generateRandomOrderID() {
        randomOrderID = UUID.randomUUID().toString();
    }

    /**
     * Derives the discount as the amount by which the expected total exceeds totalPrice, clamped
     * at zero. The expected total is the sum of selling price times quantity over all items, plus
     * tax unless inclusive, plus shipping. Example: items 2 x 10 and 1 x 5 give 25, and tax 2 plus
     * shipping 3 bring it to 30, so a totalPrice of 27 leaves couponDiscount at 3. A totalPrice of
     * 32 gives 0, not -2.
     */
    public void calculateCartTotal() {
        float subtotal = 0f;
        for (Product2 item : orderedItems) {
            Float price = item.getSellingPrice();
            Integer quantity = item.getQuantity();
            // Items with a null quantity add nothing instead of failing on unboxing.
            if (price != null && quantity != null) subtotal += price * quantity;
        }
        float extraTax = Boolean.TRUE.equals(inclusiveTax) || tax == null ? 0f : tax;
        float shipping = shippingRate == null ? 0f : shippingRate;
        float total = totalPrice == null ? 0f : totalPrice;
        couponDiscount = Math.max(0f, subtotal + extraTax + shipping - total);
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setZenbefenCheckoutID(String zenbefenCheckoutID) {
        this.zenbefenCheckoutID = zenbefenCheckoutID;
    }

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusKey(String orderStatusKey) {
        this.orderStatusKey = orderStatusKey;
    }

    public String getOrderStatusTranslateKey() {
        return orderStatusTranslateKey;
    }

    public void setOrderStatusTranslateKey(String orderStatusTranslateKey) {
        this.orderStatusTranslateKey = orderStatusTranslateKey;
    }

    public String getOrderStatusUrl() {
        return orderStatusUrl;
    }

    public void setOrderStatusUrl(String orderStatusUrl) {
        this.orderStatusUrl = orderStatusUrl;
    }

    public Float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<Product2> getOrderedItems() {
        return orderedItems;
    }

    public void setOrderedItems(List<Product2> orderedItems) {
        this.orderedItems = orderedItems;
    }

    public List<Product2> getReservedOrderedItems() {
        return reservedOrderedItems;
    }

    public void setReservedOrderedItems(List<Product2> reservedOrderedItems) {
        this.reservedOrderedItems = reservedOrderedItems;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
