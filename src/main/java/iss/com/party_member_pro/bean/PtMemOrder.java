/*
 * Represents one member's fee order as a mutable bean. It records who the order belongs to, which
 * feeDate it covers, the amount and an int status, and each value is stored and returned
 * unchanged.
 */
package iss.com.party_member_pro.bean;

public class PtMemOrder {
    private String realName;
    private String userId;
    private int braId;
    private String personId;
    private String feeDate;
    /**
     * Stored as a raw double with no rounding or sign check applied.
     */
    private double fee;
    /**
     * No status values are defined or checked here. A fresh order reports 0, the same as an order
     * explicitly set to 0.
     */
    private int status;
    private String createDate;



    public PtMemOrder() {
    }


    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }



    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public int getBraId() {
        return braId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public double getFee() {
        return fee;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }
}
