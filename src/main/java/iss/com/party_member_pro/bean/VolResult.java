/*
 * Carries one submitted result for an activity: the activity's id, name, dates and address, the
 * shared content and image links, its status, result and approval remark, and the submitter's name
 * and picture link. It is Serializable and is the element type of VolunServiceDetail.proves, so it
 * is written out along with that object whenever that object is serialized. All fields are plain
 * getter and setter pairs with no checks or derived values.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any change to the fields or methods alters the derived one
 * and stops older serialized instances from reading back.
 */
public class VolResult implements Serializable {

    private int id;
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
    /**
     * braId is a String here, while the other beans in this package that have a braId hold it as
     * an int, so the value must be converted when copied between them.
     */
    private String braId;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String name;
    private String headerurl;
    /**
     * imgs is declared as List, which is not itself Serializable; serializing an instance throws
     * NotSerializableException unless the list object set here is of a serializable class such as
     * ArrayList.
     */
    private List<String> imgs;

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

    public void setBraId(String braId) {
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

    public void setName(String name) {
        this.name = name;
    }

    public void setHeaderurl(String headerurl) {
        this.headerurl = headerurl;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getImgs().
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

    public String getBraId() {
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

    public String getName() {
        return name;
    }

    public String getHeaderurl() {
        return headerurl;
    }

    public List<String> getImgs() {
        return imgs;
    }

}
