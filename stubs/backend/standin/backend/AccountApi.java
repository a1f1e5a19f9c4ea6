// Stand-in part of the platform backend for the account screens: platform login and registration, one-time-password login
// (codes kept in memory, "sent" by printing them), customer tags, countries and dial codes (data/account.json),
// the reorder list of an order (the shop's orders: data/orders.json and the orders placed) and currency rates.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    /** The last one-time password sent to this phone number or e-mail (what the customer reads in the message). */
    public static String sentCode(String to) {
        return CODES.get(to.toLowerCase());
    }

    /** The answer to one request of this area, or null when the path is not one of it; "status" carries an HTTP error code. */
    static String answer(HttpExchange exchange, String path, String target, Shop shop, Path data) throws Exception {
        String op = path.replaceFirst("^(/api)?/(v1/)?", "");
        if (!path.matches("(/api)?/(v1/(login|register|otp/phone|otp/email|otp/verify|tag_customer|countries|country_codes|getMultiCurrency|reorder))")) {
            return null;
        }
        JSONObject body = exchange.getRequestMethod().equals("POST") ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : new JSONObject();
        JSONObject account = new JSONObject(new String(Files.readAllBytes(data.resolve("account.json")), StandardCharsets.UTF_8));
        JSONObject customer;
        switch (op) {
            case "login":
                customer = shop.customer(body.optString("email"));
                return customer != null && customer.optString("password").equals(body.optString("password")) ? platformCustomer(customer)
                        : error(401, "Invalid email or password", "login_page_alert_invalid_credentials");
            case "register":
                if (shop.customer(body.optString("email")) != null) return error(422, "Email has already been taken", "register_page_alert_email_taken");
                return platformCustomer(shop.newCustomer(new JSONObject().put("email", body.optString("email")).put("password", body.optString("password"))
                        .put("firstName", body.optString("first_name")).put("lastName", body.optString("last_name")).put("phone", body.optString("phone"))));
            case "otp/phone":
            case "otp/email":
                String to = body.optString(op.equals("otp/phone") ? "phone_number" : "email").toLowerCase();
                if (shop.customer(to) == null) return error(404, "No account is registered with " + to, "otp_login_alert_no_account");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(to, code);
                System.out.println("Stand-in OTP message to " + to + ": your code is " + code);
                return new JSONObject().put("status", 200).put("code", "OTP_SENT").put("message", "A code was sent to " + to).put("validity", 300).toString();
            case "otp/verify":
                String who = (body.has("phone_number") ? body.optString("phone_number") : body.optString("email")).toLowerCase();
                if (!body.optString("otp").equals(CODES.get(who))) return error(401, "The code is not valid", "otp_login_alert_invalid_code");
                CODES.remove(who);
                customer = shop.customer(who);
                String claims = new JSONObject().put("email", customer.getString("email")).put("first_name", customer.opt("firstName")).put("last_name", customer.opt("lastName")).toString();
                return new JSONObject().put("status", 200).put("email", customer.getString("email"))
                        .put("token", Base64.getUrlEncoder().encodeToString(claims.getBytes(StandardCharsets.UTF_8))).toString();
            case "tag_customer":
                customer = shop.customer(query(target, "email"));
                if (customer == null) return error(404, "Customer not found", "");
                if (!customer.getJSONArray("tags").toString().contains("\"mobile_app\"")) customer.getJSONArray("tags").put("mobile_app");
                return new JSONObject().put("status", "success").put("tags", customer.getJSONArray("tags")).toString();
            case "countries":
            case "country_codes":
            case "getMultiCurrency":
                return new JSONObject().put("status", "success").put(op.equals("getMultiCurrency") ? "currencies" : op, account.get(op)).toString();
            case "reorder":
                JSONObject order = shop.order(query(target, "order_id"));
                return order == null ? error(404, "Order not found", "") : new JSONObject().put("order", order).toString();
            default:
                return error(404, "not found", "");
        }
    }

    private static String platformCustomer(JSONObject customer) throws Exception {
        return new JSONObject().put("status", "success").put("customer", new JSONObject().put("id", customer.getString("id")).put("email", customer.getString("email"))
                .put("first_name", customer.opt("firstName")).put("last_name", customer.opt("lastName")).put("phone", customer.opt("phone"))).toString();
    }

    private static String error(int status, String message, String key) throws Exception {
        return new JSONObject().put("status", status).put("message", message).put("translationKey", key).toString();
    }

    static String query(String target, String name) throws Exception {
        for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return "";
    }
}
