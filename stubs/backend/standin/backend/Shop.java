// Stand-in of the shop's Storefront API for runs and tests: checkouts, customers with passwords, access tokens and addresses, discount codes and gift cards, kept in memory from stubs/backend/data/shop.json, and the orders placed here after the seeded history of data/orders.json.
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Shop {
    private final JSONObject data;
    private final String base;
    private final Map<String, JSONObject> variants = new LinkedHashMap<>();
    private final Map<String, JSONObject> checkouts = new LinkedHashMap<>();
    private final List<JSONObject> customers = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int next = 1;

    /** The shop from shop.json, with the platform's seeded orders and the catalogue's products (for the placed orders' lines). */
    Shop(JSONObject data, JSONArray seeded, JSONArray catalogue, String base) throws Exception {
        this.data = data;
        this.base = base;
        JSONArray v = data.getJSONArray("variants");
        for (int i = 0; i < v.length(); i++) variants.put(v.getJSONObject(i).getString("id"), v.getJSONObject(i));
        for (int i = 0; i < seeded.length(); i++) orders.add(seeded.getJSONObject(i));
        for (int i = 0; i < catalogue.length(); i++) {
            JSONArray refs = catalogue.getJSONObject(i).getJSONArray("variants");
            for (int j = 0; j < refs.length(); j++) products.put("gid://shopify/ProductVariant/" + refs.getJSONObject(j).get("id"), catalogue.getJSONObject(i));
        }
        JSONArray c = data.getJSONArray("customers");
        for (int i = 0; i < c.length(); i++) {
            JSONObject seed = c.getJSONObject(i);
            JSONObject customer = newCustomer(seed);
            JSONArray addresses = seed.optJSONArray("addresses");
            for (int j = 0; addresses != null && j < addresses.length(); j++) addAddress(customer, map(addresses.getJSONObject(j)));
        }
    }

    /** The answer to one GraphQL request body: {"data": ...} or {"errors": [...]}. */
    @SuppressWarnings("unchecked")
    synchronized String answer(String body) {
        try {
            Object[] document = GraphQl.parse(new JSONObject(body).getString("query"));
            boolean mutation = "mutation".equals(document[0]);
            JSONObject answer = new JSONObject();
            for (GraphQl.Field f : (List<GraphQl.Field>) document[1]) {
                Object full = mutation ? mutate(f.name, f.args) : query(f.name, f.args);
                answer.put(f.key(), GraphQl.shape(full, f.selection));
            }
            return new JSONObject().put("data", answer).toString();
        } catch (Exception e) {
            return "{\"errors\":[{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}]}";
        }
    }

    private Object query(String field, Map<String, Object> a) throws Exception {
        switch (field) {
            case "customer":
                JSONObject customer = tokens.get(str(a, "customerAccessToken"));
                return customer == null ? null : customerView(customer);
            case "node":
                JSONObject checkout = checkouts.get(gid(str(a, "id")));
                return checkout == null ? null : checkoutView(checkout);
            default:
                throw new IllegalArgumentException("Field '" + field + "' doesn't exist on type 'QueryRoot'");
        }
    }

    private JSONObject mutate(String field, Map<String, Object> a) throws Exception {
        if (field.startsWith("checkout")) {
            JSONArray errors = new JSONArray();
            JSONObject checkout = field.equals("checkoutCreate") ? newCheckout(map(a.get("input")), errors) : checkouts.get(gid(str(a, "checkoutId")));
            if (checkout == null && errors.length() == 0) {
                errors.put(error("checkoutId", "Checkout does not exist", "INVALID"));
            } else if (checkout != null && checkout.has("order")) {
                errors.put(error("checkoutId", "Checkout is already completed.", "ALREADY_COMPLETED"));
            } else if (checkout != null) {
                updateCheckout(field, checkout, a, errors);
            }
            return new JSONObject().put("checkout", checkout == null ? null : checkoutView(checkout))
                    .put("checkoutUserErrors", errors).put("userErrors", errors);
        }
        JSONArray errors = new JSONArray();
        JSONObject payload = new JSONObject().put("customerUserErrors", errors).put("userErrors", errors);
        JSONObject customer = tokens.get(str(a, "customerAccessToken"));
        switch (field) {
            case "customerCreate":
                Map<String, Object> input = map(a.get("input"));
                checkCustomer(input, null, errors);
                if (errors.length() == 0) customer = newCustomer(new JSONObject(input));
                return payload.put("customer", errors.length() == 0 ? customerView(customer) : null);
            case "customerAccessTokenCreate":
                customer = find(str(map(a.get("input")), "email"));
                boolean known = customer != null && customer.optString("password", null) != null
                        && customer.getString("password").equals(str(map(a.get("input")), "password"));
                return token(known ? customer : null, payload, null, "Unidentified customer", "UNIDENTIFIED_CUSTOMER");
            case "customerAccessTokenCreateWithMultipass":
                return token(multipass(str(a, "multipassToken")), payload, "multipassToken", "Invalid multipass request", "INVALID_MULTIPASS_REQUEST");
            case "customerRecover":
                // No reset e-mail is sent here, and the call only reports an address that matches
                // no customer; the Storefront API's customerRecover e-mails the customer a
                // password reset link.
                if (find(str(a, "email")) == null) errors.put(error("email", "Could not find customer", "UNIDENTIFIED_CUSTOMER"));
                return payload;
            case "customerUpdate":
            case "customerAddressCreate":
            case "customerAddressUpdate":
            case "customerAddressDelete":
                if (customer == null) {
                    errors.put(error("customerAccessToken", "Customer access token is invalid", "TOKEN_INVALID"));
                    return payload;
                }
                return updateCustomer(field, customer, a, payload, errors);
            default:
                throw new IllegalArgumentException("Field '" + field + "' doesn't exist on type 'Mutation'");
        }
    }

    // ---------------------------------------------------------------- checkouts

    private JSONObject newCheckout(Map<String, Object> input, JSONArray errors) throws Exception {
        List<Object> lines = list(input.get("lineItems"));
        checkLines(lines, "input.lineItems", errors);
        String email = str(input, "email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put(error("input.email", "Email is invalid", "INVALID"));
        }
        if (errors.length() > 0) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject checkout = new JSONObject().put("id", "gid://shopify/Checkout/" + token).put("token", token)
                .put("email", email == null || email.isEmpty() ? null : email).put("note", str(input, "note"))
                .put("lines", new JSONArray(lines)).put("attributes", new JSONArray(list(input.get("customAttributes"))))
                .put("giftCards", new JSONArray());
        if (input.get("shippingAddress") != null) checkout.put("shippingAddress", address(map(input.get("shippingAddress"))));
        checkouts.put(checkout.getString("id"), checkout);
        return checkout;
    }

    private void updateCheckout(String field, JSONObject checkout, Map<String, Object> a, JSONArray errors) throws Exception {
        switch (field) {
            case "checkoutCreate":
                return;
            case "checkoutEmailUpdateV2":
                String email = str(a, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put(error("email", "Email is invalid", "INVALID"));
                else checkout.put("email", email);
                return;
            case "checkoutShippingAddressUpdateV2":
                checkout.put("shippingAddress", address(map(a.get("shippingAddress"))));
                checkout.remove("shippingHandle");
                return;
            case "checkoutAttributesUpdateV2":
                Map<String, Object> input = map(a.get("input"));
                if (input.containsKey("note")) checkout.put("note", input.get("note"));
                if (input.containsKey("customAttributes")) checkout.put("attributes", new JSONArray(list(input.get("customAttributes"))));
                return;
            case "checkoutLineItemsReplace":
                List<Object> lines = list(a.get("lineItems"));
                checkLines(lines, "lineItems", errors);
                if (errors.length() == 0) checkout.put("lines", new JSONArray(lines));
                return;
            case "checkoutDiscountCodeApplyV2":
                JSONObject discount = named("discountCodes", "code", str(a, "discountCode"));
                if (discount == null) {
                    errors.put(error("discountCode", "Discount code Unable to find a valid discount matching the code entered", "DISCOUNT_NOT_FOUND"));
                } else {
                    checkout.put("discountCode", discount.getString("code"));
                }
                return;
            case "checkoutDiscountCodeRemove":
                checkout.remove("discountCode");
                return;
            case "checkoutGiftCardsAppend":
                List<JSONObject> found = new ArrayList<>();
                for (Object code : list(a.get("giftCardCodes"))) {
                    JSONObject card = named("giftCards", "code", (String) code);
                    if (card == null) errors.put(error("giftCardCodes", "Gift card code is invalid", "GIFT_CARD_CODE_INVALID"));
                    else if (card.getDouble("balance") <= 0) errors.put(error("giftCardCodes", "Gift card has no funds left", "GIFT_CARD_DEPLETED"));
                    else found.add(card);
                }
                JSONArray applied = checkout.getJSONArray("giftCards");
                for (int i = 0; i < applied.length(); i++) found.remove(named("giftCards", "code", applied.getJSONObject(i).getString("code")));
                for (JSONObject card : errors.length() > 0 ? new ArrayList<JSONObject>() : found) {
                    applied.put(new JSONObject().put("id", "gid://shopify/AppliedGiftCard/" + next++).put("code", card.getString("code")));
                }
                return;
            case "checkoutGiftCardRemoveV2":
                JSONArray cards = checkout.getJSONArray("giftCards");
                for (int i = 0; i < cards.length(); i++) {
                    if (cards.getJSONObject(i).getString("id").equals(gid(str(a, "appliedGiftCardId")))) {
                        cards.remove(i);
                        return;
                    }
                }
                errors.put(error("appliedGiftCardId", "Applied gift card does not exist", "GIFT_CARD_NOT_FOUND"));
                return;
            case "checkoutShippingLineUpdate":
                if (rate(checkout, str(a, "shippingRateHandle")) == null) {
                    errors.put(error("shippingRateHandle", "Shipping rate is invalid", "INVALID"));
                } else {
                    checkout.put("shippingHandle", str(a, "shippingRateHandle"));
                }
                return;
            default:
                throw new IllegalArgumentException("Field '" + field + "' doesn't exist on type 'Mutation'");
        }
    }

    private void checkLines(List<Object> lines, String path, JSONArray errors) throws Exception {
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> line = map(lines.get(i));
            JSONObject variant = variants.get(gid(str(line, "variantId")));
            long quantity = ((Number) line.get("quantity")).longValue();
            line.put("variantId", gid(str(line, "variantId")));
            if (variant == null) {
                errors.put(error(path + "." + i + ".variantId", "Variant is invalid", "INVALID"));
            } else if (quantity < 1) {
                errors.put(error(path + "." + i + ".quantity", "Quantity must be greater than or equal to 1", "GREATER_THAN_OR_EQUAL_TO"));
            } else if (quantity > variant.getInt("inventory")) {
                errors.put(error(path + "." + i + ".quantity", "Not enough items available. Only " + variant.getInt("inventory") + " left.", "NOT_ENOUGH_IN_STOCK"));
            }
        }
    }

    /** The whole checkout as the API shows it, with its totals worked out from the lines, discount, shipping, tax and gift cards. */
    private JSONObject checkoutView(JSONObject c) throws Exception {
        double subtotal = 0;
        boolean requiresShipping = false;
        JSONArray lines = c.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject variant = variants.get(lines.getJSONObject(i).getString("variantId"));
            subtotal += variant.getDouble("price") * lines.getJSONObject(i).getLong("quantity");
            requiresShipping |= variant.optBoolean("requiresShipping", true);
        }
        double discount = discount(c, subtotal);
        JSONObject rate = c.has("shippingHandle") ? rate(c, c.getString("shippingHandle")) : null;
        // Tax here is one flat rate from shop.json on the discounted subtotal, whatever the
        // shipping address; the real checkout works tax out from the address and the shop's tax
        // settings.
        double tax = cents((subtotal - discount) * data.getDouble("taxRate"));
        double total = cents(subtotal - discount) + tax + (rate == null ? 0 : rate.getDouble("price"));
        double due = total;
        JSONArray applied = new JSONArray();
        JSONArray cards = c.getJSONArray("giftCards");
        for (int i = 0; i < cards.length(); i++) {
            double balance = named("giftCards", "code", cards.getJSONObject(i).getString("code")).getDouble("balance");
            double used = Math.min(balance, due);
            due -= used;
            applied.put(new JSONObject().put("id", cards.getJSONObject(i).getString("id"))
                    .put("amountUsedV2", money(used)).put("balanceV2", money(balance - used)));
        }
        JSONArray rates = requiresShipping && c.has("shippingAddress") ? data.getJSONArray("shippingRates") : null;
        JSONArray shownRates = new JSONArray();
        for (int i = 0; rates != null && i < rates.length(); i++) shownRates.put(rateView(rates.getJSONObject(i)));
        // Here availableShippingRates is always ready, and taxesIncluded and taxExempt are always
        // false; the Storefront API can report ready as false while rates are still being
        // calculated, so clients poll until it turns true, and it takes the tax flags from the
        // shop's and customer's settings.
        return new JSONObject().put("__typename", "Checkout").put("id", c.getString("id"))
                .put("webUrl", base + "/checkouts/" + c.getString("token"))
                .put("currencyCode", data.getString("currencyCode")).put("note", c.opt("note")).put("email", c.opt("email"))
                .put("requiresShipping", requiresShipping).put("taxesIncluded", false).put("taxExempt", false)
                .put("subtotalPriceV2", money(subtotal)).put("totalTaxV2", money(tax))
                .put("totalPriceV2", money(total)).put("paymentDueV2", money(due))
                .put("shippingAddress", c.opt("shippingAddress")).put("appliedGiftCards", applied)
                .put("shippingLine", rate == null ? null : rateView(rate))
                .put("availableShippingRates", new JSONObject().put("ready", true).put("shippingRates", rates == null ? null : shownRates))
                .put("order", c.opt("order"));
    }

    /** What the checkout's discount code takes off the subtotal: nothing while the code's minimum subtotal is not met. */
    private double discount(JSONObject c, double subtotal) throws Exception {
        JSONObject code = c.has("discountCode") ? named("discountCodes", "code", c.getString("discountCode")) : null;
        if (code == null || subtotal < code.optDouble("minimumSubtotal", 0)) return 0;
        return code.has("percentage") ? subtotal * code.getDouble("percentage") / 100 : Math.min(subtotal, code.getDouble("amount"));
    }

    private JSONObject rate(JSONObject checkout, String handle) throws Exception {
        JSONObject rate = named("shippingRates", "handle", handle);
        return rate != null && checkout.has("shippingAddress") ? rate : null;
    }

    private JSONObject rateView(JSONObject rate) throws Exception {
        return new JSONObject().put("handle", rate.getString("handle")).put("title", rate.getString("title")).put("priceV2", money(rate.getDouble("price")));
    }

    /** Pays a checkout on its web page: the checkout gets its order, and the gift cards give up what they paid. */
    synchronized String complete(String token) throws Exception {
        JSONObject c = checkouts.get("gid://shopify/Checkout/" + token);
        if (c == null) return null;
        if (!c.has("order")) {
            JSONObject view = checkoutView(c);
            if (view.getBoolean("requiresShipping") && view.isNull("shippingLine")) return "Choose a shipping rate before paying.";
            JSONArray used = view.getJSONArray("appliedGiftCards");
            for (int i = 0; i < used.length(); i++) {
                JSONObject card = named("giftCards", "code", c.getJSONArray("giftCards").getJSONObject(i).getString("code"));
                card.put("balance", cents(card.getDouble("balance") - used.getJSONObject(i).getJSONObject("amountUsedV2").getDouble("amount")));
            }
            JSONArray discounts = new JSONArray();
            if (discount(c, view.getJSONObject("subtotalPriceV2").getDouble("amount")) > 0) discounts.put(new JSONObject().put("node", new JSONObject().put("__typename", "DiscountCodeApplication").put("code", c.getString("discountCode"))));
            int number = next++;
            c.put("order", new JSONObject().put("__typename", "Order").put("id", "gid://shopify/Order/" + number).put("orderNumber", 1000 + number)
                    .put("processedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
                    .put("totalPriceV2", view.get("totalPriceV2")).put("totalTaxV2", view.get("totalTaxV2"))
                    .put("totalShippingPriceV2", view.isNull("shippingLine") ? money(0) : view.getJSONObject("shippingLine").get("priceV2"))
                    .put("discountApplications", new JSONObject().put("edges", discounts)));
            placed(c, view, number);
        }
        return "Thank you for your purchase! Order #" + c.getJSONObject("order").getInt("orderNumber");
    }

    /** The paid checkout as the platform lists it in the customer's orders (v3/get_orders) and reorders it (v1/reorder). */
    private void placed(JSONObject c, JSONObject view, int number) throws Exception {
        JSONObject customer = find(c.optString("email"));
        JSONArray items = new JSONArray(), lines = c.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            String id = lines.getJSONObject(i).getString("variantId");
            JSONObject variant = variants.get(id), product = products.get(id);
            String numeric = id.substring(id.lastIndexOf('/') + 1);
            items.put(new JSONObject().put("product_id", product == null ? "" : String.valueOf(product.get("id"))).put("name", variant.getString("product"))
                    .put("sku", product == null ? "" : product.getString("handle") + "-" + numeric).put("price", String.format(Locale.US, "%.2f", variant.getDouble("price")))
                    .put("total_discount", "0.00").put("quantity", lines.getJSONObject(i).getInt("quantity")).put("vendor", product == null ? "" : product.getString("vendor"))
                    .put("variant_id", numeric).put("variant_title", variant.getString("title")).put("fulfillable_quantity", lines.getJSONObject(i).getInt("quantity"))
                    .put("image", new JSONObject().put("src", product == null ? "" : base + "/images/" + product.getJSONArray("images").getString(0))));
        }
        orders.add(new JSONObject().put("customer", customer == null ? JSONObject.NULL : customer.getString("id")).put("order_id", String.valueOf(number))
                .put("order_name", "#" + (1000 + number)).put("total_price", view.getJSONObject("totalPriceV2").getString("amount"))
                .put("created_at", c.getJSONObject("order").getString("processedAt")).put("financial_status", "paid").put("translate_key", "order_paid")
                .put("order_status_url", base + "/orders/" + number).put("line_items", items));
    }

    /** The platform's orders of a customer (a Storefront id): the seeded history, then the orders paid here. */
    synchronized JSONArray orders(String customerId) throws Exception {
        JSONArray mine = new JSONArray();
        for (JSONObject order : orders) if (order.optString("customer").equals(customerId)) mine.put(new JSONObject(order.toString()));
        return mine;
    }

    /** One platform order by its id (numeric, or the Storefront order id), or null. */
    synchronized JSONObject order(String orderId) throws Exception {
        String id = String.valueOf(gid(orderId)).replaceFirst("^gid://shopify/Order/", "").replaceFirst("\\?.*", "");
        for (JSONObject order : orders) if (order.getString("order_id").equals(id)) return order;
        return null;
    }

    /** Tags an order as the app's (add_tags_to_order): the tag and the app id it came from stay on the order; false when there is no such order. */
    synchronized boolean tag(String orderId, String appId, String tag) throws Exception {
        JSONObject order = order(orderId);
        if (order == null) return false;
        JSONArray tags = order.optJSONArray("tags") == null ? new JSONArray() : order.getJSONArray("tags");
        if (!tags.toString().contains("\"" + tag + "\"")) tags.put(tag);
        order.put("tags", tags).put("appid", appId);
        return true;
    }

    /** How many orders paid here the app with this id tagged as its own. */
    synchronized int purchases(String appId) {
        int count = 0;
        for (JSONObject order : orders) if (appId.equals(order.optString("appid", null))) count++;
        return count;
    }

    synchronized String checkoutSummary(String token) throws Exception {
        JSONObject c = checkouts.get("gid://shopify/Checkout/" + token);
        return c == null ? null : checkoutView(c).getJSONObject("paymentDueV2").getString("amount") + " " + data.getString("currencyCode");
    }

    // ---------------------------------------------------------------- customers

    JSONObject newCustomer(JSONObject input) throws Exception {
        JSONObject customer = new JSONObject().put("id", "gid://shopify/Customer/" + next++)
                .put("email", input.getString("email")).put("password", input.opt("password"))
                .put("firstName", input.opt("firstName")).put("lastName", input.opt("lastName")).put("phone", input.opt("phone"))
                .put("acceptsMarketing", input.optBoolean("acceptsMarketing")).put("tags", input.optJSONArray("tags") == null ? new JSONArray() : input.getJSONArray("tags"))
                .put("addresses", new JSONArray());
        customers.add(customer);
        return customer;
    }

    private void checkCustomer(Map<String, Object> input, JSONObject self, JSONArray errors) throws Exception {
        String path = self == null ? "input." : "customer.";
        String email = str(input, "email"), phone = str(input, "phone"), password = str(input, "password");
        if (self == null && email == null || email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put(error(path + "email", "Email is invalid", "INVALID"));
        } else if (email != null && find(email) != null && find(email) != self) {
            errors.put(error(path + "email", "Email has already been taken", "TAKEN"));
        }
        if (self == null && password == null || password != null && password.length() < 5) {
            errors.put(error(path + "password", "Password is too short (minimum is 5 characters)", "TOO_SHORT"));
        }
        for (JSONObject other : customers) {
            if (phone != null && !phone.isEmpty() && other != self && phone.equals(other.optString("phone"))) {
                errors.put(error(path + "phone", "Phone has already been taken", "TAKEN"));
            }
        }
    }

    private JSONObject token(JSONObject customer, JSONObject payload, String field, String message, String code) throws Exception {
        if (customer == null) {
            payload.getJSONArray("customerUserErrors").put(error(field, message, code));
            return payload.put("customerAccessToken", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens stay in this map for good and expiresAt is never checked, so a token keeps
        // working after its stated expiry; the Storefront API rejects expired customer access
        // tokens.
        tokens.put(token, customer);
        return payload.put("customerAccessToken", new JSONObject().put("accessToken", token)
                .put("expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString()));
    }

    /** The stand-in's multipass token: base64url of {"email", "first_name", "last_name"}; an unknown email becomes a new customer. */
    private JSONObject multipass(String token) {
        try {
            // The token here is only base64url-decoded JSON, with no encryption, signature or
            // timestamp check, so any well-formed token signs a customer in; the Storefront API's
            // multipass tokens are encrypted and signed with the shop's multipass secret, and it
            // rejects tokens that fail that check.
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
            JSONObject customer = find(claims.getString("email"));
            return customer != null ? customer : newCustomer(new JSONObject().put("email", claims.getString("email"))
                    .put("firstName", claims.opt("first_name")).put("lastName", claims.opt("last_name")));
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject updateCustomer(String field, JSONObject customer, Map<String, Object> a, JSONObject payload, JSONArray errors) throws Exception {
        JSONArray addresses = customer.getJSONArray("addresses");
        int at = -1;
        for (int i = 0; i < addresses.length(); i++) if (addresses.getJSONObject(i).getString("id").equals(gid(str(a, "id")))) at = i;
        switch (field) {
            case "customerUpdate":
                Map<String, Object> input = map(a.get("customer"));
                checkCustomer(input, customer, errors);
                if (errors.length() == 0) for (Map.Entry<String, Object> e : input.entrySet()) customer.put(e.getKey(), e.getValue());
                // A successful update hands back the same access token and leaves every older
                // token valid; the Storefront API instead invalidates the customer's earlier
                // tokens when the password changes and returns a newly generated one.
                return payload.put("customer", errors.length() == 0 ? customerView(customer) : null).put("customerAccessToken", new JSONObject().put("accessToken", str(a, "customerAccessToken")));
            case "customerAddressCreate":
                return payload.put("customerAddress", addAddress(customer, map(a.get("address"))));
            default:
                if (at < 0) {
                    errors.put(error("id", "Address does not exist", "NOT_FOUND"));
                    return payload;
                }
                if (field.equals("customerAddressDelete")) {
                    addresses.remove(at);
                    if (gid(str(a, "id")).equals(customer.optString("defaultAddress"))) {
                        customer.put("defaultAddress", addresses.length() > 0 ? addresses.getJSONObject(0).getString("id") : null);
                    }
                    return payload.put("deletedCustomerAddressId", gid(str(a, "id")));
                }
                Map<String, Object> merged = map(addresses.getJSONObject(at));
                merged.putAll(map(a.get("address")));
                JSONObject address = address(merged).put("id", addresses.getJSONObject(at).getString("id"));
                addresses.put(at, address);
                return payload.put("customerAddress", address);
        }
    }

    private JSONObject addAddress(JSONObject customer, Map<String, Object> input) throws Exception {
        JSONObject address = address(input).put("id", "gid://shopify/MailingAddress/" + next++ + "?model_name=CustomerAddress");
        customer.getJSONArray("addresses").put(address);
        if (!customer.has("defaultAddress")) customer.put("defaultAddress", address.getString("id"));
        return address;
    }

    private JSONObject customerView(JSONObject c) throws Exception {
        JSONArray edges = new JSONArray();
        JSONObject defaultAddress = null;
        JSONArray addresses = c.getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            edges.put(new JSONObject().put("node", addresses.get(i)));
            if (addresses.getJSONObject(i).getString("id").equals(c.optString("defaultAddress"))) defaultAddress = addresses.getJSONObject(i);
        }
        JSONObject view = new JSONObject(c.toString());
        view.remove("password");
        return view.put("__typename", "Customer").put("defaultAddress", defaultAddress).put("addresses", new JSONObject().put("edges", edges));
    }

    /** A customer record by e-mail, phone or numeric id, for the platform parts of the stand-in. */
    synchronized JSONObject customer(String key) {
        for (JSONObject c : customers) if (key.equalsIgnoreCase(c.optString("email")) || key.equals(c.optString("phone")) || c.optString("id").endsWith("/" + key)) return c;
        return null;
    }

    private JSONObject find(String email) {
        for (JSONObject c : customers) if (c.optString("email").equalsIgnoreCase(email)) return c;
        return null;
    }

    // ---------------------------------------------------------------- values

    private static JSONObject address(Map<String, Object> input) throws Exception {
        JSONObject a = new JSONObject().put("__typename", "MailingAddress");
        for (String k : new String[]{"firstName", "lastName", "company", "address1", "address2", "city", "province", "country", "zip", "phone"}) {
            a.put(k, input.get(k));
        }
        String name = ((a.optString("firstName") + " " + a.optString("lastName")).trim());
        a.put("name", name.isEmpty() ? null : name).put("countryCodeV2", null);
        for (String iso : Locale.getISOCountries()) {
            if (new Locale("", iso).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(a.optString("country")) || iso.equalsIgnoreCase(a.optString("country"))) {
                a.put("countryCodeV2", iso);
            }
        }
        return a;
    }

    private JSONObject named(String list, String key, String value) throws Exception {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).getString(key).equalsIgnoreCase(value)) return items.getJSONObject(i);
        return null;
    }

    private static JSONObject error(String field, String message, String code) throws Exception {
        return new JSONObject().put("field", field == null ? null : new JSONArray(field.split("\\."))).put("message", message).put("code", code);
    }

    private JSONObject money(double amount) throws Exception {
        return new JSONObject().put("amount", String.format(Locale.US, "%.2f", amount)).put("currencyCode", data.getString("currencyCode"));
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** A global id as given: raw ("gid://...") or base64-encoded. */
    static String gid(String id) {
        if (id == null || id.startsWith("gid://")) return id;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(id), StandardCharsets.UTF_8);
            return decoded.startsWith("gid://") ? decoded : id;
        } catch (IllegalArgumentException e) {
            return id;
        }
    }

    private static String str(Map<String, Object> args, String name) {
        Object value = args.get(name);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : iterable(((JSONObject) value).keys())) m.put(k, ((JSONObject) value).isNull(k) ? null : ((JSONObject) value).opt(k));
            return m;
        }
        return value == null ? new LinkedHashMap<>() : (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    private static <T> Iterable<T> iterable(java.util.Iterator<T> it) {
        return () -> it;
    }
}
