/*
 * Holds one service entry shown in the personal-centre release lists: dates, address, status,
 * content, head count, score, approval remark, branch, audit strings, and state flags. It also
 * holds three string lists for details, images and tasks. The class is Serializable and has only
 * plain setters and getters, with no validation or derived values, so what each field means
 * depends on the code that fills it.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

/*
* 个人中心----我的发布：我发布的，我提供的，我参与的
*
* */
public class MeReleaseService implements Serializable {

    private int id;
    private String title;
    private String startDate;
    private String endDate;
    private String address;
    private String status;
    private String content;
    private int personCount;
    /**
     * score and result are kept as strings, so any numeric use needs parsing by the caller. A null
     * score would have to be handled before parsing.
     */
    private String score;
    private String result;
    private String approveRemark;
    private int braId;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    /**
     * type and volStatus are ints, not strings. If they are never set they stay 0, and for
     * volStatus that is the same as the first state listed in its comment.
     */
    private int type;
    private int volStatus; //0申请服务中/服务中 1已服务 2公开待认证 3公开已认证
    /**
     * This is a String, not a boolean, and it is null until set. Comparing with "Y".equals(fallow)
     * avoids a NullPointerException that fallow.equals("Y") would throw.
     */
    private String fallow;  //用户是否已经关注//Y is ,N no
    private String join;
    private String createUsrName;
    private List<String> voDetails; //description
    private List<String> imgs;      //img
    private List<String> tasks;     //code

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

    public void setFallow(String fallow) {
        this.fallow = fallow;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public void setCreateUsrName(String createUsrName) {
        this.createUsrName = createUsrName;
    }

    /**
     * The three list setters keep the caller's reference, and the matching getters return it
     * unchanged. Edits made through a returned list therefore change this object.
     */
    public void setVoDetails(List<String> voDetails) {
        this.voDetails = voDetails;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setTasks(List<String> tasks) {
        this.tasks = tasks;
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

    public String getFallow() {
        return fallow;
    }

    public String getJoin() {
        return join;
    }

    public String getCreateUsrName() {
        return createUsrName;
    }

    public List<String> getVoDetails() {
        return voDetails;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Returns the stored tasks list, which is null when it was never set. Callers should check for
     * null before iterating.
     */
    public List<String> getTasks() {
        return tasks;
    }
}
