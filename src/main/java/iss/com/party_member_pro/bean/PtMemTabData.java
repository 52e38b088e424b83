/*
 * Immutable descriptor for one tab of the dues history pager, carrying every query key the tab
 * needs so its page can be built from this object alone.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Tab of a dues history pager: its title and the year/month/person it queries.
 */
public class PtMemTabData implements Serializable {

    private String tabName;
    /**
     * Year and month stay strings and are passed on as given; nothing here parses them or checks
     * their range.
     */
    private String year;
    private String month;
    private String personId;

    public PtMemTabData(String tabName, String year, String month, String personId) {
        this.tabName = tabName;
        this.year = year;
        this.month = month;
        this.personId = personId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getPersonId() {
        return personId;
    }
}
