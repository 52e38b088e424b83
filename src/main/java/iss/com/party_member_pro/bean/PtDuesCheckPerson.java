/*
 * Holds one person's dues summary within a branch for a feeDate as a Serializable bean with plain
 * setters and getters. All three amounts here are doubles, but as in PtDuesCheck, none is derived
 * from the others.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

public class PtDuesCheckPerson implements Serializable{
    private String realName;
    private String personId;
    private String userId;
    private int braId;
    private double feeTotal;
    private double payedFee;
    /**
     * Set separately from feeTotal and payedFee. With feeTotal 50.0 and payedFee 20.0, it stays
     * 0.0 unless setUnPayFee(30.0) is called.
     */
    private double unPayFee;
    private String feeDate;

    /**
     * Leaves realName, personId, userId and feeDate null and the numbers at zero until their
     * setters run.
     */
    public PtDuesCheckPerson() {
    }


    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }

    public void setPayedFee(double payedFee) {
        this.payedFee = payedFee;
    }

    public void setUnPayFee(double unPayFee) {
        this.unPayFee = unPayFee;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }




    public String getRealName() {
        return realName;
    }

    public String getPersonId() {
        return personId;
    }

    public String getUserId() {
        return userId;
    }

    public int getBraId() {
        return braId;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public double getPayedFee() {
        return payedFee;
    }

    public double getUnPayFee() {
        return unPayFee;
    }

    public String getFeeDate() {
        return feeDate;
    }
}
