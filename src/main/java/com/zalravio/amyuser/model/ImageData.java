/*
 * Stores an image's id and file name as strings; the id is only written here, while the name is
 * both written and read.
 */
package com.zalravio.amyuser.model;

/**
 * An image of a drawer link.
 */
public class ImageData {
    private String imageId;
    private String image_name;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
}
