/*
 * Pairs a slider image's id with its image path, both strings, each set and read through plain
 * accessors.
 */
package com.zalravio.amyuser.model;

/**
 * An image of the home slider.
 */
public class SliderList {
    private String id;
    private String imagepath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
