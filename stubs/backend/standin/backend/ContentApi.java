// Stand-in part of the platform backend: the content paths (pushes, blog, contact form, Growave rewards and wishlists, store credits,
// reviews, questions, merchant clients, test pushes, analytics, checkout events and analytics records), answered from data/content.json;
// what the app submits (reviews, votes, questions, redeemed rewards, birthdays, pushes, contact forms, events, records) is kept in memory per server,
// and the app analytics are worked out from it.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ContentApi {

    private static Object server;
    private static JSONObject data;
    private static int nextId;

    private ContentApi() {
    }

    /** The answer to a content path, or null when the path is not one of them. */
    static synchronized String answer(HttpExchange exchange, String path, Shop shop) throws Exception {
        path = path.replaceFirst("^/api/", "/");
        String method = exchange.getRequestMethod();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (server != exchange.getHttpContext().getServer()) {
            server = exchange.getHttpContext().getServer();
            String base = "https://localhost:" + exchange.getLocalAddress().getPort();
            data = new JSONObject(new String(Files.readAllBytes(StoreBackend.dataDir().resolve("content.json")), StandardCharsets.UTF_8).replace("${BASE}", base));
            nextId = 1;
        }
        JSONObject body = method.equals("GET") ? new JSONObject() : json(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] part = path.split("/");
        if (path.matches("/(v1/)?getNotifications")) {
            JSONArray shown = new JSONArray(), all = data.getJSONArray("notifications");
            String since = q.getOrDefault("appInstallTimeStamp", "");
            long installed = since.isEmpty() ? 0 : Long.parseLong(since);
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getLong("sent_at") >= installed) shown.put(all.getJSONObject(i));
            }
            return new JSONObject().put("data", shown).toString();
        } else if (path.matches("/blogs/[^/]+/articles(\\.json)?")) {
            JSONArray posts = data.getJSONObject("blogs").optJSONArray(part[2]);
            return posts == null ? error("blog not found") : new JSONObject().put("articles", posts).toString();
        } else if (path.equals("/v1/contact_form") && method.equals("POST")) {
            if (body.length() == 0) return error("the form is empty");
            data.append("contact_forms", body);
            return new JSONObject().put("status", "success").put("message", "Thank you, we will get back to you soon.").toString();
        } else if (path.startsWith("/v4/growave/")) {
            return growave(path.substring("/v4/growave/".length()), q);
        } else if (path.startsWith("/v4/wishlist/")) {
            return wishlist(path.substring("/v4/wishlist/".length()), q);
        } else if (path.equals("/v1/get_store_credits")) {
            JSONObject credits = data.getJSONObject("store_credits").optJSONObject(q.getOrDefault("customer_id", ""));
            return credits == null ? new JSONObject().put("current_points", "0").toString() : credits.toString();
        } else if (path.equals("/v1/write_review_eligible")) {
            boolean signedIn = !q.getOrDefault("customerid", "").isEmpty();
            JSONObject answer = new JSONObject().put("status", "success").put("write_review_enabled", signedIn);
            return (signedIn ? answer : answer.put("message", "Please sign in to write a review.")).toString();
        } else if (path.startsWith("/v1/reviews")) {
            return reviews(part, method, q, body);
        } else if (path.startsWith("/v1/questions")) {
            return questions(part, method, q, body);
        } else if (path.equals("/v1/clients")) {
            JSONArray found = new JSONArray(), all = data.getJSONArray("clients");
            String text = q.getOrDefault("q", "").toLowerCase(), appId = q.get("appid");
            for (int i = 0; i < all.length(); i++) {
                JSONObject client = all.getJSONObject(i);
                if (appId != null ? client.getString("appid").equals(appId)
                        : (client.getString("name") + " " + client.getString("appid")).toLowerCase().contains(text)) found.put(client);
            }
            return new JSONObject().put("apps", found).toString();
        } else if (path.equals("/v1/push_notification/send") && method.equals("POST")) {
            if (body.optString("title").isEmpty() || body.optString("msg").isEmpty()) return error("title and message are required");
            data.getJSONArray("notifications").put(new JSONObject().put("title", body.getString("title")).put("message", body.getString("msg"))
                    .put("type", body.optString("type")).put("value", body.optString("value")).put("sent_at", System.currentTimeMillis()));
            data.getJSONArray("push_analytics").put(new JSONObject().put("head", new JSONObject().put("en", body.getString("title")))
                    .put("body", new JSONObject().put("en", body.getString("msg"))).put("total_device", "0").put("total_open", "0").put("ctr", "0")
                    .put("sent_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
            return new JSONObject().put("status", "success").put("message", "Notification sent").toString();
        } else if (path.equals("/v1/events") && method.equals("POST")) {
            JSONArray events = body.has("events") ? body.optJSONArray("events") : new JSONArray().put(body);
            if (events == null || events.length() == 0) return error("no events");
            String appId = exchange.getRequestHeaders().getFirst("X-APP-ID");
            for (int i = 0; i < events.length(); i++) data.getJSONArray("events").put(events.optJSONObject(i) == null ? events.get(i) : events.getJSONObject(i).put("appid", appId));
            return new JSONObject().put("status", "success").put("received", events.length()).toString();
        } else if (path.equals("/v4/analytics/record") && method.equals("POST")) {
            data.append("records", new JSONObject().put("id", q.getOrDefault("id", "")).put("appid", q.getOrDefault("appid", "")).put("record", body));
            return new JSONObject().put("status", "success").toString();
        } else if (path.equals("/v1/analytics/app")) {
            return appAnalytics(q.getOrDefault("appid", ""), shop).toString();
        } else if (path.equals("/v1/analytics/push_notifications")) {
            return new JSONObject().put("notifications", data.getJSONArray("push_analytics")).toString();
        }
        return null;
    }

    /** Forgets what the app sent to the server that stops. */
    static synchronized void stop() {
        server = null;
        data = null;
    }

    /** What the app has sent to this server's kept list ("events", "records", "contact_forms"). */
    public static synchronized JSONArray received(String list) {
        JSONArray kept = data == null ? null : data.optJSONArray(list), copy = new JSONArray();
        for (int i = 0; kept != null && i < kept.length(); i++) copy.put(kept.opt(i));
        return copy;
    }

    /** An app's figures from what was recorded for its app id: sessions and add-to-cart records, live add-to-cart events, the orders it tagged, and its products added to carts. */
    private static JSONObject appAnalytics(String appId, Shop shop) throws Exception {
        JSONArray records = data.optJSONArray("records"), events = data.getJSONArray("events"), products = new JSONArray();
        int opens = 0, added = 0;
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!record.getString("appid").equals(appId)) continue;
            opens += record.getString("id").equals("recordAppSession") ? 1 : 0;
            if (!record.getString("id").equals("recordAddToCartProducts")) continue;
            added++;
            JSONObject product = rule(products, "key", record.getJSONObject("record").optString("productid"));
            if (product == null) products.put(product = new JSONObject().put("label", record.getJSONObject("record").optString("title")).put("labelDocCount", 0)
                    .put("key", record.getJSONObject("record").optString("productid")).put("docCount", 0));
            product.put("labelDocCount", product.getInt("labelDocCount") + 1).put("docCount", product.getInt("docCount") + 1);
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            added += event != null && appId.equals(event.optString("appid")) && "add_to_cart".equals(event.optString("eventType")) ? 1 : 0;
        }
        JSONArray figures = new JSONArray().put(new JSONObject().put("key", "App opens").put("value", String.valueOf(opens)))
                .put(new JSONObject().put("key", "Add to cart").put("value", String.valueOf(added)))
                .put(new JSONObject().put("key", "Purchases").put("value", String.valueOf(shop.purchases(appId))));
        return new JSONObject().put("events", figures).put("products", products);
    }

    private static String growave(String path, Map<String, String> q) throws Exception {
        JSONObject customer = data.getJSONObject("growave").getJSONObject("customers").optJSONObject(q.getOrDefault("email", ""));
        if (customer == null) return error("not a Growave customer");
        JSONArray earn = data.getJSONObject("growave").getJSONArray("earn"), redeem = data.getJSONObject("growave").getJSONArray("redeem");
        if (path.equals("customer")) {
            return customer.toString();
        } else if (path.equals("customer/birthday")) {
            if (customer.has("birthday")) return error("the birthday is already set");
            customer.put("birthday", q.get("birthdate"));
            customer.put("points", customer.getInt("points") + Integer.parseInt(rule(earn, "ruleType", "birthday_gift").getString("points")));
            return customer.toString();
        } else if (path.equals("earn")) {
            JSONArray rules = new JSONArray();
            for (int i = 0; i < earn.length(); i++) {
                JSONObject rule = new JSONObject(earn.getJSONObject(i).toString());
                rules.put(rule.put("completed", rule.getString("ruleType").equals("birthday_gift") && customer.has("birthday") ? 1 : 0));
            }
            return new JSONObject().put("rewards", rules).toString();
        } else if (path.equals("redeem")) {
            JSONArray rewards = new JSONArray(redeem.toString()), mine = customer.optJSONArray("redeemed");
            for (int i = 0; mine != null && i < mine.length(); i++) rewards.put(mine.get(i));
            return new JSONObject().put("rewards", rewards).put("points", customer.getInt("points")).toString();
        } else if (path.equals("redeem_points")) {
            String ruleType = q.getOrDefault("rule_type", "");
            JSONObject earned = rule(earn, "ruleType", ruleType), reward = rule(redeem, "ruleId", ruleType);
            if (earned != null) {
                customer.put("points", customer.getInt("points") + Integer.parseInt(earned.getString("points")));
                return new JSONObject().put("points", customer.getInt("points")).toString();
            }
            if (reward == null) return error("unknown rule");
            if (reward.getInt("points") > customer.getInt("points")) return error("not enough points");
            customer.put("points", customer.getInt("points") - reward.getInt("points"));
            String code = "GW-" + reward.getInt("ruleId") + "-" + (1000 + nextId++);
            JSONObject redeemed = new JSONObject(reward.toString()).put("discountCode", code);
            if (!customer.has("redeemed")) customer.put("redeemed", new JSONArray());
            customer.getJSONArray("redeemed").put(redeemed);
            return new JSONObject().put("discountCode", code).put("points", customer.getInt("points")).put("rewards", new JSONArray().put(redeemed)).toString();
        }
        return error("not found");
    }

    private static String reviews(String[] part, String method, Map<String, String> q, JSONObject body) throws Exception {
        JSONObject all = data.getJSONObject("reviews");
        if (part.length == 3 && method.equals("POST")) {
            for (String key : new String[]{"author", "email", "productId", "reviewTitle", "reviewMessage", "reviewRating"}) {
                if (body.optString(key).trim().isEmpty()) return error(key + " is required");
            }
            JSONArray images = new JSONArray();
            String files = body.optString("files");
            if (files.startsWith("[")) images = new JSONArray(files);
            JSONObject review = new JSONObject().put("id", String.valueOf(9100 + nextId++)).put("customer_name", body.getString("author"))
                    .put("title", body.getString("reviewTitle")).put("content", body.getString("reviewMessage"))
                    .put("rating", Double.parseDouble(body.getString("reviewRating"))).put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                    .put("location", "").put("isVerifiedBuyer", false).put("votesUp", 0).put("votesDown", 0).put("img", images).put("videos", new JSONArray());
            if (!all.has(body.getString("productId"))) all.put(body.getString("productId"), new JSONArray());
            JSONArray list = all.getJSONArray(body.getString("productId")), added = new JSONArray().put(review);
            for (int i = 0; i < list.length(); i++) added.put(list.get(i));
            all.put(body.getString("productId"), added);
            return new JSONObject().put("status", "success").put("reviews", new JSONArray().put(review)).toString();
        }
        JSONObject review = null;
        for (Iterator<String> it = all.keys(); part.length > 3 && it.hasNext(); ) {
            JSONObject found = rule(all.getJSONArray(it.next()), "id", part[3]);
            review = found != null ? found : review;
        }
        if (part.length == 5 && part[4].equals("vote") && review != null) {
            String vote = body.optString("voteType");
            review.put("votesUp", review.getInt("votesUp") + (vote.equals("upvote") || vote.equals("swap-to-upvote") ? 1 : vote.equals("upvote-cancel") || vote.equals("swap-to-downvote") ? -1 : 0));
            review.put("votesDown", review.getInt("votesDown") + (vote.equals("downvote") || vote.equals("swap-to-downvote") ? 1 : vote.equals("downvote-cancel") || vote.equals("swap-to-upvote") ? -1 : 0));
            return new JSONObject().put("status", "success").put("reviews", new JSONArray().put(shown(review, false))).toString();
        } else if (part.length == 4) {
            return review == null ? error("review not found") : shown(review, false).toString();
        }
        JSONArray list = all.optJSONArray(q.getOrDefault("productid", "")), page = new JSONArray();
        double sum = 0;
        for (int i = 0; list != null && i < list.length(); i++) {
            sum += list.getJSONObject(i).getDouble("rating");
            page.put(shown(list.getJSONObject(i), true));
        }
        return new JSONObject().put("rating", String.valueOf(page.length() == 0 ? 0 : Math.round(sum / page.length() * 10) / 10.0))
                .put("review_count", String.valueOf(page.length())).put("reviews", page).toString();
    }

    /** A review as listed (long texts cut, with read_more) or in full. */
    private static JSONObject shown(JSONObject review, boolean listed) throws Exception {
        JSONObject copy = new JSONObject(review.toString());
        boolean cut = listed && copy.getString("content").length() > 100;
        if (cut) copy.put("content", copy.getString("content").substring(0, 100) + "...");
        return copy.put("read_more", cut);
    }

    private static String questions(String[] part, String method, Map<String, String> q, JSONObject body) throws Exception {
        JSONObject all = data.getJSONObject("questions");
        if (part.length == 3 && method.equals("POST")) {
            for (String key : new String[]{"productId", "author", "email", "body"}) {
                if (body.optString(key).trim().isEmpty()) return error(key + " is required");
            }
            String productId = body.getString("productId");
            if (!all.has(productId)) all.put(productId, new JSONArray());
            JSONObject question = new JSONObject().put("id", 7000 + nextId++).put("body", body.getString("body")).put("answers", new JSONArray())
                    .put("author", body.getString("author")).put("email", body.getString("email"));
            all.getJSONArray(productId).put(question);
            return new JSONObject().put("status", "success").put("question", question).toString();
        } else if (part.length == 6 && part[5].equals("vote")) {
            for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                String productId = it.next();
                JSONArray questions = all.getJSONArray(productId);
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject answer = rule(questions.getJSONObject(i).getJSONArray("answers"), "id", part[4]);
                    if (answer != null) {
                        String vote = body.optString("voteType");
                        answer.put("votesUp", answer.getInt("votesUp") + (vote.equals("upvote") ? 1 : vote.equals("upvote-cancel") ? -1 : 0));
                        answer.put("votesDown", answer.getInt("votesDown") + (vote.equals("downvote") ? 1 : vote.equals("downvote-cancel") ? -1 : 0));
                        return new JSONObject().put("questions", questions).toString();
                    }
                }
            }
            return error("answer not found");
        }
        JSONArray list = all.optJSONArray(q.getOrDefault("productid", ""));
        return new JSONObject().put("questions", list == null ? new JSONArray() : list).toString();
    }

    /** A Growave customer's wishlist (kept per e-mail): its products with their catalogue title and handle, added and removed by id. */
    private static String wishlist(String path, Map<String, String> q) throws Exception {
        JSONObject all = data.has("wishlists") ? data.getJSONObject("wishlists") : new JSONObject();
        data.put("wishlists", all);
        JSONArray mine = all.optJSONArray(q.getOrDefault("email", ""));
        if (mine == null) all.put(q.getOrDefault("email", ""), mine = new JSONArray());
        String productId = q.getOrDefault("product_id", "");
        JSONObject listed = rule(mine, "productId", productId);
        if (path.equals("getwishlist")) {
            return new JSONObject().put("status", "success").put("data", mine).toString();
        } else if (path.equals("addproducttowishlist") && listed == null) {
            JSONArray products = new JSONObject(new String(Files.readAllBytes(StoreBackend.dataDir().resolve("catalogue.json")), StandardCharsets.UTF_8)).getJSONArray("products");
            JSONObject product = rule(products, "id", productId);
            if (product == null) return error("unknown product");
            mine.put(new JSONObject().put("productId", productId).put("title", product.getString("title")).put("handle", product.getString("handle"))
                    .put("image", "").put("variant_id", q.getOrDefault("variant_id", "")));
        } else if (path.equals("removeproductfromwishlist") && listed != null) {
            for (int i = 0; i < mine.length(); i++) if (mine.getJSONObject(i) == listed) mine.remove(i);
        } else {
            return error("not in the wishlist's state for " + path);
        }
        return new JSONObject().put("status", "success").toString();
    }

    private static JSONObject rule(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).opt(key) != null && String.valueOf(list.getJSONObject(i).get(key)).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    private static String error(String message) {
        return "{\"status\":\"error\",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static JSONObject json(String text) throws Exception {
        return text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
