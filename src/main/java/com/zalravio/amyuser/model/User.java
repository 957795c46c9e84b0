/*
 * Holds a user's name as text and a status as an int, which is 0 until setStatus is called.
 */
package com.zalravio.amyuser.model;

/**
 * A user of the user list.
 */
public class User {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
