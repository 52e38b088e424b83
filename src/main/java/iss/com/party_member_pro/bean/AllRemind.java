/*
 * Reminder message mapped by Gson, each field bound to a JSON key through @SerializedName and
 * exposed through plain setters and getters.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The sample in the comment below omits createDate, which is still mapped from its own key.
 */
public class AllRemind {

    /**
     * id : 14
     * userId : 740
     * isRead : 0
     * title : 你有近期日程安排
     * content : adasd
     * type : 1
     * sendName : 系統
     * createUsr : 37
     * updateUsr : null
     * updateDate : null
     * userIdList : 740
     */

    @SerializedName("id")
    private int id;
    /**
     * userId is a String although the sample value is numeric; Gson reads a JSON number into a
     * String field as its text, so 740 arrives as "740".
     */
    @SerializedName("userId")
    private String userId;
    /**
     * isRead and type are kept as strings, so checks must compare against values such as "0" or
     * "1", not ints.
     */
    @SerializedName("isRead")
    private String isRead;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("type")
    private String type;
    @SerializedName("sendName")
    private String sendName;
    @SerializedName("createUsr")
    private String createUsr;
    /**
     * Keys that arrive as null, like updateUsr and updateDate in the sample, leave these fields
     * null.
     */
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    /**
     * userIdList is one String, so a list of ids stays in whatever text form it was sent.
     */
    @SerializedName("userIdList")
    private String userIdList;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserIdList(String userIdList) {
        this.userIdList = userIdList;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getType() {
        return type;
    }

    public String getSendName() {
        return sendName;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserIdList() {
        return userIdList;
    }
}
