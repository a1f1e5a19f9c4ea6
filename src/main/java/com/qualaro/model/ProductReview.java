/*
 * Holds one customer review: author, title, body, timestamp text, numeric rating and a list of
 * extra images, each image wrapping a single URL.
 */
package com.qualaro.model;

import java.util.ArrayList;

public class ProductReview {
    private String customerName;
    /**
     * Defaults to an empty string, so getReviewTitle returns "" and not null when no title was
     * set.
     */
    private String reviewTitle = "";
    private String reviewContent;
    private String timestamp;
    private float rating;
    private ArrayList<ExtraImage> extraImages;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Keeps the list reference it is given.
     */
    public void setExtraImages(ArrayList<ExtraImage> extraImages) {
        this.extraImages = extraImages;
    }

    /**
     * Wraps one image URL in a final field, fixed at construction.
     */
    public static class ExtraImage {
        private final String url;

        public ExtraImage(String url) {
            this.url = url;
        }
    }
}
