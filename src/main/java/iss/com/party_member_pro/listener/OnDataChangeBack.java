/*
 * Callback reporting an index together with a date index.
 */
package iss.com.party_member_pro.listener;

public interface OnDataChangeBack {
	public void CallBack(int index, int dateIndex);
}
