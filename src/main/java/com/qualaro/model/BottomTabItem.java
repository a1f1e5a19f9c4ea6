/*
 * Describes one bottom tab by icon, selected icon, title, translation key and target page handle,
 * with optional blog handle, type and URL. Every field is set by its setter. Only page handle,
 * title, translation key, blog handle and blog URL have getters; icon, selected icon and blog type
 * cannot be read back through this class.
 */
package com.qualaro.model;

public class BottomTabItem {
    private String icon;
    private String page_handle;
    private String selected_icon;
    private String title;
    private String translate_key;
    /**
     * The blog fields stay null unless set, so readers should check them before use.
     */
    private String blog_handle;
    private String blog_type;
    private String blog_url;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPage_handle() {
        return page_handle;
    }

    public void setPage_handle(String page_handle) {
        this.page_handle = page_handle;
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranslate_key() {
        return translate_key;
    }

    public void setTranslate_key(String translate_key) {
        this.translate_key = translate_key;
    }

    public String getBlog_handle() {
        return blog_handle;
    }

    public void setBlog_handle(String blog_handle) {
        this.blog_handle = blog_handle;
    }

    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public String getBlog_url() {
        return blog_url;
    }

    public void setBlog_url(String blog_url) {
        this.blog_url = blog_url;
    }
}
