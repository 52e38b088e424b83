/*
 * Immutable filter option pairing a shown label with the int type value it selects.
 */
package iss.com.party_member_pro.bean;

/**
 * Volunteer task filter entry: name and the type it filters on.
 */
public class VolunServicePop {

    private String name;
    private int type;

    public VolunServicePop(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
