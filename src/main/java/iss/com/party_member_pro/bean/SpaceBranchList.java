/*
 * Gson-mapped record for one branch entry in a list. Each field carries a @SerializedName whose
 * key matches the field name, so renaming a Java field keeps its JSON key, while changing a key
 * string breaks mapping for that field. Besides the data fields it has a select flag holding
 * selection state. It implements Serializable so instances can go through Java object
 * serialization. All members are plain setters and getters with no validation or derived values.
 */
package iss.com.party_member_pro.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping fields changes it, and earlier serialized instances then fail to read back.
 */
public class SpaceBranchList implements Serializable {
    @SerializedName("id")
    private int id;
    /**
     * pid is an int, so an absent key leaves it at 0.
     */
    @SerializedName("pid")
    private int pid;
    /**
     * braCode and orderNumber are Strings; if they are compared as text, "10" sorts before "9".
     */
    @SerializedName("braCode")
    private String braCode;
    @SerializedName("orderNumber")
    private String orderNumber;
    @SerializedName("name")
    private String name;
    @SerializedName("braDesc")
    private String braDesc;
    @SerializedName("location")
    private String location;
    /**
     * Coordinates are doubles. When the JSON omits them they stay 0.0, which is a real point and
     * not a marker of absence.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("braAddress")
    private String braAddress;
    @SerializedName("braPhone")
    private String braPhone;
    @SerializedName("braPerson")
    private String braPerson;
    /**
     * braType holds a raw value and braTypeName a separate name string; neither is derived from
     * the other here.
     */
    @SerializedName("braType")
    private String braType;
    @SerializedName("partyLeader")
    private String partyLeader;
    @SerializedName("coreBra")
    private String coreBra;
    @SerializedName("unionName")
    private String unionName;
    @SerializedName("createUsr")
    private String createUsr;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("updateUsr")
    private String updateUsr;
    @SerializedName("updateDate")
    private String updateDate;
    /**
     * count is a plain int with no tie to any list here; it holds whatever the source sent, or 0
     * when absent.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("paBraName")
    private String paBraName;
    @SerializedName("braTypeName")
    private String braTypeName;
    //选择状态
    @SerializedName("select")
    public boolean select;

    /**
     * select is public and also annotated, so it is written under the key select and can be
     * changed directly or through this accessor pair; it starts false.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setBraCode(String braCode) {
        this.braCode = braCode;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBraDesc(String braDesc) {
        this.braDesc = braDesc;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setBraAddress(String braAddress) {
        this.braAddress = braAddress;
    }

    public void setBraPhone(String braPhone) {
        this.braPhone = braPhone;
    }

    public void setBraPerson(String braPerson) {
        this.braPerson = braPerson;
    }

    public void setBraType(String braType) {
        this.braType = braType;
    }

    public void setPartyLeader(String partyLeader) {
        this.partyLeader = partyLeader;
    }

    public void setCoreBra(String coreBra) {
        this.coreBra = coreBra;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setPaBraName(String paBraName) {
        this.paBraName = paBraName;
    }

    public void setBraTypeName(String braTypeName) {
        this.braTypeName = braTypeName;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getBraCode() {
        return braCode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getName() {
        return name;
    }

    public String getBraDesc() {
        return braDesc;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBraAddress() {
        return braAddress;
    }

    public String getBraPhone() {
        return braPhone;
    }

    public String getBraPerson() {
        return braPerson;
    }

    public String getBraType() {
        return braType;
    }

    public String getPartyLeader() {
        return partyLeader;
    }

    public String getCoreBra() {
        return coreBra;
    }

    public String getUnionName() {
        return unionName;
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

    public int getCount() {
        return count;
    }

    public String getPaBraName() {
        return paBraName;
    }

    public String getBraTypeName() {
        return braTypeName;
    }
}
