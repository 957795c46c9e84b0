package com.zalravio.amyuser.model;

/**
 * A micro key in the picker dialog, and whether it is ticked.
 */
public class MicroKeyDisplayData {
    private String mkName;
    private boolean check;

    public String getMkName() {
        return mkName;
    }

    public void setMkName(String mkName) {
        this.mkName = mkName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
