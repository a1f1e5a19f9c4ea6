/*
 * Describes one purchasable variant of a product: ids, title, SKU, barcode, message, prices,
 * quantity, stock flag and images. Most fields are public and also reachable through accessors, so
 * either path reads and writes the same state.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class ProductVariant {
    public String variantId;
    public String variantTitle;
    public String imageId;
    public String sku;
    public String barcode;
    public String variantBasedMessage;
    public float sellingPrice;
    public float retailPrice;
    /**
     * Boxed Integer, so it is null until set; unboxing it to an int at that point throws
     * NullPointerException.
     */
    public Integer availableQuantity;
    public List<String> imagesArray = new ArrayList<>();
    private String defaultLanguageVariantTitle = "";
    /**
     * Defaults to false, so a new variant reads as out of stock until setStockAvailable(true).
     */
    private boolean stockAvailable;

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getVariantTitle() {
        return variantTitle;
    }

    public void setVariantTitle(String variantTitle) {
        this.variantTitle = variantTitle;
    }

    public String getDefaultLanguageVariantTitle() {
        return defaultLanguageVariantTitle;
    }

    public void setDefaultLanguageVariantTitle(String defaultLanguageVariantTitle) {
        this.defaultLanguageVariantTitle = defaultLanguageVariantTitle;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Boxes the primitive field, so the returned Float is never null; it is 0.0 when never set.
     */
    public Float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Integer getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(Integer availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public boolean isStockAvailable() {
        return stockAvailable;
    }

    public void setStockAvailable(boolean stockAvailable) {
        this.stockAvailable = stockAvailable;
    }

    /**
     * Appends to the public imagesArray, which starts empty.
     */
    public void addImage(String url) {
        imagesArray.add(url);
    }
}
