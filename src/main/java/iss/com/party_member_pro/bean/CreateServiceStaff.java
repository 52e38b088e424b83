/*
 * Carries one staff user record between JSON and Android components. Gson fills each field from
 * the key named in its @SerializedName, and the Parcelable half lets the whole record be flattened
 * into a Parcel and rebuilt from it. A Parcel is a flat stream with no field names, so
 * writeToParcel and the Parcel constructor must visit the same fields in the same order with the
 * same types. CREATOR joins the two when the framework rebuilds an object, and the select flag
 * travels in both paths, written last.
 */
package iss.com.party_member_pro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateServiceStaff implements Parcelable {

	/**
	 * Public and initialised to false, so a blank record reads as unselected. Gson overwrites it
	 * only when the JSON has a select key.
	 */
	@SerializedName("select")
	public boolean select=false;
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Each annotation value matches its field name. A field can be renamed freely as long as the
	 * annotation string stays the key the JSON uses.
	 */
	@SerializedName("userId")
	private int userId;
	@SerializedName("username")
	private String username;
	@SerializedName("password")
	private String password;
	@SerializedName("realname")
	private String realname;
	@SerializedName("activeTime")
	private String activeTime;
	@SerializedName("userStatus")
	private String userStatus;
	@SerializedName("userTelephone")
	private String userTelephone;
	@SerializedName("duty")
	private String duty;
	@SerializedName("braId")
	private String braId;
	@SerializedName("roleId")
	private String roleId;
	@SerializedName("personId")
	private String personId;
	@SerializedName("sex")
	private String sex;
	@SerializedName("eamil")
	private String eamil;
	@SerializedName("jionTime")
	private String jionTime;
	@SerializedName("headPicUrl")
	private String headPicUrl;
	@SerializedName("roleName")
	private String roleName;
	@SerializedName("relation")
	private String relation;
	@SerializedName("unit")
	private String unit;
	@SerializedName("isBand")
	private String isBand;
	@SerializedName("myPoints")
	private String myPoints;
	@SerializedName("totalPoints")
	private String totalPoints;
	@SerializedName("loginCount")
	private int loginCount;
	@SerializedName("createUsr")
	private String createUsr;
	@SerializedName("createDate")
	private String createDate;
	@SerializedName("updateUsr")
	private String updateUsr;
	@SerializedName("updateDate")
	private String updateDate;
	@SerializedName("braParty")
	private String braParty;
	@SerializedName("sysRole")
	private String sysRole;
	/**
	 * Either list stays null when the JSON lacks it. The setter keeps the caller's reference and
	 * the getter returns that same list.
	 */
	@SerializedName("addRoles")
	private List<String> addRoles;
	@SerializedName("decRoles")
	private List<String> decRoles;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public void setUserTelephone(String userTelephone) {
		this.userTelephone = userTelephone;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setBraId(String braId) {
		this.braId = braId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEamil(String eamil) {
		this.eamil = eamil;
	}

	public void setJionTime(String jionTime) {
		this.jionTime = jionTime;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setIsBand(String isBand) {
		this.isBand = isBand;
	}

	public void setMyPoints(String myPoints) {
		this.myPoints = myPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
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

	public void setBraParty(String braParty) {
		this.braParty = braParty;
	}

	public void setSysRole(String sysRole) {
		this.sysRole = sysRole;
	}

	public void setAddRoles(List<String> addRoles) {
		this.addRoles = addRoles;
	}

	public void setDecRoles(List<String> decRoles) {
		this.decRoles = decRoles;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getRealname() {
		return realname;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public String getUserTelephone() {
		return userTelephone;
	}

	public String getDuty() {
		return duty;
	}

	public String getBraId() {
		return braId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getPersonId() {
		return personId;
	}

	public String getSex() {
		return sex;
	}

	public String getEamil() {
		return eamil;
	}

	public String getJionTime() {
		return jionTime;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRelation() {
		return relation;
	}

	public String getUnit() {
		return unit;
	}

	public String getIsBand() {
		return isBand;
	}

	public String getMyPoints() {
		return myPoints;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public int getLoginCount() {
		return loginCount;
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

	public String getBraParty() {
		return braParty;
	}

	public String getSysRole() {
		return sysRole;
	}

	public List<String> getAddRoles() {
		return addRoles;
	}

	public List<String> getDecRoles() {
		return decRoles;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.userId);
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeString(this.realname);
		dest.writeString(this.activeTime);
		dest.writeString(this.userStatus);
		dest.writeString(this.userTelephone);
		dest.writeString(this.duty);
		dest.writeString(this.braId);
		dest.writeString(this.roleId);
		dest.writeString(this.personId);
		dest.writeString(this.sex);
		dest.writeString(this.eamil);
		dest.writeString(this.jionTime);
		dest.writeString(this.headPicUrl);
		dest.writeString(this.roleName);
		dest.writeString(this.relation);
		dest.writeString(this.unit);
		dest.writeString(this.isBand);
		dest.writeString(this.myPoints);
		dest.writeString(this.totalPoints);
		dest.writeInt(this.loginCount);
		dest.writeString(this.createUsr);
		dest.writeString(this.createDate);
		dest.writeString(this.updateUsr);
		dest.writeString(this.updateDate);
		dest.writeString(this.braParty);
		dest.writeString(this.sysRole);
		// writeStringList records a null list as length -1, which createStringArrayList reads back
		// as null. Null lists therefore survive the round trip.
		dest.writeStringList(this.addRoles);
		dest.writeStringList(this.decRoles);
		// The flag is packed into one byte, 1 for true and 0 for false. The reader treats any
		// non-zero byte as true.
		dest.writeByte(this.select ? (byte) 1 : (byte) 0);
	}

	/**
	 * Declaring the Parcel constructor removes the implicit default one. This keeps a no-argument
	 * way to make a blank record, which Gson can use when parsing.
	 */
	public CreateServiceStaff() {
	}

	/**
	 * Each read consumes the next value in the stream in exactly the order writeToParcel wrote
	 * them, so this body and writeToParcel must change together.
	 */
	protected CreateServiceStaff(Parcel in) {
		this.userId = in.readInt();
		this.username = in.readString();
		this.password = in.readString();
		this.realname = in.readString();
		this.activeTime = in.readString();
		this.userStatus = in.readString();
		this.userTelephone = in.readString();
		this.duty = in.readString();
		this.braId = in.readString();
		this.roleId = in.readString();
		this.personId = in.readString();
		this.sex = in.readString();
		this.eamil = in.readString();
		this.jionTime = in.readString();
		this.headPicUrl = in.readString();
		this.roleName = in.readString();
		this.relation = in.readString();
		this.unit = in.readString();
		this.isBand = in.readString();
		this.myPoints = in.readString();
		this.totalPoints = in.readString();
		this.loginCount = in.readInt();
		this.createUsr = in.readString();
		this.createDate = in.readString();
		this.updateUsr = in.readString();
		this.updateDate = in.readString();
		this.braParty = in.readString();
		this.sysRole = in.readString();
		this.addRoles = in.createStringArrayList();
		this.decRoles = in.createStringArrayList();
		this.select = in.readByte() != 0;
	}

	/**
	 * The framework finds this field by the name CREATOR when unparcelling, so it must stay
	 * public, static and named exactly so. newArray only allocates an array of nulls of the
	 * requested size.
	 */
	public static final Parcelable.Creator<CreateServiceStaff> CREATOR = new Parcelable.Creator<CreateServiceStaff>() {
		@Override
		public CreateServiceStaff createFromParcel(Parcel source) {
			return new CreateServiceStaff(source);
		}

		@Override
		public CreateServiceStaff[] newArray(int size) {
			return new CreateServiceStaff[size];
		}
	};
}
