/*
 * Carries one record of the kind shown in the sample listing below as plain fields: each value
 * goes in through its setter and comes back unchanged from the matching getter, with no
 * validation, conversion or derived values. Field names are the same as the listing's keys, so any
 * name-based mapping into this class depends on them staying identical. Implementing Serializable
 * lets the whole record travel as a single object.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping any field makes earlier serialized copies fail to read back.
 */
public class ChangeRelationRecord implements Serializable{

    /**
     * id : 8
     * applyRemark : 从一党支部转移
     * approveRemark1 : 同意转移
     * approveRemark2 : null
     * approveRemark3 : null
     * approveRemark4 : null
     * approveResult1 : 已审核
     * approveResult2 : 未审核
     * approveResult3 : 未审核
     * approveResult4 : 未审核
     * approveUsr1 : 8
     * approveUsr2 : 8
     * approveUsr3 : 8
     * approveUsr4 : 8
     * braCode : 110000
     * braId : 6
     * braName : 第一党支部
     * changeType : 0
     * createDate : 2017-01-09T14:53:36
     * createUsr : 8
     * mainBraCode : 130000
     * mainBraId : 16
     * mainBraName : 施工设计支部
     * name : 设计院
     * pmainBraCode : 110000
     * pmainBraId : 6
     * pmainBraName : 第一党支部
     * result : 0
     * status : 0
     * updateDate : 2017-01-09T14:56:26
     * updateUsr : 8
     * userId : null
     */

    private int id;
    private String applyRemark;
    /**
     * Approval data sits in four parallel numbered slots rather than a collection. The remark,
     * result and user for slot N share the same suffix, so a fifth step needs three new fields
     * plus their accessors. In the sample only slot 1 has a remark, and slots 2 to 4 carry nulls
     * or the same default result.
     */
    private String approveRemark1;
    private String approveRemark2;
    private String approveRemark3;
    private String approveRemark4;
    /**
     * Results are free text in the sample, not codes, so code that checks them must compare whole
     * strings with equals.
     */
    private String approveResult1;
    private String approveResult2;
    private String approveResult3;
    private String approveResult4;
    /**
     * Approver ids are strings even though the sample holds numbers, so compare them with equals
     * rather than == and parse them before any arithmetic.
     */
    private String approveUsr1;
    private String approveUsr2;
    private String approveUsr3;
    private String approveUsr4;
    /**
     * Only braId is an int, while mainBraId and pmainBraId are strings, so the three id fields
     * cannot be compared directly without converting one side.
     */
    private String braCode;
    /**
     * An unset int reads 0, so a missing value and a real 0 look the same here.
     */
    private int braId;
    private String braName;
    private String changeType;
    private String createDate;
    private String createUsr;
    private String mainBraCode;
    private String mainBraId;
    private String mainBraName;
    private String name;
    /**
     * In the sample the pmainBra trio repeats the braCode, braId and braName values, while the
     * mainBra trio differs. Nothing in this class ties them together, so any such pairing must be
     * kept by whoever fills the record.
     */
    private String pmainBraCode;
    private String pmainBraId;
    private String pmainBraName;
    /**
     * result, status and changeType are all the string "0" in the sample, so tests must compare
     * against "0" as text. Comparing one of these String fields with an int using == will not
     * compile.
     */
    private String result;
    private String status;
    private String updateDate;
    private String updateUsr;
    /**
     * userId is null in the sample, so getUserId can return null and callers must handle it.
     */
    private String userId;

    public void setId(int id) {
        this.id = id;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public void setApproveRemark1(String approveRemark1) {
        this.approveRemark1 = approveRemark1;
    }

    public void setApproveRemark2(String approveRemark2) {
        this.approveRemark2 = approveRemark2;
    }

    public void setApproveRemark3(String approveRemark3) {
        this.approveRemark3 = approveRemark3;
    }

    public void setApproveRemark4(String approveRemark4) {
        this.approveRemark4 = approveRemark4;
    }

    public void setApproveResult1(String approveResult1) {
        this.approveResult1 = approveResult1;
    }

    public void setApproveResult2(String approveResult2) {
        this.approveResult2 = approveResult2;
    }

    public void setApproveResult3(String approveResult3) {
        this.approveResult3 = approveResult3;
    }

    public void setApproveResult4(String approveResult4) {
        this.approveResult4 = approveResult4;
    }

    public void setApproveUsr1(String approveUsr1) {
        this.approveUsr1 = approveUsr1;
    }

    public void setApproveUsr2(String approveUsr2) {
        this.approveUsr2 = approveUsr2;
    }

    public void setApproveUsr3(String approveUsr3) {
        this.approveUsr3 = approveUsr3;
    }

    public void setApproveUsr4(String approveUsr4) {
        this.approveUsr4 = approveUsr4;
    }

    public void setBraCode(String braCode) {
        this.braCode = braCode;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    public void setMainBraCode(String mainBraCode) {
        this.mainBraCode = mainBraCode;
    }

    /**
     * Unlike setBraId, this takes a String, so callers holding an int id must convert it first.
     */
    public void setMainBraId(String mainBraId) {
        this.mainBraId = mainBraId;
    }

    public void setMainBraName(String mainBraName) {
        this.mainBraName = mainBraName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPmainBraCode(String pmainBraCode) {
        this.pmainBraCode = pmainBraCode;
    }

    public void setPmainBraId(String pmainBraId) {
        this.pmainBraId = pmainBraId;
    }

    public void setPmainBraName(String pmainBraName) {
        this.pmainBraName = pmainBraName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public String getApproveRemark1() {
        return approveRemark1;
    }

    public String getApproveRemark2() {
        return approveRemark2;
    }

    public String getApproveRemark3() {
        return approveRemark3;
    }

    public String getApproveRemark4() {
        return approveRemark4;
    }

    public String getApproveResult1() {
        return approveResult1;
    }

    public String getApproveResult2() {
        return approveResult2;
    }

    public String getApproveResult3() {
        return approveResult3;
    }

    public String getApproveResult4() {
        return approveResult4;
    }

    public String getApproveUsr1() {
        return approveUsr1;
    }

    public String getApproveUsr2() {
        return approveUsr2;
    }

    public String getApproveUsr3() {
        return approveUsr3;
    }

    public String getApproveUsr4() {
        return approveUsr4;
    }

    public String getBraCode() {
        return braCode;
    }

    public int getBraId() {
        return braId;
    }

    public String getBraName() {
        return braName;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getMainBraCode() {
        return mainBraCode;
    }

    public String getMainBraId() {
        return mainBraId;
    }

    public String getMainBraName() {
        return mainBraName;
    }

    public String getPmainBraCode() {
        return pmainBraCode;
    }

    public String getPmainBraId() {
        return pmainBraId;
    }

    public String getPmainBraName() {
        return pmainBraName;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public String getUserId() {
        return userId;
    }
}
