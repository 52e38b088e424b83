/*
 * Serializable holder for a record with an id, a title, fromSapce, two URL strings, status, score,
 * audit strings, two string lists and two int values. Each setter assigns its argument directly,
 * and each getter returns the field as stored. No serialVersionUID is declared, so the runtime
 * computes one from the class's shape, which changes whenever fields change.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineVideo implements Serializable {

    private int id;
    private String title;
    /**
     * The field name fromSapce is also used by its accessors. Renaming it means renaming
     * getFromSapce and setFromSapce too.
     */
    private String fromSapce;
    private String webUrl;
    private String fileUrl;
    private String status;
    /**
     * The score is a String, with no parsing or range check.
     */
    private String score;
    /**
     * The braId int and the braIds list are kept separately, and no code here ties them together.
     */
    private int braId;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String userStatus;
    /**
     * Both lists are stored by reference through their setters and can be null. When the object is
     * serialized, each list must be a Serializable implementation.
     */
    private List<String> imgs;
    private List<String> braIds;
    /**
     * These ints stay 0 until their setters run.
     */
    private int praise;
    private int fav;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFromSapce(String fromSapce) {
        this.fromSapce = fromSapce;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setBraId(int braId) {
        this.braId = braId;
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

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setBraIds(List<String> braIds) {
        this.braIds = braIds;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFromSapce() {
        return fromSapce;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public int getBraId() {
        return braId;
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

    public String getUserStatus() {
        return userStatus;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getBraIds() {
        return braIds;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
}
