/*
 * Read-only record of one dues bill. Dates are kept as strings, and feeType is a code to compare
 * by value.
 */
package iss.com.party_member_pro.bean;

/**
 * Party dues bill; feeType "YB" is ordinary, "TS" special dues.
 */
public class Dues {

    private int id;
    private String name;
    private String feeType;
    private String feeDate;
    private String endDate;
    /**
     * A boxed Float, so it is null when no amount came, unlike the int id, which falls back to 0.
     * Unboxing a null here throws.
     */
    private Float payAmt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Float getPayAmt() {
        return payAmt;
    }
}
