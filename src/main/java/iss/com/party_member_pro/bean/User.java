/*
 * Serves as both a JSON model and a greenDAO entity: Gson fills it from server data, and UserDao
 * copies all twelve fields to and from the USER table column by column. The @SerializedName
 * alternates let one class read payloads that spell keys differently. Business classes take the
 * token from the current user on each request.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录用户（登录接口 data），本地保存在 USER 表（greenDAO UserDao）
 */
public class User implements Serializable {
    /**
     * Pins the serialization version so it stays fixed when members change.
     */
    private static final long serialVersionUID = 1L;

    //本地数据库主键
    private Long ID;
    /**
     * Gson accepts either key name for this field.
     */
    @SerializedName(value = "id", alternate = {"userId"})
    private int userId;
    /**
     * Accepts "username" or "userName" from JSON.
     */
    @SerializedName(value = "username", alternate = {"userName"})
    private String userName;
    private String password;
    /**
     * Sent with authenticated requests; CollectBusiness treats a null token as an empty string and
     * then asks the user to log in.
     */
    private String token;
    private String realName;
    //头像相对路径
    private String img;
    //角色：1党员 2委员 6管理员
    private int role;
    //所属支部id
    @SerializedName(value = "braId", alternate = {"branch"})
    private String branch;
    private String phone;
    private String relation;
    //积分
    private String integral;

    /**
     * Full constructor used by UserDao.readEntity, with arguments in the USER table's column
     * order; a null ID marks a user not yet stored.
     */
    public User(Long ID, int userId, String userName, String password, String token, String realName,
                String img, int role, String branch, String phone, String relation, String integral) {
        this.ID = ID;
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.token = token;
        this.realName = realName;
        this.img = img;
        this.role = role;
        this.branch = branch;
        this.phone = phone;
        this.relation = relation;
        this.integral = integral;
    }

    /**
     * Leaves every field at its default: null references, 0 for userId and role.
     */
    public User() {
    }

    public Long getID() {
        return ID;
    }

    /**
     * Set by UserDao after insert to the new row id.
     */
    public void setID(Long ID) {
        this.ID = ID;
    }

    /**
     * 0 when the JSON has neither key, since the field is a primitive.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 0 when unset, which matches none of the role values listed above.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
