/*
 * Maps one JSON record onto Java fields through Gson, with each @SerializedName naming the exact
 * JSON key for its field. Gson fills the fields by reflection, so the setters and getters here are
 * plain pass-throughs for other code and hold no logic. Every value except id is kept as a string,
 * including dates and flags, so callers parse or compare them as text.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other records in this package, this class is not Serializable, so it cannot be
 * written through Java object serialization as it stands.
 */
public class ChartRecord {

    /**
     * id : 1
     * senderId : 8
     * stauts : 0
     * sendTitle : 调戏某男
     * sendContent : 骚扰某男
     * imageUrl : null
     * replyTitle : null
     * replyContent : null
     * replyId : null
     * replyName : null
     * replyDate : null
     * open : 否
     * saveStauts : 0
     * createUsr : null
     * createDate : 2017-01-09T17:28:35
     * updateUsr : null
     * updateDate : 2017-01-09T11:28:22
     * fileList : null
     */

    @SerializedName("id")
    private int id;
    /**
     * Each annotation repeats its field name, so the Java field can be renamed as long as the
     * annotation string is left unchanged. Changing the string changes which JSON key is read.
     */
    @SerializedName("senderId")
    private String senderId;
    /**
     * sendRealName, senderName and phone do not appear in the sample listing above. When the JSON
     * omits a key, Gson leaves that field null.
     */
    @SerializedName("sendRealName")
    private String sendRealName;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("phone")
    private String phone;
    /**
     * The key is spelled stauts exactly, and saveStauts follows the same spelling. Gson matches
     * keys exactly, so if the annotation differs from the JSON key, the field stays null.
     */
    @SerializedName("stauts")
    private String stauts;
    @SerializedName("sendTitle")
    private String sendTitle;
    @SerializedName("sendContent")
    private String sendContent;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("replyTitle")
    private String replyTitle;
    @SerializedName("replyContent")
    private String replyContent;
    @SerializedName("replyId")
    private String replyId;
    @SerializedName("replyName")
    private String replyName;
    @SerializedName("replyDate")
    private String replyDate;
    /**
     * open holds a text value in the sample rather than a boolean, so checks on it are string
     * comparisons.
     */
    @SerializedName("open")
    private String open;
    @SerializedName("saveStauts")
    private String saveStauts;
    @SerializedName("createUsr")
    private String createUsr;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    /**
     * fileList is read as a single string, so a JSON array under this key would make Gson fail to
     * parse the record.
     */
    @SerializedName("fileList")
    private String fileList;

    /**
     * Gson writes fields directly and does not call these setters, so any logic added here would
     * not run when a record is parsed.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSendRealName(String sendRealName) {
        this.sendRealName = sendRealName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    public void setSendTitle(String sendTitle) {
        this.sendTitle = sendTitle;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setSaveStauts(String saveStauts) {
        this.saveStauts = saveStauts;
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

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    /**
     * Returns 0 when the key was absent or null, since id is a primitive int.
     */
    public int getId() {
        return id;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSendRealName() {
        return sendRealName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStauts() {
        return stauts;
    }

    public String getSendTitle() {
        return sendTitle;
    }

    public String getSendContent() {
        return sendContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getOpen() {
        return open;
    }

    public String getSaveStauts() {
        return saveStauts;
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

    public String getFileList() {
        return fileList;
    }
}
