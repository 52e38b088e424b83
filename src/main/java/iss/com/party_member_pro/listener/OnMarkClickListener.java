/*
 * Item click callback giving the view, an agent id and mark.
 */
package iss.com.party_member_pro.listener;

import android.view.View;

public interface OnMarkClickListener {
    void onItemClick(View mView, int agentId, int mark);
}
