/*
 * Holds one member's account and profile record as plain mutable fields, read and written only
 * through matching getter and setter pairs with no validation, conversion or derived values.
 * Nothing in the class links one field to another. The pairs nation and nationLabel, education and
 * educationLabel, and braId and braName are each stored exactly as set, so callers that change one
 * of a pair must set the other themselves. Unlike UserIntegral, VolResult, VolunServiceDetail and
 * WorkSupervise, it is not Serializable.
 */
package iss.com.party_member_pro.bean;

/**
 * Declares no constructor, so the implicit public no-argument one builds an empty instance: the
 * int fields start at 0, money at 0.0f, and every object field, including partyAge, at null.
 */
public class UserInfo {

    private int id;
    private String name;
    /**
     * isFlow is a String rather than a boolean, so any value the caller sets is kept as is; no
     * check limits it to particular values.
     */
    private String isFlow;
    private String sex;
    private String accNum;
    private String password;
    private String position;
    /**
     * money is a binary float, so decimal amounts such as 0.1 are held only approximately, and
     * sums built from getMoney() can drift in the last digits.
     */
    private float money;
    private String personId;
    private int braId;
    private String phone;
    private String nation;
    /**
     * Every date field in this class is a plain String; nothing parses or checks its format, so
     * comparing or ordering dates depends on the text format callers supply.
     */
    private String birthday;
    private String education;
    private String joinDate;
    private String bePartyDate;
    private String unitAddress;
    private String familyAddress;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;
    private String nationLabel;
    private String educationLabel;
    private String braName;
    /**
     * partyAge is a boxed Long and stays null until setPartyAge is called, unlike the primitive id
     * and braId, which default to 0.
     */
    private Long partyAge;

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

    public void setNationLabel(String nationLabel) {
        this.nationLabel = nationLabel;
    }

    public void setEducationLabel(String educationLabel) {
        this.educationLabel = educationLabel;
    }

    public void setBraName(String braName) {
        this.braName = braName;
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

    public String getBraName() {
        return braName;
    }

    /**
     * Can return null; unboxing the result into a long, for example in arithmetic, throws
     * NullPointerException when the value was never set.
     */
    public Long getPartyAge() {
        return partyAge;
    }

    public void setPartyAge(Long partyAge) {
        this.partyAge = partyAge;
    }
}
