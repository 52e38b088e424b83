/*
 * Click callback by index, plus old index and showclear on change.
 */
package iss.com.party_member_pro.listener;

public interface OnClick {

	public void OnClickCallBack(int index);
	public void OnChangeBack(int oldindex,boolean showclear);
}
