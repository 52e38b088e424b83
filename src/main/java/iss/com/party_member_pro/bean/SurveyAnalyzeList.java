/*
 * Gson-mapped summary row for one survey in a list: id, branch, name, sizes, status, description
 * and audit fields, each behind a get/set pair. Apart from id, every field is a String, including
 * braId, questionSize, validSize and status. Gson reads a JSON number into such a field as its
 * text, so these values must be parsed before any arithmetic.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

public class SurveyAnalyzeList {

    @SerializedName("id")
    private int id;
    @SerializedName("braId")
    private String braId;
    @SerializedName("surName")
    private String surName;
    @SerializedName("questionSize")
    private String questionSize;
    /**
     * validSize and questionSize are separate strings; nothing here checks that one does not
     * exceed the other.
     */
    @SerializedName("validSize")
    private String validSize;
    @SerializedName("status")
    private String status;
    /**
     * The JSON key is quesionDesc exactly as spelled, so the mapping works only while the source
     * uses that same key.
     */
    @SerializedName("quesionDesc")
    private String quesionDesc;
    @SerializedName("createUsr")
    private String createUsr;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * id is the only primitive field here and reads 0 when never set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setBraId(String braId) {
        this.braId = braId;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setQuestionSize(String questionSize) {
        this.questionSize = questionSize;
    }

    public void setValidSize(String validSize) {
        this.validSize = validSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuesionDesc(String quesionDesc) {
        this.quesionDesc = quesionDesc;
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

    public int getId() {
        return id;
    }

    public String getBraId() {
        return braId;
    }

    public String getSurName() {
        return surName;
    }

    public String getQuestionSize() {
        return questionSize;
    }

    public String getValidSize() {
        return validSize;
    }

    public String getStatus() {
        return status;
    }

    public String getQuesionDesc() {
        return quesionDesc;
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
}
