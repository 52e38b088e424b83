/*
 * Holds one row of a meeting statistics list. It uses the field names of MeetQueryContent without
 * resultMap and imageList, and every value is a String except id and braId. Nothing is parsed:
 * dates, counts and scores stay as text, and setters store and getters return values unchanged.
 * Implementing Serializable lets an instance pass whole through an Intent or Bundle. Since every
 * field is a String or an int, nothing else has to be serializable.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * 三会一课管理
 * 统计列表
 */
public class MeetStatisticList implements Serializable{

    private int id;
    private String title;
    /**
     * Start and end dates are raw text. Ordering or formatting them is up to callers.
     */
    private String partyDate;
    private String endDate;
    private String partyType;
    private String signType;
    private String address;
    private String status;
    /**
     * Counts and scores are text, so a caller doing arithmetic must parse them; for example,
     * Integer.parseInt("12") gives 12. The caller must also handle null or non-numeric text
     * itself.
     */
    private String peopleCount;
    private String score;
    private String partyCon;
    private String resPerson;
    /**
     * The three score fields are Strings as well, with no range or format enforced here.
     */
    private String signScore;
    private String askLeaveScore;
    private String leaveScore;
    private String content;
    private String partyContent;
    /**
     * Record fields are plain text, and recordDate is not parsed.
     */
    private String recordTitle;
    private String recordContent;
    private String recordUsr;
    private String recordDate;
    private String phone;
    /**
     * A primitive int, so it defaults to 0 when never set. braName next to it is independent text,
     * and nothing keeps the two consistent.
     */
    private int braId;
    private String braName;
    /**
     * Audit stamps are stored as given.
     */
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPartyDate(String partyDate) {
        this.partyDate = partyDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the text as given, with no check that it is numeric.
     */
    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPartyCon(String partyCon) {
        this.partyCon = partyCon;
    }

    public void setResPerson(String resPerson) {
        this.resPerson = resPerson;
    }

    public void setSignScore(String signScore) {
        this.signScore = signScore;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAskLeaveScore(String askLeaveScore) {
        this.askLeaveScore = askLeaveScore;
    }

    public void setLeaveScore(String leaveScore) {
        this.leaveScore = leaveScore;
    }

    public void setPartyContent(String partyContent) {
        this.partyContent = partyContent;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public void setRecordUsr(String recordUsr) {
        this.recordUsr = recordUsr;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBraName(String braName) {
        this.braName = braName;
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

    public String getTitle() {
        return title;
    }

    public String getPartyDate() {
        return partyDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPartyType() {
        return partyType;
    }

    public String getSignType() {
        return signType;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns null if never set.
     */
    public String getPeopleCount() {
        return peopleCount;
    }

    public String getScore() {
        return score;
    }

    public String getPartyCon() {
        return partyCon;
    }

    public String getResPerson() {
        return resPerson;
    }

    public String getSignScore() {
        return signScore;
    }

    public String getContent() {
        return content;
    }

    public String getAskLeaveScore() {
        return askLeaveScore;
    }

    public String getLeaveScore() {
        return leaveScore;
    }

    public String getPartyContent() {
        return partyContent;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public String getRecordUsr() {
        return recordUsr;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getPhone() {
        return phone;
    }

    public int getBraId() {
        return braId;
    }

    public String getBraName() {
        return braName;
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

    /**
     * Like every getter here, it returns the stored reference with no defaulting.
     */
    public String getUpdateDate() {
        return updateDate;
    }
}
