/*
 * Branch entity with a nullable Long _ID alongside the int id, plus name, type name, code, two int
 * counts, coordinates, address, phone and parentId. It is built either field by field through the
 * no-argument constructor and setters or in one call through the full constructor. Unlike Branch
 * it does not implement Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package iss.com.party_member_pro.bean;

/**
 * 党支部实体类
 * id,父支部id
 * 支部编号 partyCode
 */
public class BranchBean {
    /**
     * _ID is a boxed Long and may be null, while id and parentId are primitive ints that read as 0
     * when unset.
     */
    private Long _ID;
    private int id;
    private String partyName;
    private String braTypeName;
    private String partyCode;
    private int partyBindUser;
    private int partyPm;
    private double latitude;
    private double longitude;
    private String location;
    private String braAddress;
    private String braPhone;
    private int parentId;//父ｉｄ

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getBraPhone() {
        return braPhone;
    }

    public void setBraPhone(String braPhone) {
        this.braPhone = braPhone;
    }

    public String getBraAddress() {
        return braAddress;
    }

    public void setBraAddress(String braAddress) {
        this.braAddress = braAddress;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getPartyPm() {
        return partyPm;
    }

    public void setPartyPm(int partyPm) {
        this.partyPm = partyPm;
    }

    public int getPartyBindUser() {
        return partyBindUser;
    }

    public void setPartyBindUser(int partyBindUser) {
        this.partyBindUser = partyBindUser;
    }

    public String getPartyCode() {
        return partyCode;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }

    public String getBraTypeName() {
        return braTypeName;
    }

    public void setBraTypeName(String braTypeName) {
        this.braTypeName = braTypeName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Arguments follow field order, with latitude before longitude; both are doubles, so swapping
     * them still compiles. Example: passing 12.888 then 5.555 in those two positions sets latitude
     * 12.888 and longitude 5.555.
     */
    public BranchBean(Long _ID, int id, String partyName, String braTypeName, String partyCode, int partyBindUser, int partyPm, double latitude, double longitude, String location, String braAddress, String braPhone, int parentId) {
        this._ID = _ID;
        this.id = id;
        this.partyName = partyName;
        this.braTypeName = braTypeName;
        this.partyCode = partyCode;
        this.partyBindUser = partyBindUser;
        this.partyPm = partyPm;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.braAddress = braAddress;
        this.braPhone = braPhone;
        this.parentId = parentId;
    }

    /**
     * Leaves every field at its default: _ID and Strings null, ints 0, doubles 0.0.
     */
    public BranchBean() {
    }
}
