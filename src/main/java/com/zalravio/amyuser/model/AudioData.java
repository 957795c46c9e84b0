/*
 * Holds one audio entry's six text fields, each written by a setter and read by its getter.
 * Nothing is validated, so any field may be null or empty.
 */
package com.zalravio.amyuser.model;

/**
 * One audio entry of an advert.
 */
public class AudioData {
    private String id;
    private String title;
    /**
     * Stored exactly as given, with no parsing or checks.
     */
    private String embadCode;
    private String place;
    private String language;
    /**
     * Kept as free text, so no unit or format is enforced here.
     */
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmbadCode() {
        return embadCode;
    }

    public void setEmbadCode(String embadCode) {
        this.embadCode = embadCode;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
