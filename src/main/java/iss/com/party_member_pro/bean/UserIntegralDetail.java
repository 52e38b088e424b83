/*
 * Records one points entry for a user: the user and branch, a type code with its description, a
 * status, activity date, title and point value, plus audit fields for creation and update. Every
 * field is set and read directly with no validation, and the class is not Serializable, unlike
 * UserIntegral.
 */
package iss.com.party_member_pro.bean;

/**
 * With no constructor declared, a new instance has 0 in every int field and null in every String.
 */
public class UserIntegralDetail {
    private int id;
    private int userId;
    private int braId;
    private String realname;
    /**
     * type and typeDesc are independent fields; setting one does not update the other.
     */
    private String type;
    private String typeDesc;
    private String status;
    /**
     * activityDate is an unparsed String, like the audit dates below it.
     */
    private String activityDate;
    private String title;
    /**
     * point is a plain int with no sign or range check, so negative values are stored as given.
     */
    private int point;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoint(int point) {
        this.point = point;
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

    public int getUserId() {
        return userId;
    }

    public int getBraId() {
        return braId;
    }

    public String getRealname() {
        return realname;
    }

    public String getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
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
}
