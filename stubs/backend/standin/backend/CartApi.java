// Stand-in part of the platform backend for the cart and checkout screens, for runs and tests: stock, prices and quantity limits of cart lines (checkout/availability) from the shop's variants and stubs/backend/data/cart.json, the Zapiet pickup stores, local delivery and calendars, order tags, and the thank-you page of a checkout paid on its web page.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

final class CartApi {
    private static final Set<String> paid = new HashSet<>();

    private CartApi() {
    }

    /** The answer to a cart or checkout-page request (a redirect sets Location), or null when the path is not one of them. */
    static String answer(HttpExchange exchange, String path, String target, Shop shop) throws Exception {
        boolean post = exchange.getRequestMethod().equals("POST");
        if (path.matches("/checkouts/[0-9a-f]+") && post) {
            String token = path.substring("/checkouts/".length()), shown = shop.complete(token);
            if (shown == null || !shown.startsWith("Thank you")) return page(shown == null ? "Checkout not found" : shown);
            paid.add(token);
            exchange.getResponseHeaders().set("Location", path + "/thank_you");
            return page(shown);
        }
        if (path.matches("/checkouts/[0-9a-f]+/thank_you")) {
            String token = path.split("/")[2];
            return page(paid.contains(token) ? shop.complete(token) : "This checkout is not paid.");
        }
        if (path.matches("(/api)?/add_tags_to_order")) {
            boolean kept = shop.tag(AccountApi.query(target, "order_id"), AccountApi.query(target, "appid"), "mobile_app");
            return kept ? "{\"status\":\"success\"}" : "{\"status\":\"error\",\"message\":\"Order not found\"}";
        }
        if (path.matches("(/api)?/zapiet/store_pickup/fetchcalendar")) return new JSONObject().put("status", "success").put("calendar", read("cart.json").getJSONObject("pickupCalendar")).toString();
        if (!path.matches("(/api)?/(checkout/availability|delivery_options|fetch_calendar)")) return null;
        JSONObject data = read("cart.json"), body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String today = LocalDate.now().toString();
        if (path.endsWith("fetch_calendar")) {
            DateTimeFormatter slash = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            return new JSONObject().put("status", "success").put("minDate", LocalDate.now().format(slash)).put("maxDate", LocalDate.now().plusDays(30).format(slash)).toString();
        }
        if (path.endsWith("delivery_options") && target.contains("method_name=store_pickup")) {
            return new JSONObject().put("status", "success").put("locations", data.getJSONArray("stores")).put("calendar", new JSONObject().put("minDate", today)).toString();
        }
        if (path.endsWith("delivery_options")) {
            JSONObject delivery = data.getJSONObject("localDelivery");
            if (!delivery.getJSONArray("zipcodes").toString().contains("\"" + body.optString("pincode") + "\"")) {
                return new JSONObject().put("status", "failure").put("message", delivery.getString("outsideMessage")).toString();
            }
            return new JSONObject().put("status", "success").put("locations", new JSONObject().put("id", delivery.getString("id")).put("delivery", delivery.getJSONObject("delivery")))
                    .put("calendar", new JSONObject().put("minDate", today)).toString();
        }
        JSONObject variants = new JSONObject(), limits = data.getJSONObject("limits");
        JSONArray all = read("shop.json").getJSONArray("variants"), asked = body.getJSONArray("products"), answer = new JSONArray();
        for (int i = 0; i < all.length(); i++) variants.put(all.getJSONObject(i).getString("id").replace("gid://shopify/ProductVariant/", ""), all.getJSONObject(i));
        for (int i = 0; i < asked.length(); i++) {
            String id = asked.getJSONObject(i).optString("variant_id");
            JSONObject variant = variants.optJSONObject(id);
            JSONObject line = new JSONObject().put("product_id", asked.getJSONObject(i).getString("product_id")).put("variant_id", id)
                    .put("inventory_quantity", variant == null ? 0 : variant.getInt("inventory")).put("price", variant == null ? 0 : variant.getDouble("price"));
            JSONObject limit = target.contains("minmaxify=true") ? limits.optJSONObject(id) : null;
            for (java.util.Iterator<String> key = limit == null ? java.util.Collections.emptyIterator() : limit.keys(); key.hasNext(); ) {
                String name = key.next();
                line.put(name, limit.get(name));
            }
            answer.put(line);
        }
        JSONObject result = new JSONObject().put("data", answer);
        return target.contains("minmaxify=true") ? result.put("custom_messages", data.getJSONObject("custom_messages")).put("general", data.getJSONObject("general")).toString() : result.toString();
    }

    /**
     * Each checkout answer is this bare page with one heading and the given text, unlike Shopify's
     * web checkout, which serves full checkout and order status pages.
     */
    private static String page(String shown) {
        return "<html><body><h1>Checkout</h1><p>" + shown + "</p></body></html>";
    }

    private static JSONObject read(String name) throws Exception {
        for (java.nio.file.Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            java.nio.file.Path file = dir.resolve("stubs/backend/data/" + name);
            if (Files.exists(file)) return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
        throw new java.io.IOException(name + " not found");
    }
}
