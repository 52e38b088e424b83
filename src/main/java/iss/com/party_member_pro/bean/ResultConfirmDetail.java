/*
 * Maps one JSON object onto a detail record through Gson's @SerializedName, which binds each field
 * to the JSON key named in its annotation. The class declares no constructor, so the default one
 * leaves all fields null, and a key absent from the JSON keeps its field null. Every field but
 * imgs is a String, so numeric-looking values such as personCount and score arrive as text.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultConfirmDetail {
    /**
     * Gson fills this from a JSON array of strings. When the key is missing, it stays null, so
     * iterate only after a null check.
     */
    @SerializedName("imgs")
    private List<String> imgs;
    @SerializedName("shareDate")
    private String shareDate;
    @SerializedName("address")
    private String address;
    @SerializedName("serContent")
    private String serContent;
    /**
     * Gson matches the annotation string rather than the field name, so the JSON key crateDate
     * must stay exactly as written even if the field is renamed.
     */
    @SerializedName("crateDate")
    private String crateDate;
    @SerializedName("sendPerson")
    private String sendPerson;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("personCount")
    private String personCount;
    @SerializedName("partyDate")
    private String partyDate;
    @SerializedName("score")
    private String score;
    @SerializedName("phone")
    private String phone;
    @SerializedName("serName")
    private String serName;
    /**
     * The same rule holds as for the other keys. pointPersion is matched literally, and a response
     * using any other key leaves this field null.
     */
    @SerializedName("pointPersion")
    private String pointPersion;

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSerContent(String serContent) {
        this.serContent = serContent;
    }

    public void setCrateDate(String crateDate) {
        this.crateDate = crateDate;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public void setPartyDate(String partyDate) {
        this.partyDate = partyDate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public void setPointPersion(String pointPersion) {
        this.pointPersion = pointPersion;
    }

    /**
     * Keeps the caller's list reference as is, without copying.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }



    public String getShareDate() {
        return shareDate;
    }

    public String getAddress() {
        return address;
    }

    public String getSerContent() {
        return serContent;
    }

    public String getCrateDate() {
        return crateDate;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getPartyDate() {
        return partyDate;
    }

    public String getScore() {
        return score;
    }

    public String getPhone() {
        return phone;
    }

    public String getSerName() {
        return serName;
    }

    public String getPointPersion() {
        return pointPersion;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
