/*
 * Dialog item click callback giving the clicked view and position.
 */
package iss.com.party_member_pro.listener;

import android.view.View;

public interface OnDialogItemListener {
	public void onItemClick(View view, int position);

}
