/*
 * Popup window item click callback with the view and position.
 */
package iss.com.party_member_pro.listener;

import android.view.View;

public interface OnPopupwindowItemListener {
    public void onItemClick(View view, int position);
}
