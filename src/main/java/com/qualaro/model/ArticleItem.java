/*
 * Holds an article reference by type, blog handle, blog id, name and article handle, filled
 * through setters. Getters exist only for blog handle, name and article handle, so type and blog
 * id cannot be read back through this class.
 */
package com.qualaro.model;

public class ArticleItem {
    private String type;
    private String blog_handle;
    private String blog_id;
    private String name;
    private String article_handle;

    public void setType(String type) {
        this.type = type;
    }

    public String getBlog_handle() {
        return blog_handle;
    }

    public void setBlog_handle(String blog_handle) {
        this.blog_handle = blog_handle;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArticle_handle() {
        return article_handle;
    }

    public void setArticle_handle(String article_handle) {
        this.article_handle = article_handle;
    }
}
