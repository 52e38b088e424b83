/*
 * Immutable value for one step of a transfer flow: all three strings are fixed at construction and
 * only read afterwards. Nothing checks them, so any of them may be null.
 */
package iss.com.party_member_pro.bean;

/**
 * Step of a relation transfer flow: branch name, state code and date.
 */
public class BaseRecord {

    private String name;
    private String state;
    private String date;

    public BaseRecord(String name, String state, String date) {
        this.name = name;
        this.state = state;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getDate() {
        return date;
    }
}
