/*
 * Holds one learning-statistics row that Gson maps from JSON: counts of books and videos for a
 * user in a branch, a status, audit strings, and a head picture URL. Each @SerializedName repeats
 * the field name, which pins the JSON key, so a Java field can be renamed without changing which
 * key fills it. Because the class is Serializable, the whole object can be passed through Java
 * serialization.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LearnStatistic implements Serializable {

    @SerializedName("braId")
    private int braId;
    /**
     * When a key is absent from the JSON, Gson leaves int fields such as bookNum at 0 and String
     * fields at null. A missing count therefore reads the same as a real zero.
     */
    @SerializedName("bookNum")
    private int bookNum;
    @SerializedName("videoNum")
    private int videoNum;
    @SerializedName("status")
    private String status;
    @SerializedName("createUsr")
    private String createUsr;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("userId")
    private int userId;
    @SerializedName("realname")
    private String realname;
    @SerializedName("braName")
    private String braName;
/**
 * This accessor sits above its field. Java allows that, and Gson fills headPicUrl through the
 * field annotation below, not through the getter or setter.
 */
public String getHeadPicUrl() {
    return headPicUrl;
}

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    @SerializedName("headPicUrl")
    private String headPicUrl;







    /**
     * All setters and getters only assign or return the field, with no validation. For example, a
     * negative count is kept as given.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public int getUserId() {
        return  userId;
    }

    public String getRealname() {
        return realname;
    }

    public String getBraName() {
        return braName;
    }

    public int getBraId() {
        return braId;
    }

    public int getBookNum() {
        return bookNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public String getStatus() {
        return status;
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
