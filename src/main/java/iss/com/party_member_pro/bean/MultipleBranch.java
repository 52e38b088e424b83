/*
 * Holds one record whose fields come from JSON keys of the same names through Gson's
 * @SerializedName, and lets that record travel between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Adding, removing or reordering a field therefore
 * means changing both methods together. Each setter stores its value unchanged, and each getter
 * returns it unchanged.
 */
package iss.com.party_member_pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MultipleBranch implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("pid")
    private String pid;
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
     * Latitude and longitude are plain doubles with no range check. Each stays 0.0 until something
     * assigns it.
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
    @SerializedName("count")
    private int count;
    @SerializedName("paBraName")
    private String paBraName;
    // 是否选中
    @SerializedName("select")
    public boolean select;


    /**
     * Each read must match the type and position of the matching write in writeToParcel. For
     * example, if this constructor read pid before id, the int written first would be read as a
     * string, and every later field would shift. The constructor is protected, and CREATOR is what
     * calls it here.
     */
    protected MultipleBranch(Parcel in) {
        id = in.readInt();
        pid = in.readString();
        braCode = in.readString();
        orderNumber = in.readString();
        name = in.readString();
        braDesc = in.readString();
        location = in.readString();
        // Both doubles sit between location and braAddress, mirroring the two writeDouble calls in
        // writeToParcel.
        latitude = in.readDouble();
        longitude = in.readDouble();
        braAddress = in.readString();
        braPhone = in.readString();
        braPerson = in.readString();
        braType = in.readString();
        partyLeader = in.readString();
        coreBra = in.readString();
        unionName = in.readString();
        createUsr = in.readString();
        createDate = in.readString();
        updateUsr = in.readString();
        updateDate = in.readString();
        count = in.readInt();
        paBraName = in.readString();
        // braTypeName is declared near the bottom of the class, but in the parcel it sits after
        // paBraName. Only its position in the parcel matters here, not where it is declared.
        braTypeName = in.readString();
        // Any nonzero byte becomes true. This pairs with the 1 or 0 that writeToParcel writes
        // last.
        select = in.readByte() != 0;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(String pid) {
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

    /**
     * Even though it is declared after the setters, this field is still mapped from JSON and
     * carried in the parcel as the second-to-last entry.
     */
    @SerializedName("braTypeName")
    private String braTypeName;

    public int getId() {
        return id;
    }

    public String getPid() {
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

    /**
     * Android rebuilds instances through this static CREATOR. createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<MultipleBranch> CREATOR = new Creator<MultipleBranch>() {
        @Override
        public MultipleBranch createFromParcel(Parcel in) {
            return new MultipleBranch(in);
        }

        @Override
        public MultipleBranch[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new MultipleBranch[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor depends on. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Parcel.writeString accepts null, and readString gives null back, so null string fields
        // survive the round trip.
        dest.writeString(pid);
        dest.writeString(braCode);
        dest.writeString(orderNumber);
        dest.writeString(name);
        dest.writeString(braDesc);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(braAddress);
        dest.writeString(braPhone);
        dest.writeString(braPerson);
        dest.writeString(braType);
        dest.writeString(partyLeader);
        dest.writeString(coreBra);
        dest.writeString(unionName);
        dest.writeString(createUsr);
        dest.writeString(createDate);
        dest.writeString(updateUsr);
        dest.writeString(updateDate);
        dest.writeInt(count);
        dest.writeString(paBraName);
        dest.writeString(braTypeName);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
