/*
 * Holds one float total amount, set and read as given.
 */
package iss.com.party_member_pro.bean;

public class TotalDues {

    private float totalAmt;

    public float getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(float totalAmt) {
        this.totalAmt = totalAmt;
    }
}
