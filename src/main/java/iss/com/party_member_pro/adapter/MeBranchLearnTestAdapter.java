/*
 * Pages a list of ready-made question views through MyPagerAdapter, one view per page in list
 * order.
 */
package iss.com.party_member_pro.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * 答题页：每页一道题的视图（由 RadioFactory 生成）
 */
public class MeBranchLearnTestAdapter extends MyPagerAdapter {

    public MeBranchLearnTestAdapter(Activity activity, List<View> views) {
        super(views);
    }
}
