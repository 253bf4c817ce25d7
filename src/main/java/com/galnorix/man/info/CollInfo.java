/*
 * Product data that only Gson fills, plus one flag that is the only field with a setter.
 */
package com.galnorix.man.info;

/**
 * A favourited product, read by Gson. checked is screen state only.
 */
public class CollInfo {
    private int id;
    private int scid;
    private String title;
    private String icon;
    private String preprice;
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getScid() {
        return scid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPreprice() {
        return preprice;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Stays false unless it is set here or the JSON holds a checked key.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
