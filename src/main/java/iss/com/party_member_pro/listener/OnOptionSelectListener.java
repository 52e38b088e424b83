/*
 * Selection callback delivering the two chosen option strings.
 */
package iss.com.party_member_pro.listener;

public interface OnOptionSelectListener {
	void onSelect(String opt1, String opt2);
}
