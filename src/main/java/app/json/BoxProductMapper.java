/*
 * Maps a JSON object to a Product2 whose quantity is always 1. It parses only when a product key
 * exists and otherwise returns a blank product.
 */
package app.json;

import com.qualaro.model.Product2;

import org.json.JSONObject;

public class BoxProductMapper {

    public static Product2 fromJson(JSONObject boxCartLogic) {
        Product2 product = boxCartLogic.has("product") ? ProductJsonParser2.parseProduct(boxCartLogic) : null;
        if (product == null) {
            product = new Product2();
        }
        product.setQuantity(1);
        return product;
    }
}
