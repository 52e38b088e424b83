/*
 * Carries the same fee and payment columns as PartyStaCost in a separate mutable JavaBean whose
 * only behavior is to store and return each value through its setter and getter. Nothing ties the
 * fields together. startDate, endDate, feeDate, payDate and payTime are kept as unparsed strings,
 * and payStatus, feeType and payType as free text, so any format or allowed value is decided
 * outside this class.
 */
package iss.com.party_member_pro.bean;

public class PtDuesBehalfHis {
    private int id;
    private String name;
    private String usrId;
    private int braId;
    private String braCode;
    private String personId;
    private String startDate;
    private String endDate;
    private String feeDate;
    private String payDate;
    /**
     * Kept as the exact double passed in. No rounding, no sign check and no link to payStatus
     * happen, so a negative or fractional amount is stored as given.
     */
    private double payAmt;
    private String payStatus;
    private String payTime;
    private String feeType;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    /**
     * An int flag with no range enforced. 0 is both the default and a value a caller can set, so
     * the two cannot be told apart.
     */
    private int isDelete;
    /**
     * Unlike PartyStaCost, this field is an int. A new instance reports 0 until it is set, and a
     * String value from that class has to be parsed before setPayUserId accepts it.
     */
    private int payUserId;
    private String payType;

    /**
     * Initialises nothing, so getters return null for strings and 0 or 0.0 for numbers until the
     * matching setter runs.
     */
    public PtDuesBehalfHis() {

    }


    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBraCode(String braCode) {
        this.braCode = braCode;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setPayUserId(int payUserId) {
        this.payUserId = payUserId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }



    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsrId() {
        return usrId;
    }

    public int getBraId() {
        return braId;
    }

    public String getBraCode() {
        return braCode;
    }

    public String getPersonId() {
        return personId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public double getPayAmt() {
        return payAmt;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getPayUserId() {
        return payUserId;
    }

    public String getPayType() {
        return payType;
    }
}
