/*
 * Plain data holder for one party member record: identity, branch, contact, dates, dues state and
 * a selection flag. Each field is exposed through a get/set pair with no validation or
 * computation. It carries no Gson annotations, so any name-based mapping uses the field names as
 * written. The label fields sit beside the raw values, and nothing here keeps them consistent with
 * nation or education; callers set each one themselves.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and any field change breaks reading back earlier serialized copies.
 */
public class SpacePartyMember implements Serializable {
    /**
     * id and braId are ints that read as 0 when never set.
     */
    private int id;
    private String name;
    /**
     * 人员状态
     */
    private String isFlow;
    /**
     * 性别
     */
    private String sex;
    /**
     * accNum and password are plain Strings, held and returned as set, with no encoding or masking
     * here.
     */
    private String accNum;
    private String password;
    /**
     * 职务
     */
    private String position;
    /**
     * 存储所有的钱
     */
    private float money;
    /**
     * personId is kept as text, so leading zeros are preserved.
     */
    private String personId;
    /**
     * 所属支部ID
     */
    private int braId;
    /**
     * 所属支部名
     */
    private String braName;
    private String phone;
    /**
     * 民族
     */
    private String nation;
    /**
     * birthday, joinDate and bePartyDate are Strings with no format enforced here; anything that
     * parses or compares them relies on the format the producer used.
     */
    private String birthday;
    private String education;
    private String joinDate;
    private String bePartyDate;
    /**
     * 现工作单位和地址
     */
    private String unitAddress;
    private String familyAddress;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

    /**
     * 民族转换
     */
    private String nationLabel;
    /**
     * 学历转换
     */
    private String educationLabel;
    /**
     * 人员所在单位
     */
    private String staffAffiliation;
    /**
     * 缴纳党费状态
     */
    private int available;
    /**
     * 选择状态
     */
    private boolean select = false;
    /**
     * 党龄
     */
    private Long partyAge;

    public String getStaffAffiliation() {
        return staffAffiliation;
    }

    public void setStaffAffiliation(String staffAffiliation) {
        this.staffAffiliation = staffAffiliation;
    }

    /**
     * available is an int status with no range check; when unset it reads as 0.
     */
    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getBraName() {
        return braName;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }

    /**
     * Setters assign directly and accept any value, including null for the String fields.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsFlow(String isFlow) {
        this.isFlow = isFlow;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setBraId(int braId) {
        this.braId = braId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setBePartyDate(String bePartyDate) {
        this.bePartyDate = bePartyDate;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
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

    /**
     * The label setters store text independently of setNation and setEducation, so updating a raw
     * value leaves its label unchanged.
     */
    public void setNationLabel(String nationLabel) {
        this.nationLabel = nationLabel;
    }

    public void setEducationLabel(String educationLabel) {
        this.educationLabel = educationLabel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsFlow() {
        return isFlow;
    }

    public String getSex() {
        return sex;
    }

    public String getAccNum() {
        return accNum;
    }

    public String getPassword() {
        return password;
    }

    public String getPosition() {
        return position;
    }

    public float getMoney() {
        return money;
    }

    public String getPersonId() {
        return personId;
    }

    public int getBraId() {
        return braId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEducation() {
        return education;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getBePartyDate() {
        return bePartyDate;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public String getFamilyAddress() {
        return familyAddress;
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

    public String getNationLabel() {
        return nationLabel;
    }

    public String getEducationLabel() {
        return educationLabel;
    }


    /**
     * select starts false by its initializer and, within this class, changes only through
     * setSelect.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * partyAge is a Long wrapper and stays null until set; unboxing it, as in long age =
     * getPartyAge(), throws NullPointerException when it is null.
     */
    public Long getPartyAge() {
        return partyAge;
    }

    public void setPartyAge(Long partyAge) {
        this.partyAge = partyAge;
    }
}
