/*
 * Holds one home category's server fields as plain strings, written through setters and read
 * through getters. No field is checked or parsed, and each stays null until its setter runs.
 */
package com.zalravio.amyuser.model;

/**
 * A category of the home grid, with its lock state for this user.
 */
public class AllCategoryData {
    private String id;
    private String name;
    private String image;
    private String sequence;
    /**
     * Kept as raw text, so any caller that needs a flag or number from it must convert it and
     * handle null.
     */
    private String category_status;
    /**
     * A count held as text; reading it as a number needs parsing that copes with null or
     * non-numeric values.
     */
    private String advertise_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }

    public String getAdvertise_count() {
        return advertise_count;
    }

    public void setAdvertise_count(String advertise_count) {
        this.advertise_count = advertise_count;
    }
}
