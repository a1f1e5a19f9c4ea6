/*
 * Holds a collection's title, category id, handle, image link and link, filled through setters.
 * Only title and handle have getters.
 */
package com.qualaro.model;

public class CollectionItem {
    private String title;
    private String category_id;
    private String handle;
    private String image_link;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
