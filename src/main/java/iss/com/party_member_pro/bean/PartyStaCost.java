/*
 * Holds one fee or payment record as a mutable JavaBean. The no-argument constructor leaves every
 * field at its Java default, and each field is then read and written only through its own getter
 * and setter. No method validates, converts or links fields. Dates and times stay as whatever
 * strings were set, and the amount stays a raw double. Any check, such as endDate following
 * startDate, has to happen in the caller.
 */
package iss.com.party_member_pro.bean;

public class PartyStaCost {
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
     * A binary double with no rounding or currency scale applied. An amount built as 0.1 + 0.2 is
     * stored as 0.30000000000000004, and getPayAmt returns it unchanged.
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
     * A plain int flag with no allowed range enforced. A new instance reports 0 until setIsDelete
     * is called, so an unset record and one explicitly set to 0 look the same.
     */
    private int isDelete;
    /**
     * Held as a String here, while PtDuesBehalfHis keeps the same-named field as an int, so
     * copying between the two types needs an explicit conversion.
     */
    private String payUserId;
    private String payType;


    /**
     * Leaves every String field null, id, braId and isDelete at 0, and payAmt at 0.0. Callers must
     * set what they need before reading it.
     */
    public PartyStaCost() {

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

    public void setPayUserId(String payUserId) {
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

    public String getPayUserId() {
        return payUserId;
    }

    public String getPayType() {
        return payType;
    }
}
