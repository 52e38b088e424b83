/*
 * Groups nine lists of code/description entries, each entry carrying its own select flag. The
 * outer class and InfoBean both implement Serializable so the whole object can pass through Java
 * serialization. That also requires the list instances placed in the info fields to be
 * serializable, as ArrayList is.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;
import java.util.List;

public class DataAnalysis implements Serializable{

	/**
	 * The nine lists share one element type but are independent of each other. Each stays null
	 * until its setter is called.
	 */
	private List<InfoBean> info1;
	private List<InfoBean> info2;
	private List<InfoBean> info3;
	private List<InfoBean> info4;
	private List<InfoBean> info5;
	private List<InfoBean> info6;
	private List<InfoBean> info7;
	private List<InfoBean> info8;
	private List<InfoBean> info9;

	public void setInfo1(List<InfoBean> info1) {
		this.info1 = info1;
	}

	public void setInfo2(List<InfoBean> info2) {
		this.info2 = info2;
	}

	public void setInfo3(List<InfoBean> info3) {
		this.info3 = info3;
	}

	public void setInfo4(List<InfoBean> info4) {
		this.info4 = info4;
	}

	public void setInfo5(List<InfoBean> info5) {
		this.info5 = info5;
	}

	public void setInfo6(List<InfoBean> info6) {
		this.info6 = info6;
	}

	public void setInfo7(List<InfoBean> info7) {
		this.info7 = info7;
	}

	public void setInfo8(List<InfoBean> info8) {
		this.info8 = info8;
	}

	public void setInfo9(List<InfoBean> info9) {
		this.info9 = info9;
	}

	public List<InfoBean> getInfo1() {
		return info1;
	}

	public List<InfoBean> getInfo2() {
		return info2;
	}

	public List<InfoBean> getInfo3() {
		return info3;
	}

	public List<InfoBean> getInfo4() {
		return info4;
	}

	public List<InfoBean> getInfo5() {
		return info5;
	}

	public List<InfoBean> getInfo6() {
		return info6;
	}

	public List<InfoBean> getInfo7() {
		return info7;
	}

	public List<InfoBean> getInfo8() {
		return info8;
	}

	public List<InfoBean> getInfo9() {
		return info9;
	}


	/**
	 * Static, so entries can be created without an outer DataAnalysis instance. select starts
	 * false and changes only through setSelect.
	 */
	public static class InfoBean implements Serializable {
		/**
		 * 是否被选中
		 */
		private boolean select;
		private String code;
		private String typeDesc;

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setTypeDesc(String typeDesc) {
			this.typeDesc = typeDesc;
		}

		public String getCode() {
			return code;
		}

		public String getTypeDesc() {
			return typeDesc;
		}
	}
}
