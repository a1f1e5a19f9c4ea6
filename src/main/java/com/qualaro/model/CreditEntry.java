package com.qualaro.model;

/** A store-credit or reward history entry of the customer. */
public class CreditEntry {
    private String credits;
    private String createdAt;
    private String commentText;
    private String amounts;
    private String code;

    public String getCredits() {
        return credits;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getAmounts() {
        return amounts;
    }

    public String getCode() {
        return code;
    }
}
