/*
 * Mutable bean describing a link to a page by its type, name and page_url, each a String kept in a
 * private field and written through a setter.
 */
package com.qualaro.model;

public class PageLink {
    private String type;
    private String name;
    private String page_url;

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
