// Stand-in part of the platform backend for runs and tests: the catalogue paths (v2/product, v3/products with search,
// suggestions, sort, filters and pages, v0.6/pincodecheck, v0.7/sizechart, v4/cross-sell/eventapi) answered from
// stubs/backend/data/catalogue.json, each variant's title, price and stock taken from shop.json.
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CatalogueApi {

    private static JSONObject catalogue;
    private static String loadedBase;
    private static final Map<Long, JSONObject> variants = new HashMap<>();

    private CatalogueApi() {
    }

    /** Answers a catalogue request, or null when the path is not one of the catalogue's. */
    static synchronized String answer(String method, String target, String base) throws Exception {
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/").replaceFirst("^/api/", "/");
        Map<String, String> params = new HashMap<>();
        for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        load(base);
        switch (path) {
            case "/v2/product":
                return product(params.get("productid"), params.get("handle"));
            case "/v3/products":
                return products(params);
            case "/v0.6/pincodecheck":
                JSONArray data = catalogue.getJSONObject("pincodes").optJSONArray(params.getOrDefault("pincode", ""));
                return new JSONObject().put("status", "success").put("data", data != null ? data : new JSONArray()
                        .put(new JSONObject().put("available", false).put("message", "No delivery to " + params.get("pincode")))).toString();
            case "/v0.7/sizechart":
                String chart = catalogue.getJSONObject("sizecharts").optString(params.getOrDefault("productid", ""), "<p>No size chart</p>");
                return "<html><body>" + chart + "</body></html>";
            case "/v4/cross-sell/eventapi":
                return method.equals("POST") ? "{\"status\":\"success\"}" : null;
            default:
                return null;
        }
    }

    private static void load(String base) throws Exception {
        if (catalogue != null && base.equals(loadedBase)) return;
        Path dir = Paths.get("").toAbsolutePath();
        while (!Files.isDirectory(dir.resolve("stubs/backend/data"))) dir = dir.getParent();
        dir = dir.resolve("stubs/backend/data");
        catalogue = new JSONObject(new String(Files.readAllBytes(dir.resolve("catalogue.json")), StandardCharsets.UTF_8).replace("${BASE}", base));
        JSONArray shop = new JSONObject(new String(Files.readAllBytes(dir.resolve("shop.json")), StandardCharsets.UTF_8)).getJSONArray("variants");
        for (int i = 0; i < shop.length(); i++) {
            String id = shop.getJSONObject(i).getString("id");
            variants.put(Long.parseLong(id.substring(id.lastIndexOf('/') + 1)), shop.getJSONObject(i));
        }
        loadedBase = base;
    }

    private static List<JSONObject> all() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) list.add(products.getJSONObject(i));
        return list;
    }

    /** A catalogue entry in the Shopify product form the app parses: images, and variants priced and stocked from shop.json. */
    private static JSONObject shopify(JSONObject entry) throws Exception {
        JSONObject product = new JSONObject(entry.toString());
        product.remove("collections");
        JSONArray images = new JSONArray(), refs = entry.getJSONArray("variants"), out = new JSONArray();
        for (int i = 0; i < entry.getJSONArray("images").length(); i++) {
            // Image ids here are the product id times 100 plus the image's index, so product 101's
            // second image gets 10101; Shopify gives each image its own id.
            images.put(new JSONObject().put("id", entry.getLong("id") * 100 + i).put("src", loadedBase + "/images/" + entry.getJSONArray("images").getString(i)));
        }
        for (int i = 0; i < refs.length(); i++) {
            long id = refs.getJSONObject(i).getLong("id");
            JSONObject variant = variants.get(id);
            // The SKU is built from the handle and the variant id, and inventory management and
            // policy are fixed to "shopify" and "deny". In Shopify the merchant sets the SKU, and
            // a variant's policy may be "continue", which lets it sell with no stock.
            out.put(new JSONObject().put("id", id).put("title", variant.getString("title")).put("sku", entry.getString("handle") + "-" + id)
                    .put("price", String.format(Locale.US, "%.2f", variant.getDouble("price"))).put("compare_at_price", refs.getJSONObject(i).opt("compare_at_price"))
                    .put("inventory_management", "shopify").put("inventory_policy", "deny").put("inventory_quantity", variant.getInt("inventory")));
        }
        return product.put("images", images).put("image", images.getJSONObject(0)).put("variants", out);
    }

    private static double price(JSONObject entry) {
        double min = Double.MAX_VALUE;
        for (int i = 0; i < entry.optJSONArray("variants").length(); i++) {
            min = Math.min(min, variants.get(entry.optJSONArray("variants").optJSONObject(i).optLong("id")).optDouble("price"));
        }
        return min;
    }

    private static boolean inCollection(JSONObject entry, String collection) throws Exception {
        return contains(entry.getJSONArray("collections"), collection);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) return true;
        }
        return false;
    }

    private static String product(String id, String handle) throws Exception {
        for (JSONObject entry : all()) {
            if (entry.getString("id").equals(id) || entry.getString("handle").equals(handle)) {
                JSONArray related = new JSONArray();
                for (JSONObject other : all()) {
                    if (other != entry && inCollection(other, entry.getJSONArray("collections").getString(0))) related.put(shopify(other));
                }
                return new JSONObject().put("product", shopify(entry)).put("widget_products", new JSONArray().put(new JSONObject()
                        .put("widget_title", catalogue.getString("crossSellTitle")).put("products", related))).toString();
            }
        }
        return new JSONObject().put("status", "failure").put("message", "Product not found").toString();
    }

    private static String products(Map<String, String> params) throws Exception {
        String query = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject entry : all()) {
            String collection = params.containsKey("collectionid") ? params.get("collectionid") : params.get("handle");
            String text = (entry.getString("title") + " " + entry.getString("vendor") + " " + entry.getString("product_type") + " " + entry.getJSONArray("tags")).toLowerCase(Locale.ROOT);
            if (collection != null ? inCollection(entry, collection) : params.containsKey("vendor") ? entry.getString("vendor").equals(params.get("vendor")) : text.contains(query)) {
                picked.add(entry);
            }
        }
        JSONObject answer = new JSONObject().put("status", "success");
        if ("true".equals(params.get("suggestion_call"))) {
            JSONArray keywords = new JSONArray(), products = new JSONArray(), collections = new JSONArray(), pages = new JSONArray();
            for (JSONObject entry : picked) {
                products.put(shopify(entry));
                for (int i = 0; i < entry.getJSONArray("tags").length(); i++) {
                    String tag = entry.getJSONArray("tags").getString(i);
                    if (tag.contains(query) && !contains(keywords, tag)) keywords.put(tag);
                }
            }
            for (int i = 0; i < catalogue.getJSONArray("collections").length(); i++) {
                JSONObject c = catalogue.getJSONArray("collections").getJSONObject(i);
                if (c.getString("title").toLowerCase(Locale.ROOT).contains(query)) collections.put(new JSONObject(c.toString()).put("category_id", c.get("handle")));
            }
            for (int i = 0; i < catalogue.getJSONArray("pages").length(); i++) {
                JSONObject p = catalogue.getJSONArray("pages").getJSONObject(i);
                if (p.getString("name").toLowerCase(Locale.ROOT).contains(query)) pages.put(p);
            }
            return answer.put("products", products).put("keywords", keywords).put("collections", collections).put("articles", new JSONArray()).put("pages", pages).toString();
        }
        answer.put("filters", facets(picked));
        JSONObject filter = params.containsKey("filter") ? new JSONObject(params.get("filter")) : new JSONObject();
        List<JSONObject> unmatched = new ArrayList<>();
        for (JSONObject entry : picked) {
            if (!matches(entry, filter)) unmatched.add(entry);
        }
        picked.removeAll(unmatched);
        String sort = params.getOrDefault("sort", "");
        Comparator<JSONObject> order = sort.startsWith("price") ? Comparator.comparingDouble(CatalogueApi::price)
                : sort.startsWith("title") ? Comparator.comparing((JSONObject e) -> e.optString("title")) : null;
        if (order != null) picked.sort(sort.endsWith("descending") ? order.reversed() : order);
        int size = catalogue.getInt("pageSize"), page = Integer.parseInt(params.getOrDefault("page", "1"));
        JSONArray products = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(picked.size(), page * size); i++) products.put(shopify(picked.get(i)));
        return answer.put("products", products).toString();
    }

    /** The filter groups of a product list, with each value's count, and the price range as a slider. */
    private static JSONArray facets(List<JSONObject> picked) throws Exception {
        JSONArray groups = new JSONArray();
        for (int i = 0; i < catalogue.getJSONArray("filters").length(); i++) {
            JSONObject group = new JSONObject(catalogue.getJSONArray("filters").getJSONObject(i).toString()).put("values", new JSONArray());
            if ("slider".equals(group.optString("type"))) {
                double min = Double.MAX_VALUE, max = 0;
                for (JSONObject entry : picked) {
                    min = Math.min(min, price(entry));
                    max = Math.max(max, price(entry));
                }
                if (!picked.isEmpty()) groups.put(group.put("range", new JSONObject().put("min", Math.floor(min)).put("max", Math.ceil(max))));
                continue;
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject entry : picked) counts.merge(entry.optString(group.getString("alias")), 1, Integer::sum);
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                group.getJSONArray("values").put(new JSONObject().put("name", count.getKey()).put("alias", count.getKey()).put("count", count.getValue()));
            }
            groups.put(group);
        }
        return groups;
    }

    /** The app's filter: {alias: [value aliases]} for lists, {alias: "min:max"} for the price slider. */
    private static boolean matches(JSONObject entry, JSONObject filter) throws Exception {
        for (java.util.Iterator<String> keys = filter.keys(); keys.hasNext(); ) {
            String alias = keys.next();
            Object wanted = filter.get(alias);
            if (wanted instanceof JSONArray) {
                if (((JSONArray) wanted).length() > 0 && !contains((JSONArray) wanted, entry.optString(alias))) return false;
            } else {
                String[] range = wanted.toString().split(":");
                double price = price(entry);
                if (price < Double.parseDouble(range[0]) || price > Double.parseDouble(range[1])) return false;
            }
        }
        return true;
    }
}
