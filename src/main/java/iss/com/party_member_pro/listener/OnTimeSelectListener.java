/*
 * Time selection callback with a text form and the Date.
 */
package iss.com.party_member_pro.listener;

import java.util.Date;

public interface OnTimeSelectListener {
	void onTimeSelect(String opt, Date date);
}
