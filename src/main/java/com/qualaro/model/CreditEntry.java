/*
 * Holds a credit record's credits, creation time, comment, amounts and code, all as text. There
 * are only getters, so each returns null on a plain new instance.
 */
package com.qualaro.model;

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
