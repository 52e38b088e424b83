/*
 * Holds one communication message and its reply: sender details, title and body, an image URL, a
 * list of file strings, reply details, flags and audit stamps. Each @SerializedName fixes the JSON
 * key Gson reads and writes, so a Java field can be renamed without changing the wire format.
 * Setters and getters store and return values unchanged. Implementing Serializable lets an
 * instance travel whole through an Intent or Bundle.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 组织建设
 * 沟通信息
 *
 * 详情
 *
 */

public class MessageDetail implements Serializable {

    /**
     * A primitive int, so it stays 0 when the key is missing.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("senderId")
    private String senderId;
    @SerializedName("sendRealName")
    private String sendRealName;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("phone")
    private String phone;
    /**
     * The annotation matches the key stauts exactly. Renaming the field alone is harmless, but
     * changing the annotation's spelling would make Gson stop filling it.
     */
    @SerializedName("stauts")
    private String stauts;
    @SerializedName("sendTitle")
    private String sendTitle;
    @SerializedName("sendContent")
    private String sendContent;
    /**
     * A single URL string, kept apart from the fileList entries.
     */
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("replyTitle")
    private String replyTitle;
    @SerializedName("replyContent")
    private String replyContent;
    @SerializedName("replyId")
    private String replyId;//回复人
    @SerializedName("replyName")
    private String replyName;
    @SerializedName("replyDate")
    private String replyDate;
    /**
     * Kept as text rather than a boolean. Callers compare the string themselves.
     */
    @SerializedName("open")
    private String open;
    /**
     * Same rule as stauts: the annotation's spelling has to match the JSON key.
     */
    @SerializedName("saveStauts")
    private String saveStauts;
    @SerializedName("createUsr")
    private String createUsr;//创建人
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    /**
     * Gson fills a List field with an ArrayList, which is Serializable. A list passed to
     * setFileList must also be serializable for the whole object to serialize.
     */
    @SerializedName("fileList")
    private List<String> fileList;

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

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<String> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's reference without copying, so later changes to that list show through
     * this object.
     */
    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
