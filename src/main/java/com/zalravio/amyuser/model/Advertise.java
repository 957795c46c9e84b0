/*
 * Carries one advert's ids, texts, price fields and media for display, as plain getters and
 * setters over private fields. Most values are Strings taken as given; only audio is an int, and
 * the two list fields are held by reference. The reg id is reachable under two getter names that
 * return the same field.
 */
package com.zalravio.amyuser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An advert as the lists show it.
 */
public class Advertise {
    private String advId;
    private String index;
    private String advRegId;
    private String advCat_id;
    private String parent_cat_name;
    private String cat_name;
    private String product_id;
    private String advTitle;
    private String description;
    private String advLink;
    /**
     * rs and rs_to are independent text values; reading them as numbers or checking the range is
     * up to the code that uses them.
     */
    private String rs;
    private String rs_to;
    private String unit;
    private String price_value;
    private String userRightPrice;
    private String advpdf;
    private String advimg_id;
    /**
     * A single imagePath sits alongside imagepathList, and the class does not keep the two in
     * step.
     */
    private String imagePath;
    private String productIdOfUser;
    /**
     * Stored as the list passed in, so later changes made through that list show in the advert; it
     * stays null until set.
     */
    private List<String> imagepathList;
    /**
     * An int separate from audioList that defaults to 0; setting one does not change the other.
     */
    private int audio;
    /**
     * Kept by reference like imagepathList; a caller that clears its own list also empties this
     * advert's audio.
     */
    private ArrayList<AudioData> audioList;

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAdvRegId() {
        return advRegId;
    }

    /**
     * Sets the single field behind both getAdvRegId and getAdvRegiId.
     */
    public void setAdvRegId(String advRegId) {
        this.advRegId = advRegId;
    }

    /** The same poster's reg id, under the name the edit list uses. */
    public String getAdvRegiId() {
        return advRegId;
    }

    public String getAdvCat_id() {
        return advCat_id;
    }

    public void setAdvCat_id(String advCat_id) {
        this.advCat_id = advCat_id;
    }

    public String getParent_cat_name() {
        return parent_cat_name;
    }

    public void setParent_cat_name(String parent_cat_name) {
        this.parent_cat_name = parent_cat_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdvLink() {
        return advLink;
    }

    public void setAdvLink(String advLink) {
        this.advLink = advLink;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getRs_to() {
        return rs_to;
    }

    public void setRs_to(String rs_to) {
        this.rs_to = rs_to;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public String getUserRightPrice() {
        return userRightPrice;
    }

    public void setUserRightPrice(String userRightPrice) {
        this.userRightPrice = userRightPrice;
    }

    public String getAdvpdf() {
        return advpdf;
    }

    public void setAdvpdf(String advpdf) {
        this.advpdf = advpdf;
    }

    public String getAdvimg_id() {
        return advimg_id;
    }

    public void setAdvimg_id(String advimg_id) {
        this.advimg_id = advimg_id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getProductIdOfUser() {
        return productIdOfUser;
    }

    public void setProductIdOfUser(String productIdOfUser) {
        this.productIdOfUser = productIdOfUser;
    }

    /**
     * Returns the stored list itself, so a caller can add or remove names in place; it is null if
     * never set.
     */
    public List<String> getImagepathList() {
        return imagepathList;
    }

    public void setImagepathList(List<String> imagepathList) {
        this.imagepathList = imagepathList;
    }

    public int getAudio() {
        return audio;
    }

    /**
     * Accepts any int; the class attaches no meaning to 0 or to any other value.
     */
    public void setAudio(int audio) {
        this.audio = audio;
    }

    /**
     * Likewise returns the held list itself, which is null until setAudioList runs.
     */
    public ArrayList<AudioData> getAudioList() {
        return audioList;
    }

    public void setAudioList(ArrayList<AudioData> audioList) {
        this.audioList = audioList;
    }
}
