/*
 * Describes one published item's details as Gson maps them from JSON: date, address, phone,
 * content, the people involved, a title, image strings, and a list of proof entries. Each proof
 * entry has its own text, date and images. Both types are Serializable so the full tree can be
 * serialized in one object.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MeReleaseDetail implements Serializable {

    /**
     * Each annotation string is the exact JSON key Gson matches. Keys must therefore stay spelled
     * as in the incoming JSON, pointPersion included, while the Java field names can change
     * freely.
     */
    @SerializedName("partyDate")
    private String partyDate;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("serContent")
    private String serContent;
    @SerializedName("sendPerson")
    private String sendPerson;
    @SerializedName("pointPersion")
    private String pointPersion;
    @SerializedName("title")
    private String title;
    /**
     * If the JSON omits imgs or proves, the list stays null, not empty. Callers iterating over
     * getImgs or getProves need a null check.
     */
    @SerializedName("imgs")
    private List<String> imgs;
    @SerializedName("proves")
    private List<ProvesBean> proves;

    public void setPartyDate(String partyDate) {
        this.partyDate = partyDate;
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

    /**
     * Setters store list references as given, and getters return those same references. Changes
     * made by the caller affect this object.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setProves(List<ProvesBean> proves) {
        this.proves = proves;
    }

    public String getPartyDate() {
        return partyDate;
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

    public List<String> getImgs() {
        return imgs;
    }

    public List<ProvesBean> getProves() {
        return proves;
    }

    /**
     * One entry of the proves array. It has to implement Serializable itself, because serializing
     * the outer object also serializes every element in proves, and a non-serializable element
     * would make that fail.
     */
    public static class ProvesBean implements Serializable {

        @SerializedName("serName")
        private String serName;
        @SerializedName("content")
        private String content;
        @SerializedName("createDate")
        private String createDate;
        /**
         * This list holds image strings for the single proof entry, separate from the outer imgs
         * list.
         */
        @SerializedName("proveImgs")
        private List<String> proveImgs;

        public void setSerName(String serName) {
            this.serName = serName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setProveImgs(List<String> proveImgs) {
            this.proveImgs = proveImgs;
        }

        public String getSerName() {
            return serName;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public List<String> getProveImgs() {
            return proveImgs;
        }
    }
}
