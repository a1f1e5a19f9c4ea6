/*
 * Enforces cart limits taken from the shared general-limits settings object and from per-product
 * min, max, multiple and combine fields. The limits cover order subtotal, total item count, total
 * weight, per-item quantity and quantity multiples. Most checks first project the cart as it would
 * look after a pending "plus", "minus" or explicit-quantity change to one product, then return
 * false when the projected cart breaks a limit. Failed general checks append text to the
 * instance's alertMessages, which showSoldOutDialog shows later in one dialog. Per-product checks
 * instead show alerts at once through AppUtils and record their outcome in static AppSettings
 * flags.
 */
package app.cart.limits;

import app.cart.CartDatabase;
import analytics2.AppUtils;
import analytics2.PriceFormatter;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.widget.verticallist.cart.CartListView;

import app.adapter.SoldOutProductsAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.makebeautyinternational.R;
import com.qualaro.widget.other.FontTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CartLimitValidator {
    /**
     * Texts queued by every failed general check on this instance. Nothing in this class removes
     * entries, so an instance reused across several validations keeps the earlier messages too.
     */
    ArrayList<String> alertMessages = new ArrayList<>();

    /**
     * Returns false and queues a message naming the product when qty is not a whole multiple of
     * the "itemmult" limit. For example, limit 3 and qty 7 leave remainder 1 and fail. An absent
     * or empty key skips the check. A zero or non-numeric value throws inside the try, so the
     * method falls through to true.
     */
    private boolean validateItemMultiple(int qty, String name, Activity activity) {
        try {
            // The key must exist and hold non-empty text before it is read as a number.
            if (AppSettings.minMaxifyGeneralLimits.has("itemmult") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("itemmult").isEmpty()) {

                int itemMultiple = AppSettings.minMaxifyGeneralLimits.getInt("itemmult");

                if (qty % itemMultiple != 0) {
                    String multipleAlert = AppSettings.minMaxifyCombineProductMultipleAlertMsg
                            .replace("{{ProductQuantityMultiple}}", itemMultiple + "")
                            .replace("{{ProductName}}", name);
                    alertMessages.add(multipleAlert);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Applies the same multiple rule to the whole cart: totalQty must divide evenly by
     * "multtotalitems". For example, 10 items against 4 leave remainder 2 and queue the
     * cart-multiple message. A missing, empty, zero or unparsable limit yields true.
     */
    private boolean validateTotalItemsMultiple(int totalQty, Activity activity) {
        try {
            if (AppSettings.minMaxifyGeneralLimits.has("multtotalitems") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("multtotalitems").isEmpty()) {
                int multTotalItems = AppSettings.minMaxifyGeneralLimits.getInt("multtotalitems");

                if (totalQty % multTotalItems != 0) {
                    String multipleAlert = AppSettings.minMaxifyMultipleTotalItemsAlertMsg.replace("{{CartQuantityMultiple}}", multTotalItems + "");
                    alertMessages.add(multipleAlert);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Runs the subtotal, total-items, total-weight and per-item checks in that order and returns
     * true only when all four pass. Each check is called even after an earlier one fails, so
     * alertMessages gathers every broken limit rather than just the first. Any exception leaves
     * validated at false.
     */
    public boolean validateCartLimits(List<Product2> cartItems, Activity activity, Product2 product, String action, int qty) {
        boolean validated = false;
        try {
            boolean validSubTotal = validateOrderSubtotal(cartItems,activity, product, action, qty);

            boolean isOkTotalItems = validateTotalItems(cartItems, activity, product, action, qty);
            if(!isOkTotalItems) {
                validSubTotal = false;
            }

            boolean isOkTotalWeight = validateTotalWeight(cartItems, activity, product, action, qty);
            if(!isOkTotalWeight) {
                validSubTotal= false;
            }

            // Only a passing per-item check copies the combined result of the three cart-wide
            // checks into validated; otherwise validated stays false.
            boolean isOkProduct = checkProductMinMax(cartItems, activity, product, action, qty);
            if(isOkProduct) {
                validated = validSubTotal;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return validated;
    }

    /**
     * Validates one plus or minus step on one product, choosing among four branches by whether the
     * product has a multiple, a combine setting, both or neither. Returning false blocks the step,
     * while several branches return true and record an invalid state in
     * AppSettings.minMaxifyCombineProductValid instead. maxInventoryCnt carries the count of
     * multiples and alertVisited remembers a shown alert, so consecutive steps must pass the same
     * holders. Any exception returns false.
     */
    public boolean validateQuantityChange(Product2 product, int quantity, int pos, List<Product2> cartItems, String action, AtomicInteger maxInventoryCnt, AtomicBoolean alertVisited, CartListView.CartQuantityListener quantityListener, Activity activity) {
        try {
            // Plain product: only a minus checks the stored minimum and only a plus checks the
            // stored maximum, both delegated to CartDatabase. With no minimum set, or another
            // action, the method ends at the final true.
            if (product.getMultiple() == null && product.getCombine() == null) {
                if (product.getMin_inventory_quantity() != null) {
                    if (action.equals("minus")) {
                        boolean isOkMinInventory = CartDatabase.checkMinInventory(product, alertVisited.get(), activity);
                        if (!isOkMinInventory) {
                            // The first refused decrease only sets alertVisited. A repeated
                            // refusal also passes the product and position to
                            // quantityListener.onQuantityChange.
                            if (alertVisited.get()) {
                                quantityListener.onQuantityChange(product, pos);
                            }
                            alertVisited.set(true);
                            return false;
                        }
                    } else if (action.equals("plus")) {
                        boolean isOkMaxInventory = CartDatabase.checkMaxInventory(product, activity);
                        return isOkMaxInventory;
                    }
                }
            } else if (product.getMultiple() != null && product.getCombine() == null) {
                // Multiple-only branch. When quantity equals exactly one multiple, the counter
                // kept from earlier steps moves by one. Otherwise it is rebuilt from quantity /
                // multiple (integer division) plus or minus one. For example, multiple 6, quantity
                // 12 and a plus give 12/6 + 1 = 3 multiples.
                int maxInventoryMultiple;
                if (product.getQuantity().equals(product.getMultiple())) {
                    if (action.equals("minus")) {
                        maxInventoryCnt.getAndDecrement();
                    } else if (action.equals("plus")) {
                        maxInventoryCnt.getAndIncrement();
                    }
                } else {
                    maxInventoryMultiple = product.getQuantity() / product.getMultiple();

                    if (action.equals("minus")) {
                        maxInventoryCnt.getAndSet(maxInventoryMultiple - 1);
                    } else if (action.equals("plus")) {
                        maxInventoryCnt.getAndSet(maxInventoryMultiple + 1);
                    }
                }

                // Target quantity in units, for example 3 multiples of 6 give 18.
                maxInventoryMultiple = maxInventoryCnt.get() * product.getMultiple();

                // On minus the target must still be at least one multiple. The quantity is then
                // stored as target + 1 and the alert flag is cleared; for example, quantity 12
                // with multiple 6 gives target 6, stored as 7.
                if (action.equals("minus")) {
                    if (maxInventoryMultiple >= product.getMultiple()) {
                        product.setQuantity(maxInventoryMultiple + 1);
                        AppSettings.minMaxifyCombineProductValid = true;
                        alertVisited.set(false);
                        return true;
                    } else {
                        // Below one multiple the counter is moved back up and the step is refused.
                        // The alert is shown on the first refusal and the listener is called on
                        // later ones.
                        maxInventoryCnt.getAndIncrement();
                        if (!alertVisited.get()) {
                            AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);
                        } else {
                            quantityListener.onQuantityChange(product, pos);
                        }
                        alertVisited.set(true);
                        return false;
                    }

                } else if (action.equals("plus")) {
                    // On plus a missing maximum is set to the target itself, so the check below
                    // passes. Within the maximum the quantity is stored as target − 1 (18 is
                    // stored as 17). Above it the counter is rolled back, an alert is shown and
                    // the step is refused.
                    AppSettings.minMaxifyCombineProductValid = true;
                    if (product.isMaxInventoryQuantityIsNull()) {
                        product.setMax_inventory_quantity(maxInventoryMultiple);
                    }
                    if (maxInventoryMultiple <= product.getMax_inventory_quantity()) {
                        product.setQuantity(maxInventoryMultiple - 1);
                        return true;
                    } else {
                        maxInventoryCnt.getAndDecrement();
                        AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);
                        return false;
                    }


                }
            } else if (product.getMultiple() != null && product.getCombine() != null) {
                // Multiple-and-combine branch: sums the quantity of every cart line that shares
                // this productID, then applies the pending step. For example, lines holding 4 and
                // 5 with a plus give 10.
                int cmpMinMaxInventoryQuantity = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        cmpMinMaxInventoryQuantity += cartItems.get(i).getQuantity();
                    }
                }

                // A product whose quantity is below 1 skips every check and ends at the final
                // true.
                if (product.getQuantity() >= 1) {
                    if (action.equals("minus")) {
                        cmpMinMaxInventoryQuantity = cmpMinMaxInventoryQuantity - 1;
                    } else if (action.equals("plus")) {
                        // On plus, a sum of 0 (no matching line) falls back to the product's own
                        // quantity instead of 0 + 1.
                        if (cmpMinMaxInventoryQuantity == 0) {
                            cmpMinMaxInventoryQuantity = product.getQuantity();
                        } else {
                            cmpMinMaxInventoryQuantity = cmpMinMaxInventoryQuantity + 1;
                        }
                    }

                    // A missing min or max is filled with the projected sum, so that bound cannot
                    // fail on this call.
                    if (product.isMinInventoryQuantityIsNull()) {
                        product.setMin_inventory_quantity(cmpMinMaxInventoryQuantity);
                    }
                    if (product.isMaxInventoryQuantityIsNull()) {
                        product.setMax_inventory_quantity(cmpMinMaxInventoryQuantity);
                    }

                    // Below the minimum the step is still allowed (true) but marked invalid. On
                    // minus the alert is skipped when the product's quantity is 1.
                    if (cmpMinMaxInventoryQuantity < product.getMin_inventory_quantity()) {
                        if (action.equals("minus")) {
                            if (product.getQuantity() > 1) {
                                AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                            }
                        } else if (action.equals("plus")) {
                            AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                        }
                        AppSettings.minMaxifyCombineProductValid = false;
                        return true;
                    } else if (cmpMinMaxInventoryQuantity <= product.getMax_inventory_quantity()) {
                        if (cmpMinMaxInventoryQuantity % product.getMultiple() == 0) {
                            AppSettings.minMaxifyCombineProductValid = true;
                        } else {
                            AppSettings.minMaxifyCombineProductValid = false;
                            AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);

                        }
                        return true;
                    } else {
                        // Above the maximum the state is invalid and an alert is always shown.
                        // Only a plus whose product quantity already reaches the maximum returns
                        // false, for example max 10 with quantity 10.
                        AppSettings.minMaxifyCombineProductValid = false;
                        if (action.equals("plus")) {
                            if (product.getQuantity() >= product.getMax_inventory_quantity()) {
                                AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                                return false;
                            } else {
                                AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                                return true;
                            }
                        } else {
                            AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                            return true;
                        }
                    }
                }

            } else if (product.getMultiple() == null && product.getCombine() != null) {
                // Combine-only branch: same projection, bound filling and alerts as the branch
                // above but with no multiple check, so any sum within [min, max] is valid.
                int cmpMinMaxInventoryQuantity = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        cmpMinMaxInventoryQuantity += cartItems.get(i).getQuantity();
                    }
                }

                if (product.getQuantity() >= 1) {

                    if (action.equals("minus")) {
                        cmpMinMaxInventoryQuantity = cmpMinMaxInventoryQuantity - 1;
                    } else if (action.equals("plus")) {
                        if (cmpMinMaxInventoryQuantity == 0) {
                            cmpMinMaxInventoryQuantity = product.getQuantity();
                        } else {
                            cmpMinMaxInventoryQuantity = cmpMinMaxInventoryQuantity + 1;
                        }

                    }

                    if (product.isMinInventoryQuantityIsNull()) {
                        product.setMin_inventory_quantity(cmpMinMaxInventoryQuantity);
                    }
                    if (product.isMaxInventoryQuantityIsNull()) {
                        product.setMax_inventory_quantity(cmpMinMaxInventoryQuantity);
                    }

                    if (cmpMinMaxInventoryQuantity < product.getMin_inventory_quantity()) {
                        if (action.equals("minus")) {
                            if (product.getQuantity() > 1) {
                                AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                            }
                        } else if (action.equals("plus")) {
                            AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                        }
                        AppSettings.minMaxifyCombineProductValid = false;
                        return true;
                    } else if (cmpMinMaxInventoryQuantity <= product.getMax_inventory_quantity()) {
                        AppSettings.minMaxifyCombineProductValid = true;
                        return true;
                    } else {
                        AppSettings.minMaxifyCombineProductValid = false;
                        if (action.equals("plus")) {
                            if (product.getQuantity() >= product.getMax_inventory_quantity()) {
                                AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                                return false;
                            } else {
                                AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                                return true;
                            }
                        } else {
                            AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Checks each cart line against the general "itemmin" and "itemmax" limits and the item
     * multiple. The line matching product uses its projected quantity: qty when positive, replaced
     * by current ± 1 when action is "plus" or "minus" (quantity 4 with a plus gives 5). With no
     * product, each failure message goes straight to alertMessages. With a product, messages from
     * all lines are gathered and queued only when the product's own line broke a bound. Any
     * failure returns false.
     */
    public boolean checkProductMinMax(List<Product2> cartItems, Activity activity, Product2 product, String action, int qty) {
        boolean validate = true;
        try {

            // An absent or empty limit becomes 0, which disables that bound.
            int itemMin = (AppSettings.minMaxifyGeneralLimits.has("itemmin") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("itemmin").isEmpty()) ? AppSettings.minMaxifyGeneralLimits.getInt("itemmin") : 0;
            int itemMax = (AppSettings.minMaxifyGeneralLimits.has("itemmax") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("itemmax").isEmpty()) ? AppSettings.minMaxifyGeneralLimits.getInt("itemmax") : 0;

            boolean isMinProduct = true;
            boolean isMaxProduct = true;

            ArrayList<String> msgList = new ArrayList<>();

            // When neither bound is set the loop is skipped, so the item-multiple check does not
            // run either.
            if (itemMin > 0 || itemMax > 0) {
                int itemQty = 0;
                String msg = "";

                for (int i = 0; i < cartItems.size(); i++) {
                    if (product != null) {
                        if (cartItems.get(i).productID.equals(product.productID)) {
                            if (qty > 0) {
                                itemQty = qty;
                            }
                            if (action.equals("plus")) {
                                itemQty = cartItems.get(i).getQuantity() + 1;
                            } else if (action.equals("minus")) {
                                itemQty = cartItems.get(i).getQuantity() - 1;
                            }
                        } else {
                            itemQty = cartItems.get(i).getQuantity();
                        }
                    } else {
                        itemQty = cartItems.get(i).getQuantity();
                    }

                    if (itemMin > 0) {
                        if ( !(itemMin <= itemQty)) {
                            if(action.equals("minus")) {
                                if(product!=null) {
                                    if(product.getQuantity()==1) {
                                        validate = false;
                                    }
                                }
                            }

                            // The message names the line being checked, which need not be the
                            // product being changed.
                            msg = AppSettings.minMaxifyCombineProductMinimumAlertMsg;
                            msg = msg.replace("{{ProductMinQuantity}}", itemMin + "").replace("{{ProductName}}", cartItems.get(i).getName());
                            msgList.add(msg);

                            if (product != null) {
                                if (cartItems.get(i).productID.equals(product.productID)) {
                                    isMinProduct = false;
                                }
                            } else {
                                alertMessages.add(msg);
                            }
                            validate = false;
                        }
                    }
                    if (itemMax > 0) {
                        if (!(itemMax >= itemQty)) {
                            // This maximum-reached flag is reset to false at the end of the
                            // method.
                            AppSettings.reachedMinMaxifyMaximumGeneralLimit = true;
                            msg = AppSettings.minMaxifyCombineProductMaximumAlertMsg;
                            msg = msg.replace("{{ProductMaxQuantity}}", itemMax + "").replace("{{ProductName}}", cartItems.get(i).getName());
                            msgList.add(msg);
                            if (product != null) {
                                if (cartItems.get(i).productID.equals(product.productID)) {
                                    isMaxProduct = false;
                                }
                            } else {
                                alertMessages.add(msg);
                            }

                            validate = false;
                        }
                    }

                    // calculate items multiple with cart items
                    boolean validateItemMultiple = validateItemMultiple(itemQty, cartItems.get(i).getName(),activity);
                    // The multiple check queues its own message directly in alertMessages, outside
                    // msgList.
                    if(!validateItemMultiple) {
                        validate = false;
                    }

                    if(i==cartItems.size()-1) {
                        // queue the collected messages after the last item
                        if(isMinProduct==false || isMaxProduct==false) {
                            alertMessages.addAll(msgList);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after both success and failure, so this method never leaves the flag set when it
        // returns.
        AppSettings.reachedMinMaxifyMaximumGeneralLimit = false;
        return validate;
    }

    /**
     * Reports whether the cart total reaches the "overridesubtotal" threshold; for example,
     * threshold 100 and total 99.5 give false. An absent key or an exception yields true, while a
     * present but empty value yields false. The threshold is cast to float before the comparison.
     */
    public boolean meetsOverrideSubtotal(float cartTotal) {
        try {
            if (AppSettings.minMaxifyGeneralLimits.has("overridesubtotal")) {
                if (AppSettings.minMaxifyGeneralLimits.getString("overridesubtotal").isEmpty()) {
                    return false;
                }
                double overrideSubtotal = AppSettings.minMaxifyGeneralLimits.getDouble("overridesubtotal");
                if (cartTotal >= (float) overrideSubtotal) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Checks the projected subtotal against "minorder" and then "maxorder", and the first failure
     * returns false with one message. A decrease from quantity 1 that falls below the minimum
     * returns false without a message. Absent or empty keys skip a bound, and exceptions yield
     * true.
     */
    public boolean validateOrderSubtotal(List<Product2> cartItems, Activity activity, Product2 product, String action, int qty) {
        try {
            if (AppSettings.minMaxifyGeneralLimits.has("minorder") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("minorder").isEmpty()) {

                float minOrder = (float) AppSettings.minMaxifyGeneralLimits.getDouble("minorder");

                // Projects the product's change into the subtotal before comparing.
                float cartSubTotalPrice = calculateSubtotal(cartItems, product, action, qty);

                if(!(cartSubTotalPrice>=minOrder)) {
                    if(action.equals("minus")) {
                        if(product!=null) {
                            if(product.getQuantity()==1) {
                                return false;
                            }
                        }
                    }

                    // The amount goes through PriceFormatter.formatPrice into the
                    // {{CartMinAmount}} placeholder.
                    String minOrderAlert = AppSettings.minMaxifyMinimumSubTotalAlertMsg
                            .replace("{{CartMinAmount}}", PriceFormatter.formatPrice(minOrder));
                    alertMessages.add(minOrderAlert);
                    return false;
                }

            }
            if (AppSettings.minMaxifyGeneralLimits.has("maxorder") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("maxorder").isEmpty()) {

                float maxOrder = (float) AppSettings.minMaxifyGeneralLimits.getDouble("maxorder");

                // The subtotal is computed again the same way for the maximum.
                float cartSubTotalPrice = calculateSubtotal(cartItems, product, action, qty);

                if(!(cartSubTotalPrice<=maxOrder)) {
                    String maxOrderAlert = AppSettings.minMaxifyMaximumSubTotalAlertMsg
                            .replace("{{CartMaxAmount}}", PriceFormatter.formatPrice(maxOrder));
                    alertMessages.add(maxOrderAlert);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only a passing run reaches this reset.
        AppSettings.reachedMinMaxifyMaximumGeneralLimit = false;
        return true;
    }

    /**
     * Sums projected quantities. For the product's line, a positive qty and the ±1 projection are
     * both added; for example, quantity 2, qty 3 and a plus give 3 + 3 = 6. Fails below
     * "mintotalitems" (with no message when decreasing from quantity 1), above "maxtotalitems", or
     * when the total is not a multiple of "multtotalitems". Exceptions yield true.
     */
    public boolean validateTotalItems(List<Product2> cartItems, Activity activity, Product2 product, String action, int qty) {
        try {
            int totalQty = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                if (product != null) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        if (qty > 0) {
                            totalQty += qty;
                        }

                        if (action.equals("plus")) {
                            totalQty += (cartItems.get(i).getQuantity() + 1);
                        } else if (action.equals("minus")) {
                            totalQty += (cartItems.get(i).getQuantity() - 1);
                        }
                    } else {
                        totalQty += cartItems.get(i).getQuantity();
                    }
                } else {
                    totalQty += cartItems.get(i).getQuantity();
                }
            }
            if (AppSettings.minMaxifyGeneralLimits.has("mintotalitems") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("mintotalitems").isEmpty()) {

                int minTotalItems = AppSettings.minMaxifyGeneralLimits.getInt("mintotalitems");

                if (totalQty < minTotalItems) {
                    if(action.equals("minus")) {
                        if(product!=null) {
                            if(product.getQuantity()==1) {
                                return false;
                            }
                        }
                    }
                    String minTotalItemsMessage = AppSettings.minMaxifyMinimumTotalItemsAlertMsg
                            .replace("{{CartMinQuantity}}", minTotalItems + "");
                    alertMessages.add(minTotalItemsMessage);
                    return false;
                }
            }
            if (AppSettings.minMaxifyGeneralLimits.has("maxtotalitems") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("maxtotalitems").isEmpty()) {

                int maxTotalItems = AppSettings.minMaxifyGeneralLimits.getInt("maxtotalitems");

                if (totalQty > maxTotalItems) {
                    // This flag is still true on this return, because the reset at the end is
                    // skipped.
                    AppSettings.reachedMinMaxifyMaximumGeneralLimit = true;
                    String minTotalItemsMessage = AppSettings.minMaxifyMaximumTotalItemsAlertMsg
                            .replace("{{CartMaxQuantity}}", maxTotalItems + "");
                    alertMessages.add(minTotalItemsMessage);
                    return false;
                }
            }

            // calculate cart items multiple with cart items
            boolean validateTotalMultileItems = validateTotalItemsMultiple(totalQty,activity);
            if(!validateTotalMultileItems) {
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only passing checks reach this reset.
        AppSettings.reachedMinMaxifyMaximumGeneralLimit = false;
        return true;
    }

    /**
     * Sums weight × projected quantity into an int, using the same qty and ±1 rules as
     * validateTotalItems. Compares the sum against "weightmin" and "weightmax" read as floats. A
     * decrease from quantity 1 that falls below the minimum fails with no message. Going over the
     * maximum sets the maximum-reached flag and returns false.
     */
    public boolean validateTotalWeight(List<Product2> cartItems, Activity activity, Product2 product, String action, int qty) {
        try {

            int totalWeight = 0;

            for (int i = 0; i < cartItems.size(); i++) {
                if (product != null) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        if (qty > 0) {
                            totalWeight += cartItems.get(i).getWeight() * qty;
                        }
                        if (action.equals("plus")) {
                            totalWeight += cartItems.get(i).getWeight() * (cartItems.get(i).getQuantity() + 1);
                        } else if(action.equals("minus")) {
                            totalWeight += cartItems.get(i).getWeight() * (cartItems.get(i).getQuantity() -1);
                        }
                    } else {
                        totalWeight += cartItems.get(i).getWeight() * cartItems.get(i).getQuantity();
                    }
                } else {
                    totalWeight += cartItems.get(i).getWeight() * cartItems.get(i).getQuantity();
                }
            }

            if (AppSettings.minMaxifyGeneralLimits.has("weightmin") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("weightmin").isEmpty()) {
                float weightMin = (float) AppSettings.minMaxifyGeneralLimits.getDouble("weightmin");
                if(!(totalWeight>=weightMin)) {
                    if(action.equals("minus")) {
                        if(product!=null) {
                            if(product.getQuantity()==1) {
                                return false;
                            }
                        }
                    }
                    // The float limit prints in Java form, so a limit of 5 shows as "5.0", beside
                    // the int total.
                    String cartWeightAlertMsg = AppSettings.minMaxifyMinimumWeightAlertMsg
                            .replace("{{CartMinWeight}}", weightMin+"")
                            .replace("{{CartWeight}}", totalWeight+"");
                    alertMessages.add(cartWeightAlertMsg);
                    return false;
                }
            }


            if (AppSettings.minMaxifyGeneralLimits.has("weightmax") &&
                    !AppSettings.minMaxifyGeneralLimits.getString("weightmax").isEmpty()) {
                float weightMax = (float) AppSettings.minMaxifyGeneralLimits.getDouble("weightmax");
                if(!(totalWeight<=weightMax)) {
                    AppSettings.reachedMinMaxifyMaximumGeneralLimit = true;
                    String cartWeightAlertMsg = AppSettings.minMaxifyMaximumWeightAlertMsg
                            .replace("{{CartMaxWeight}}", weightMax+"")
                            .replace("{{CartWeight}}", totalWeight+"");
                    alertMessages.add(cartWeightAlertMsg);
                    return false;
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppSettings.reachedMinMaxifyMaximumGeneralLimit = false;
        return true;
    }

    /**
     * Sums selling price × projected quantity (same qty and ±1 rules) and rounds the result
     * through formatPrice. If an exception stops the loop, the partial sum is still rounded and
     * returned.
     */
    public float calculateSubtotal(List<Product2> cartItems, Product2 product, String action, int qty) {
        float price = 0;
        try {
            for (Product2 cartItem : cartItems) {
                if (product != null) {

                    if (cartItem.productID.equals(product.productID)) {
                        if (qty > 0) {
                            price += cartItem.getSellingPrice() * qty;
                        }
                        if (action.equals("plus")) {
                            price += cartItem.getSellingPrice() * (cartItem.getQuantity() + 1);
                        } else if(action.equals("minus")) {
                            price += cartItem.getSellingPrice() * (cartItem.getQuantity() - 1);
                        }
                    } else {
                        price += cartItem.getSellingPrice() * cartItem.getQuantity();
                    }
                } else {
                    price += cartItem.getSellingPrice() * cartItem.getQuantity();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formatPrice(price);
    }

    /**
     * Writes a corrected quantity into product. Only a product with both inventory bounds goes
     * through the four multiple and combine branches. Any other product is capped at available
     * stock and raised to at least 1.
     */
    public void applyValidQuantity(Product2 product, int quantity, List<Product2> cartItems, Activity activity) {
        if (product.getMin_inventory_quantity() != null &&
                product.getMax_inventory_quantity() != null) {
            if (product.getCombine() == null &&
                    product.getMultiple() == null) {

                //Without Multiple, Without Combine

                if (quantity < product.getMin_inventory_quantity()) {
                    // Plain product: the quantity is clamped to [min, max] first, and only an
                    // in-range value is then capped by stock and floored at 1. For example, min 2,
                    // max 10, available 5 and quantity 8 store 5, while quantity 1 stores 2.
                    product.setQuantity(product.getMin_inventory_quantity());
                } else if (quantity > product.getMax_inventory_quantity()) {
                    product.setQuantity(product.getMax_inventory_quantity());
                } else {
                    if (quantity > product.getAvailableQuantity()) {
                        product.setQuantity(product.getAvailableQuantity());
                    } else {
                        if (quantity < 1) {
                            product.setQuantity(1);
                        } else {
                            product.setQuantity(quantity);
                        }
                    }


                }

            } else if (product.getMultiple() != null &&
                    product.getCombine() == null) {

                // With Multiple, Without Combine

                AppSettings.minMaxifyCombineProductValid = true;

                // Multiple-only: a quantity that is not a multiple shows the multiple alert and
                // stores AppUtils.clampToMultiple of the quantity within the bounds.
                if (quantity % product.getMultiple() != 0) {
                    AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);
                    product.setQuantity(AppUtils.clampToMultiple(quantity, product.getMultiple(), product.getMin_inventory_quantity(), product.getMax_inventory_quantity()));
                } else {
                    // Bounds flagged as missing are filled with the quantity itself, so the range
                    // checks below pass on this call.
                    if (product.isMinInventoryQuantityIsNull()) {
                        product.setMin_inventory_quantity(quantity);
                    }
                    if (product.isMaxInventoryQuantityIsNull()) {
                        product.setMax_inventory_quantity(quantity);
                    }
                    if (quantity < product.getMin_inventory_quantity()) {
                        AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);
                        product.setQuantity(AppUtils.clampToMultiple(quantity, product.getMultiple(), product.getMin_inventory_quantity(), product.getMax_inventory_quantity()));
                    } else if (quantity > product.getMax_inventory_quantity()) {
                        AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);
                        product.setQuantity(AppUtils.clampToMultiple(quantity, product.getMultiple(), product.getMin_inventory_quantity(), product.getMax_inventory_quantity()));
                    } else {
                        // Quantity 0 passes the divisibility test, so it is caught here: stored as
                        // 1 and marked invalid.
                        if (quantity < 1) {
                            AppSettings.minMaxifyCombineProductValid = false;
                            product.setQuantity(1);
                        } else {
                            product.setQuantity(quantity);
                        }


                    }

                }
            } else if (product.getMultiple() == null &&
                    product.getCombine() != null) {

                // Without Multiple, With Combine
                if (quantity < 1) {
                    // Combine-only: the quantity (at least 1) is stored before summing. If this
                    // product object is in cartItems, the sum below therefore includes the new
                    // value.
                    product.setQuantity(1);
                } else {
                    product.setQuantity(quantity);
                }

                int cmpMinMaxInventoryQuantity = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        cmpMinMaxInventoryQuantity += cartItems.get(i).getQuantity();
                    }
                }

                if (product.isMinInventoryQuantityIsNull()) {
                    product.setMin_inventory_quantity(cmpMinMaxInventoryQuantity);
                }
                if (product.isMaxInventoryQuantityIsNull()) {
                    product.setMax_inventory_quantity(cmpMinMaxInventoryQuantity);
                }

                // No ± step is applied here; the sum is compared as it stands.
                if (cmpMinMaxInventoryQuantity < product.getMin_inventory_quantity()) {
                    AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                    AppSettings.minMaxifyCombineProductValid = false;
                } else if (cmpMinMaxInventoryQuantity <= product.getMax_inventory_quantity()) {
                    AppSettings.minMaxifyCombineProductValid = true;
                } else {
                    AppSettings.minMaxifyCombineProductValid = false;
                    AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                }


            } else if (product.getMultiple() != null &&
                    product.getCombine() != null) {

                // With Multiple, With Combine
                if (quantity < 1) {
                    // Multiple-and-combine: the same storing, summing and bound filling as the
                    // branch above, and within range the sum must also divide evenly by the
                    // multiple.
                    product.setQuantity(1);
                } else {
                    product.setQuantity(quantity);
                }

                int cmpMinMaxInventoryQuantity = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).productID.equals(product.productID)) {
                        cmpMinMaxInventoryQuantity += cartItems.get(i).getQuantity();
                    }
                }

                if (product.isMinInventoryQuantityIsNull()) {
                    product.setMin_inventory_quantity(cmpMinMaxInventoryQuantity);
                }
                if (product.isMaxInventoryQuantityIsNull()) {
                    product.setMax_inventory_quantity(cmpMinMaxInventoryQuantity);
                }

                if (cmpMinMaxInventoryQuantity < product.getMin_inventory_quantity()) {
                    AppUtils.showMinQuantityAlert(AppSettings.minMaxifyCombineProductMinimumAlertMsg, product.getName(), product.getMin_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                    AppSettings.minMaxifyCombineProductValid = false;
                } else if (cmpMinMaxInventoryQuantity <= product.getMax_inventory_quantity()) {
                    if (cmpMinMaxInventoryQuantity % product.getMultiple() == 0) {
                        AppSettings.minMaxifyCombineProductValid = true;
                    } else {
                        AppSettings.minMaxifyCombineProductValid = false;
                        AppUtils.showMultipleAlert(AppSettings.minMaxifyCombineProductMultipleAlertMsg, product.getName(), product.getMultiple().toString(), FacebookSdk.getApplicationContext(), activity);

                    }
                } else {
                    AppSettings.minMaxifyCombineProductValid = false;
                    AppUtils.showMaxQuantityAlert(AppSettings.minMaxifyCombineProductMaximumAlertMsg, product.getName(), product.getMax_inventory_quantity().toString(), FacebookSdk.getApplicationContext(), activity);
                }


            }
        } else {
            // Without both bounds no alert is shown. For example, quantity 9 with 4 available
            // stores 4, and quantity 0 stores 1.
            if (quantity > product.getAvailableQuantity()) {
                product.setQuantity(product.getAvailableQuantity());
            } else {
                if (quantity < 1) {
                    product.setQuantity(1);
                } else {
                    product.setQuantity(quantity);
                }
            }
        }

    }

    /**
     * Shows every queued message in a non-cancelable list dialog titled with the configured alert
     * title. Nothing is shown when the list is empty, and exceptions are only printed.
     */
    public void showSoldOutDialog(Activity activity) {
        try {
            if(alertMessages.size()>0) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
            final View alertCustomdialog = activity.getLayoutInflater().inflate(R.layout.cart_sold_out_products_list, null);
            builder1.setView(alertCustomdialog);
            RecyclerView cartProductsUpdateLv = alertCustomdialog.findViewById(R.id.rvOutOffStockList);
            FontTextView tvCartProductsUpdatesTitle = alertCustomdialog.findViewById(R.id.tvCartProductsUpdatesTitle);
            cartProductsUpdateLv.setLayoutManager(new LinearLayoutManager(activity));

            SoldOutProductsAdapter soldOutProductsAdapter = new SoldOutProductsAdapter();

            tvCartProductsUpdatesTitle.setText(AppSettings.minMaxifyAlertTitleMsg);

            soldOutProductsAdapter.setItems(alertMessages);
            cartProductsUpdateLv.setAdapter(soldOutProductsAdapter);
            builder1.setCancelable(false);
            // The OK button's only action is onClick, which cancels the dialog.
            builder1.setNegativeButton(android.R.string.ok, CartLimitValidator::onClick);
            builder1.create().show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rounds price by formatting it and parsing it back. The pattern "##.###" keeps up to three
     * decimals with no grouping. When currencyDecimalPlaces is not -1, both the minimum and
     * maximum fraction digits are fixed to it; for example, 12.3456 with 2 places becomes "12.35"
     * and returns 12.35f.
     */
    public float formatPrice(float price) {
        String formattedPrice = "";
        float arabicNumberVal = 0;
        try {

            DecimalFormat df = new DecimalFormat("##.###");

            if (AppSettings.currencyDecimalPlaces != -1) {
                df.setMaximumFractionDigits(AppSettings.currencyDecimalPlaces);
                df.setMinimumFractionDigits(AppSettings.currencyDecimalPlaces);
            }

            // English symbols with '.' as the decimal separator keep the text readable by
            // Float.parseFloat whatever the device locale.
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
            otherSymbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(otherSymbols);

            formattedPrice = df.format(price);

            // When this language check matches, the value is parsed back through the same
            // DecimalFormat and returned instead of using Float.parseFloat.
            if (Locale.getDefault().getLanguage() == "ar") {

                NumberFormat arabicFormat = NumberFormat.getInstance(new Locale.Builder().setLanguage("ar").setExtension('u', "nu-arab").build());
                arabicNumberVal = df.parse(formattedPrice).floatValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (Locale.getDefault().getLanguage() == "ar") {
            return arabicNumberVal;
        } else {
            return Float.parseFloat(formattedPrice);

        }
    }

    /**
     * Button handler for the limits dialog; cancelling also dismisses the dialog.
     */
    private static void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
