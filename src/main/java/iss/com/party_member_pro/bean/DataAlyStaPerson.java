/*
 * Read-only name and count pair; nums reads 0 when no value was filled.
 */
package iss.com.party_member_pro.bean;

/**
 * Person (or item) with its count in a statistics detail list.
 */
public class DataAlyStaPerson {

    private String name;
    private int nums;

    public String getName() {
        return name;
    }

    public int getNums() {
        return nums;
    }
}
