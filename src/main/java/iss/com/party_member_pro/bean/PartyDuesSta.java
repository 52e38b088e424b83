/*
 * Serializable holder for a payStatus string, four int counts (nums, totle, notRem, endRem) and a
 * feeDate string. Each accessor stores or returns its field unchanged.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

public class PartyDuesSta implements Serializable {

    /**
     * No code here checks payStatus against any fixed set of values.
     */
    private String payStatus;
    private int nums;
    private int totle;
    private int notRem;
    private int endRem;
    /**
     * The feeDate field is kept as raw text, and no date parsing happens in this class.
     */
    private String feeDate;

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public int getNums() {
        return nums;
    }

    public int getTotle() {
        return totle;
    }

    public void setTotle(int totle) {
        this.totle = totle;
    }

    public int getNotRem() {
        return notRem;
    }

    public void setNotRem(int notRem) {
        this.notRem = notRem;
    }

    public int getEndRem() {
        return endRem;
    }

    public void setEndRem(int endRem) {
        this.endRem = endRem;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }
}
