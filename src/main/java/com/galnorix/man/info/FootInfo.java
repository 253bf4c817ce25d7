package com.galnorix.man.info;

/**
 * A tab item, read by Gson: a footprint category or an order-state tab. check is screen state only.
 */
public class FootInfo {
    private int p_type2;
    private String p_type2title;
    private String title;
    private int state;
    private boolean check;

    public int getP_type2() {
        return p_type2;
    }

    public String getP_type2title() {
        return p_type2title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
