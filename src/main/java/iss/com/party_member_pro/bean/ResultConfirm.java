/*
 * Holds one activity result record as a Serializable JavaBean. It has ids linking to a parent and
 * an activity, the activity's name, dates and place, the submitted content, review fields and a
 * list of image strings. Every accessor simply stores or returns its field, so nothing checks that
 * dates are ordered or that status and result carry particular values. personCount and score are
 * kept as strings, so any numeric use needs parsing by the caller.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class ResultConfirm implements Serializable{
    private int id;
    /**
     * Defaults to 0, like id and activeId, so 0 cannot be told apart from an id that was never
     * set.
     */
    private int pid;
    private int activeId;
    private String activeName;
    private String startDate;
    private String endDate;
    private String activeAddress;
    private String shareDate;
    private String content;
    private String status;
    private String result;
    private String approveRemark;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String name;
    /**
     * Kept as text rather than a number. A value such as "12" must be parsed before arithmetic,
     * and a non-numeric string is stored without complaint.
     */
    private String personCount;
    private String score;
    /**
     * Null until setImgs is called. Because the class is Serializable, Java serialization of an
     * instance succeeds only if the stored List object is itself serializable.
     */
    private List<String> imgs;


    public ResultConfirm() {}


    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through getImgs,
     * and edits through getImgs reach the caller's list.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }



    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public String getShareDate() {
        return shareDate;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getApproveRemark() {
        return approveRemark;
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

    public String getName() {
        return name;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getScore() {
        return score;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
