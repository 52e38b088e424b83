/*
 * Describes one service activity under audit. It maps to JSON through Gson using the key named in
 * each @SerializedName and is also Serializable. Besides descriptive text and creation and update
 * stamps, it holds the review fields status, result and approveRemark, two string lists and three
 * int fields. id, personCount and score start at 0, so a missing JSON key and an explicit 0 look
 * the same. No method validates or derives anything.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiceAudit implements Serializable {
    @SerializedName("endDate")
    private String endDate;
    /**
     * Declared int here, while the detail classes keep personCount as a String. Gson reads a JSON
     * number such as 8 directly, and a value it cannot read as an int makes parsing fail.
     */
    @SerializedName("personCount")
    private int personCount;
    /**
     * Like imgs, this stays null when its key is absent. When the key is present, Gson builds the
     * list from a JSON array of strings.
     */
    @SerializedName("voDetails")
    private List<String> voDetails;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("id")
    private int id;
    @SerializedName("result")
    private String result;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("address")
    private String address;
    @SerializedName("createUsr")
    private String createUsr;
    /**
     * Matched to the JSON key fallow exactly. Both fallow and join are free strings, and no set of
     * allowed values is checked here.
     */
    @SerializedName("fallow")
    private String fallow;
    /**
     * An int, like personCount, so a fractional score such as 8.5 in the JSON cannot be held by
     * this field and makes Gson parsing fail.
     */
    @SerializedName("score")
    private int score;
    @SerializedName("title")
    private String title;
    @SerializedName("status")
    private String status;
    @SerializedName("content")
    private String content;
    @SerializedName("join")
    private String join;
    @SerializedName("imgs")
    private List<String> imgs;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("approveRemark")
    private String approveRemark;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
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

    public void setFallow(String fallow) {
        this.fallow = fallow;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    /**
     * Stores the given list reference without copying, so the caller and this object share later
     * changes.
     */
    public void setVoDetails(List<String> voDetails) {
        this.voDetails = voDetails;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }



    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getPersonCount() {
        return personCount;
    }

    public int getScore() {
        return score;
    }

    public String getResult() {
        return result;
    }

    public String getApproveRemark() {
        return approveRemark;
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

    public String getFallow() {
        return fallow;
    }

    public String getJoin() {
        return join;
    }

    public List<String> getVoDetails() {
        return voDetails;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
