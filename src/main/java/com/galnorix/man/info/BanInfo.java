package com.galnorix.man.info;

/**
 * A home banner or the ad entry, read by Gson. Field names are the JSON keys.
 */
public class BanInfo {
    private String icon;
    private int typexid;
    private String url;
    private int news;
    private int categoryid;
    private int categorypid;
    private String label1;
    private String label2;

    public String getIcon() {
        return icon;
    }

    public int getTypexid() {
        return typexid;
    }

    public String getUrl() {
        return url;
    }

    public int getNews() {
        return news;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getCategorypid() {
        return categorypid;
    }

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }
}
