/*
 * Carries the detail of one audited service activity, bound to JSON by Gson through the key in
 * each @SerializedName, and also Serializable. Every field is a String and starts null. Absent
 * keys read back as null, and numeric-looking values such as score and personCount stay text.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceAuditDetail implements Serializable {
    @SerializedName("partyDate")
    private String partyDate;
    @SerializedName("address")
    private String address;
    @SerializedName("serContent")
    private String serContent;
    @SerializedName("sendPerson")
    private String sendPerson;
    @SerializedName("title")
    private String title;
    /**
     * Text here, unlike the int personCount in ServiceAudit, so moving a value between the two
     * needs parsing. A value like "abc" would be stored without complaint.
     */
    @SerializedName("personCount")
    private String personCount;
    @SerializedName("phone")
    private String phone;
    /**
     * Gson matches the literal key pointPersion, not the field name, so renaming the field alone
     * does not change the JSON it reads.
     */
    @SerializedName("pointPersion")
    private String pointPersion;
    @SerializedName("score")
    private String score;

    public void setPartyDate(String partyDate) {
        this.partyDate = partyDate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSerContent(String serContent) {
        this.serContent = serContent;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public void setPointPersion(String pointPersion) {
        this.pointPersion = pointPersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }



    public String getPartyDate() {
        return partyDate;
    }

    public String getScore() {
        return score;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getSerContent() {
        return serContent;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getPointPersion() {
        return pointPersion;
    }

    public String getTitle() {
        return title;
    }

    public String getPersonCount() {
        return personCount;
    }
}
