/*
 * Carries one activity record: title, dates, address, content and status, headcount fields, score
 * and approval result, audit fields, like, comment and join counters, and lists of image links,
 * detail strings, submitted results and their references. It is Serializable, and the VolResult
 * elements of proves are Serializable as well. Every member is a plain getter and setter pair, and
 * no counter is recalculated from the lists or from other fields.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, any change to the class shape alters the derived one and
 * prevents reading objects serialized before the change.
 */
public class VolunServiceDetail implements Serializable {

    private int id;
    private int braId;
    private String title;
    private String startDate;
    private String endDate;
    private String address;
    private String status;
    private String content;
    /**
     * personCount and joinCount are separate ints; nothing here compares them.
     */
    private int personCount;
    /**
     * score is a String, so it is never checked as a number; parsing is left to whoever reads it.
     */
    private String score;
    private String result;
    private String approveRemark;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    /**
     * type and volStatus are ints while status is a String; the three are stored independently,
     * with no mapping between them.
     */
    private int type;
    private int volStatus;
    private int joined;
    private int liked;
    private int joinCount;
    private String createUsrName;
    private int likeCount;
    /**
     * likeCount and commentCount are stored values, not derived from any list in this class.
     */
    private int commentCount;
    /**
     * The four lists are declared as List, which is not Serializable in itself; serialization
     * succeeds only when each list set here is of a serializable class and, for proves, each
     * VolResult's image list is serializable too.
     */
    private List<String> imgs;
    private List<String> voDetails;
    private List<VolResult> proves;
    private List<String> proveRefs;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setVolStatus(int volStatus) {
        this.volStatus = volStatus;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setCreateUsrName(String createUsrName) {
        this.createUsrName = createUsrName;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setVoDetails(List<String> voDetails) {
        this.voDetails = voDetails;
    }

    /**
     * Keeps the given list reference; proves and proveRefs are set separately, so nothing keeps
     * their sizes or order aligned.
     */
    public void setProves(List<VolResult> proves) {
        this.proves = proves;
    }

    public void setProveRefs(List<String> proveRefs) {
        this.proveRefs = proveRefs;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getPersonCount() {
        return personCount;
    }

    public String getScore() {
        return score;
    }

    public String getResult() {
        return result;
    }

    public String getApproveRemark() {
        return approveRemark;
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

    public int getType() {
        return type;
    }

    public int getVolStatus() {
        return volStatus;
    }

    public int getJoined() {
        return joined;
    }

    public int getLiked() {
        return liked;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getCreateUsrName() {
        return createUsrName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVoDetails() {
        return voDetails;
    }

    public List<VolResult> getProves() {
        return proves;
    }

    public List<String> getProveRefs() {
        return proveRefs;
    }

}
