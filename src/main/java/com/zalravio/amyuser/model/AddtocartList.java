/*
 * Holds one cart row as twenty String fields with plain getters and setters and no checks; every
 * field is null until its setter runs. Quantities and prices stay text here, so any parsing or
 * arithmetic is left to the caller.
 */
package com.zalravio.amyuser.model;

/**
 * A row of the user's cart.
 */
public class AddtocartList {
    private String advCart_id;
    private String id;
    /**
     * index is text, not a number, so compared as strings "10" sorts before "9".
     */
    private String index;
    private String category_id;
    /**
     * Spelled advRegiId, the same name as Advertise.getAdvRegiId, which returns that advert's
     * advRegId.
     */
    private String advRegiId;
    private String img_id;
    private String product_id;
    private String product;
    private String productimg;
    /**
     * parent_cat_name and category are separate strings; the row does not link them to
     * category_id.
     */
    private String parent_cat_name;
    private String category;
    /**
     * Held as text exactly as set, so "2" and "2.0" stay different values.
     */
    private String qty;
    private String unit;
    private String note;
    private String status;
    /**
     * price and price_to are set independently and may hold any text, including an empty string or
     * null.
     */
    private String price;
    private String price_to;
    private String priceunit;
    private String pricevalue;
    private String sr;

    public String getAdvCart_id() {
        return advCart_id;
    }

    public void setAdvCart_id(String advCart_id) {
        // Like every setter here, stores the value as given, whether null or empty.
        this.advCart_id = advCart_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getAdvRegiId() {
        return advRegiId;
    }

    public void setAdvRegiId(String advRegiId) {
        this.advRegiId = advRegiId;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductimg() {
        return productimg;
    }

    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }

    public String getParent_cat_name() {
        return parent_cat_name;
    }

    public void setParent_cat_name(String parent_cat_name) {
        this.parent_cat_name = parent_cat_name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Accepts any text; "0", "-1" and "abc" are stored the same way as "3".
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any text is accepted; the class gives no meaning to particular status values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_to() {
        return price_to;
    }

    public void setPrice_to(String price_to) {
        this.price_to = price_to;
    }

    public String getPriceunit() {
        return priceunit;
    }

    public void setPriceunit(String priceunit) {
        this.priceunit = priceunit;
    }

    public String getPricevalue() {
        return pricevalue;
    }

    public void setPricevalue(String pricevalue) {
        this.pricevalue = pricevalue;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }
}
