/*
 * Bean holding a viewer's email and name, each a String read and written through its own getter
 * and setter.
 */
package com.qualaro.model;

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
