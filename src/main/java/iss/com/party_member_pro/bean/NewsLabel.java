/*
 * Read-only label id and text plus a select flag, which is the only field with a setter and starts
 * false. The class is Serializable so it can go inside BaseNewsDetail.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * News label (tag); select marks the chosen one.
 */
public class NewsLabel implements Serializable {

    private int lableId;
    private String lable;
    private boolean select;

    public int getLableId() {
        return lableId;
    }

    public String getLable() {
        return lable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
