/*
 * A selectable code/description entry that the pickerview library can show directly as a picker
 * option.
 */
package iss.com.party_member_pro.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class DataAnalysisInfo implements IPickerViewData {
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

	@Override
	public String getPickerViewText() {
		return typeDesc;
	}
}
