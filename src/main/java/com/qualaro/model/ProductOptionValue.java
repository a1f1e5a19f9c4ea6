/*
 * Holds one selectable option value of a product: its name, image, identifiers, price prefix,
 * quantity as text, selling and retail prices, a stock flag, an image list and a linked Product2.
 * It is a mutable holder whose fields are filled through setters and read back through getters.
 * Stock starts as available, and isOutOfStock is computed from the same flag, so the two answers
 * never disagree.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class ProductOptionValue {
    private String name;
    private String imageUrl;
    private String optionValueId;
    private String productOptionValueId;
    private String pricePrefix;
    private String quantity;
    private String variant_id;
    private float sellingPrice;
    private float retailPrice;
    /**
     * Starts true, so a new value counts as in stock until setIsStockAvailable(false) is called.
     */
    private boolean isStockAvailable = true;
    /**
     * Starts as an empty list; setImagesArray stores the list reference it is given in place of
     * this one.
     */
    private List<String> imagesArray = new ArrayList<>();
    private Product2 renreLor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOptionValueId(String optionValueId) {
        this.optionValueId = optionValueId;
    }

    public String getProductOptionValueId() {
        return productOptionValueId;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        this.productOptionValueId = productOptionValueId;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Parses text such as "19.99" into 19.99f; Float.parseFloat throws NumberFormatException on
     * non-numeric text and NullPointerException on null, and in both cases the old price stays.
     */
    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = Float.parseFloat(sellingPrice);
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public boolean isStockAvailable() {
        return isStockAvailable;
    }

    public void setIsStockAvailable(boolean isStockAvailable) {
        this.isStockAvailable = isStockAvailable;
    }

    /**
     * No field of its own backs this; it is the negation of isStockAvailable.
     */
    public boolean isOutOfStock() {
        return !isStockAvailable;
    }

    public void setImagesArray(List<String> imagesArray) {
        this.imagesArray = imagesArray;
    }

    public Product2 getRenreLor() {
        return renreLor;
    }

    public void setRenreLor(Product2 renreLor) {
        this.renreLor = renreLor;
    }
}
