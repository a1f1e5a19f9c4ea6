package com.qualaro.model;

/** A viewer of a live video, as written to the live-video database. */
public class LiveViewer {
    private String email;
    private String name;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
