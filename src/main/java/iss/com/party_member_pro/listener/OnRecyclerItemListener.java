package iss.com.party_member_pro.listener;

import android.view.View;

public interface OnRecyclerItemListener {
    /**
     * item点击回调
     * @param view item的view
     * @param position view的position
     */
    void onItemClick(View view, int position);
}
