/*
 * Holds one bottom navigation entry's image URL, page handle and title. The three colours are
 * static, so one value is shared by every instance.
 */
package com.qualaro.model;

public class BottomNavItem {
    public static String bgColor;
    public static String textColor;
    public static String tintColor;
    private String imageUrl;
    private String pageHandle;
    private String title;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPageHandle(String pageHandle) {
        this.pageHandle = pageHandle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
