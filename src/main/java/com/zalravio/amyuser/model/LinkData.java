/*
 * Carries a drawer link's id, name, description and status as strings, plus the list of its
 * images. The status can be written but has no getter here.
 */
package com.zalravio.amyuser.model;

import java.util.ArrayList;

/**
 * A link item of the drawer.
 */
public class LinkData {
    private String linkId;
    private String linkName;
    private String linkDesc;
    private String linkStatus;
    /**
     * Stored by reference as passed to the setter, so later changes to that list show through the
     * getter; it is null until set.
     */
    private ArrayList<ImageData> imageData;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
