/*
 * Shows one question per list row, building each row's view through RadioFactory from the
 * BaseQuestion at that position. Views are built once per position and kept in a SparseArray, so a
 * question's view and the choices made on it survive scrolling. A question RadioFactory cannot
 * build becomes a plain TextView with an error text instead of failing the whole list.
 */
package iss.com.party_member_pro.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iss.com.party_member_pro.bean.BaseQuestion;
import iss.com.party_member_pro.ui.RadioFactory;
import iss.com.party_member_pro.util.LogUtils;

import java.util.List;

/**
 * 组织生活测试题列表：每行一道题（单选/多选视图由 RadioFactory 生成），选择结果写回题目的 answer
 */
public class MeBranchTestAdapter extends BaseAdapter {

    private static final String TAG = "MeBranchTestAdapter";
    private Activity activity;
    private List<BaseQuestion> list;
    private RadioFactory factory = new RadioFactory();
    /** 题目视图各自保存选择状态，按位置缓存而不复用 convertView */
    private SparseArray<View> views = new SparseArray<>();

    public MeBranchTestAdapter(Activity activity, List<BaseQuestion> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the caller's list on every call; cached views are keyed by position, so a view
        // stays with its position even if the list changes.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = views.get(position);
        if (view == null) {
            try {
                view = factory.getView(list.get(position), activity);
            } catch (Exception e) {
                LogUtils.E(TAG, e);
                TextView tv = new TextView(activity);
                tv.setText("题型数据异常");
                view = tv;
            }
            // The fallback TextView is cached as well, so a failing question is attempted only
            // once per position.
            views.put(position, view);
        }
        return view;
    }
}
