/*
 * Serializable branch record with ids (id, pid, braCode, orderNumber), descriptive text, contact
 * details and a longitude and latitude pair, exposed through plain setters and getters.
 * MyBaseActivity.getMeBranch returns one of these from MyApplication, and implementing
 * Serializable lets it be passed between screens in an Intent or Bundle.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves Strings null, ints 0 and
 * doubles 0.0 until set.
 */
public class Branch implements Serializable {

    /**
     * braType : 5
     * createUsr : 4
     * braDesc : lissdasad
     * unitType : 2
     * location :
     * pid : 1
     * unionName : p
     * updateDate :
     * id : 6
     * coreBra : 1
     * braAddress : ada
     * orderNumber : 1
     * braCode : BRA277576659
     * updateUsr :
     * longitude : 5.555
     * latitude : 12.888
     */

    private String braType;
    private String createUsr;
    private String braDesc;
    private String unitType;
    /**
     * location is a String separate from the coordinates and may be empty, as in the sample.
     */
    private String location;
    private String braPerson;
    /**
     * pid and id are ints, so an unset value reads as 0, which cannot be told apart from a real id
     * of 0.
     */
    private int pid;
    private String partyLeader;
    private String unionName;
    private String updateDate;
    private int id;
    /**
     * coreBra, braType and unitType hold codes as Strings, such as "1", "5" and "2" in the sample.
     */
    private String coreBra;
    private String braAddress;
    private String name;
    /**
     * orderNumber is a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String orderNumber;
    private String braCode;
    private String updateUsr;
    /**
     * Coordinates are doubles; the sample gives longitude 5.555 and latitude 12.888, and an unset
     * pair reads as 0.0 and 0.0.
     */
    private double longitude;
    private double latitude;
    private String createDate;
    private String braPhone;

    public void setBraType(String braType) {
        this.braType = braType;
    }

    public void setCreateUsr(String createUsr) {
        this.createUsr = createUsr;
    }

    public void setBraDesc(String braDesc) {
        this.braDesc = braDesc;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBraPerson(String braPerson) {
        this.braPerson = braPerson;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPartyLeader(String partyLeader) {
        this.partyLeader = partyLeader;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoreBra(String coreBra) {
        this.coreBra = coreBra;
    }

    public void setBraAddress(String braAddress) {
        this.braAddress = braAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setBraCode(String braCode) {
        this.braCode = braCode;
    }

    public void setUpdateUsr(String updateUsr) {
        this.updateUsr = updateUsr;
    }

    /**
     * Setters store coordinates as given; no range is checked.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setBraPhone(String braPhone) {
        this.braPhone = braPhone;
    }

    public String getBraType() {
        return braType;
    }

    public String getCreateUsr() {
        return createUsr;
    }

    public String getBraDesc() {
        return braDesc;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getLocation() {
        return location;
    }

    public String getBraPerson() {
        return braPerson;
    }

    public int getPid() {
        return pid;
    }

    public String getPartyLeader() {
        return partyLeader;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getId() {
        return id;
    }

    public String getCoreBra() {
        return coreBra;
    }

    public String getBraAddress() {
        return braAddress;
    }

    public String getName() {
        return name;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getBraCode() {
        return braCode;
    }

    public String getUpdateUsr() {
        return updateUsr;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBraPhone() {
        return braPhone;
    }
}
