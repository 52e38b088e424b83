/*
 * Plain holder for one person's record: ids, name, account fields, contact and address strings,
 * dates kept as strings, a float money value, and audit fields. Every setter assigns its argument
 * directly, and every getter returns the stored field, with no validation or formatting. Unlike
 * the Serializable and Parcelable beans alongside it, this class implements no interface. It
 * cannot be put into an Intent or Bundle as a Serializable or Parcelable without first being
 * converted.
 */
package iss.com.party_member_pro.bean;

public class PartyInfo {

    /**
     * The braName field is declared first, but its getter and setter are placed at the end of the
     * class.
     */
    private String braName;
    /**
     * The id and braId ints stay 0 until set; 0 is also a value a setter can store.
     */
    private int id;
    private String name;
    /**
     * The isFlow and sex fields are Strings rather than boolean or enum types, so any text,
     * including null, is accepted.
     */
    private String isFlow;
    private String sex;
    private String accNum;
    private String password;
    private String position;
    /**
     * The money float is stored and returned exactly as given, with no rounding or sign check.
     */
    private float money;
    private String personId;
    private int braId;
    private String phone;
    private String nation;
    /**
     * All date fields here (birthday, joinDate, bePartyDate, createDate, updateDate) are kept as
     * raw strings, and none is parsed or compared in this class.
     */
    private String birthday;
    private String education;
    private String joinDate;
    private String bePartyDate;
    /**
     * The two address strings are independent and are never combined or formatted here.
     */
    private String unitAddress;
    private String familyAddress;
    private String createUsr;
    private String createDate;
    private String updateUsr;
    private String updateDate;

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

    public String getBraName() {
        return braName;
    }

    public void setBraName(String braName) {
        this.braName = braName;
    }
}
