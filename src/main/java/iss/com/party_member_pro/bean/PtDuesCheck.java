/*
 * Holds a per-branch dues summary for one feeDate as a Serializable bean. Its three amounts are
 * set independently and never computed from each other.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

public class PtDuesCheck implements Serializable{
    private int braId;
    private double feeTotal;
    /**
     * An int, unlike the two double amounts beside it. Setting feeTotal to 100.0 and payedFee to
     * 60 still leaves unPayFee at 0.0 until it is set.
     */
    private int payedFee;
    private double unPayFee;
    private String feeDate;

    public PtDuesCheck() {

    }


    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setFeeTotal(double feeTotal) {
        this.feeTotal = feeTotal;
    }

    public void setPayedFee(int payedFee) {
        this.payedFee = payedFee;
    }

    public void setUnPayFee(double unPayFee) {
        this.unPayFee = unPayFee;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }



    public int getBraId() {
        return braId;
    }

    public double getFeeTotal() {
        return feeTotal;
    }

    public int getPayedFee() {
        return payedFee;
    }

    public double getUnPayFee() {
        return unPayFee;
    }

    public String getFeeDate() {
        return feeDate;
    }
}
