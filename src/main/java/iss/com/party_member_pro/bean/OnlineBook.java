/*
 * Serializable holder for a record's id, title, author, two URL strings, status, score, counts and
 * audit strings, plus two string lists. Every setter stores exactly what it is given, and every
 * getter returns it unchanged; no validation or derivation happens here. No serialVersionUID is
 * declared, so the serialization runtime derives one from the class's structure, and changing the
 * fields changes that identity.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineBook implements Serializable {

    private int id;
    private String title;
    private String author;
    private String webUrl;
    private String fileUrl;
    /**
     * The limitTime value is a bare int with no unit or range enforced here, and it stays 0 until
     * it is set.
     */
    private int limitTime;
    private String status;
    /**
     * The score is kept as a String, so nothing here parses it or checks that it is numeric.
     */
    private String score;
    /**
     * The single braId and the braIds list are stored independently, and nothing here keeps them
     * consistent with each other.
     */
    private int braId;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String userStatus;
    /**
     * The praise and fav values are ints that stay 0 until they are set, and their accessors are
     * placed at the end of the class.
     */
    private int praise;
    private int fav;
    private List<String> imgs;
    private List<String> braIds;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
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

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getImgs. To serialize, the list object itself must be Serializable.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Like imgs, this stores the given list reference as is, and null is accepted.
     */
    public void setBraIds(List<String> braIds) {
        this.braIds = braIds;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getLimitTime() {
        return limitTime;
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
