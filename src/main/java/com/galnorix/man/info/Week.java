/*
 * Describes one row bound by ZuiXinFragmnt's adapter. icontjg is an image path that is always
 * loaded, icontjgg is an optional path whose absence hides the featured block, the first three
 * louc entries fill the featured slots, and xia feeds the horizontal shop list. Gson fills it from
 * the fragment's "name" argument; a missing key leaves the field at 0 or null.
 */
package com.galnorix.man.info;

import java.util.List;

public class Week {

        private int id;
        private int pid;
        private String icontjg;
        private String icontjgg;
        private List<ShopInfo> xia;
        private List<ShopInfo> louc;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getIcontjg() {
        return icontjg;
    }

    public void setIcontjg(String icontjg) {
        this.icontjg = icontjg;
    }

    public String getIcontjgg() {
        return icontjgg;
    }

    public void setIcontjgg(String icontjgg) {
        this.icontjgg = icontjgg;
    }

    public List<ShopInfo> getXia() {
        return xia;
    }

    public void setXia(List<ShopInfo> xia) {
        this.xia = xia;
    }

    public List<ShopInfo> getLouc() {
        return louc;
    }

    public void setLouc(List<ShopInfo> louc) {
        this.louc = louc;
    }
}
