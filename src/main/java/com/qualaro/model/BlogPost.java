/*
 * Holds a blog post's title, HTML body, creation time text, author and image source. This class
 * has getters only, so each returns null on a plain new instance.
 */
package com.qualaro.model;

public class BlogPost {
    private String title;
    private String body_html;
    private String created_at;
    private String author;
    private String imageSrc;

    public String getTitle() {
        return title;
    }

    public String getBody_html() {
        return body_html;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageSrc() {
        return imageSrc;
    }
}
