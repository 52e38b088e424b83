package iss.com.party_member_pro.listener;

import android.view.View;

public interface OnRecyclerStringItemListener {
    /**
     * item点击回调
     * @param view item的view
     * @param name view的name
     */
    void onItemClick(View view, String name);
}
