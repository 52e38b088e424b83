/*
 * Splits one news response into banner items and the regular list; both hold BaseNews and both
 * stay null if absent.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * A news page together with its banner items.
 */
public class News_v2 {

    private List<BaseNews> banner;
    private List<BaseNews> list;

    public List<BaseNews> getBanner() {
        return banner;
    }

    public List<BaseNews> getList() {
        return list;
    }
}
