/*
 * Holds one record: title, date range, address, status, counts, scoring and remark fields, audit
 * user and date strings, and three string lists, all behind plain getters and setters. Nothing is
 * validated or derived; setters store what they receive and getters return it unchanged. There are
 * no @SerializedName annotations and no Parcelable support, so a reflection-based mapper such as
 * Gson would match JSON keys to these exact field names.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

public class CreateVolunResult {

	private int id;
	private String title;
	/**
	 * startDate and endDate are plain strings. No format is fixed here, and nothing checks that
	 * the end follows the start.
	 */
	private String startDate;
	private String endDate;
	private String address;
	private String status;
	private String content;
	/**
	 * personCount, braId, type and volStatus are ints, so a record that never had them set reads 0
	 * rather than null. braId is an int here, while CreateServiceStaff keeps its braId as a
	 * String.
	 */
	private int personCount;
	private String score;
	private String result;
	private String approveRemark;
	private int braId;
	private String createUsr;
	private String createDate;
	private String updateUsr;
	private String updateDate;
	private int type;
	private int volStatus;
	/**
	 * fallow and join are strings, not booleans, so whatever text the source supplies is kept as
	 * it is.
	 */
	private String fallow;
	private String join;
	private String createUsrName;
	/**
	 * The three lists stay null until set. Setters keep the caller's reference and getters return
	 * the same list, so a change made through either side shows up in this record.
	 */
	private List<String> voDetails;
	private List<String> imgs;
	private List<String> tasks;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPersonCount(int personCount) {
		this.personCount = personCount;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setApproveRemark(String approveRemark) {
		this.approveRemark = approveRemark;
	}

	public void setBraId(int braId) {
		this.braId = braId;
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

	public void setType(int type) {
		this.type = type;
	}

	public void setVolStatus(int volStatus) {
		this.volStatus = volStatus;
	}

	public void setFallow(String fallow) {
		this.fallow = fallow;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public void setCreateUsrName(String createUsrName) {
		this.createUsrName = createUsrName;
	}

	public void setVoDetails(List<String> voDetails) {
		this.voDetails = voDetails;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public void setTasks(List<String> tasks) {
		this.tasks = tasks;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getAddress() {
		return address;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public int getPersonCount() {
		return personCount;
	}

	public String getScore() {
		return score;
	}

	public String getResult() {
		return result;
	}

	public String getApproveRemark() {
		return approveRemark;
	}

	public int getBraId() {
		return braId;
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

	public int getType() {
		return type;
	}

	public int getVolStatus() {
		return volStatus;
	}

	public String getFallow() {
		return fallow;
	}

	public String getJoin() {
		return join;
	}

	public String getCreateUsrName() {
		return createUsrName;
	}

	public List<String> getVoDetails() {
		return voDetails;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public List<String> getTasks() {
		return tasks;
	}
}
