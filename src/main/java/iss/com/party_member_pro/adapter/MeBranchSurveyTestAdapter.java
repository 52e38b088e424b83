/*
 * Lists survey questions the same way MeBranchTestAdapter lists test questions, passing the
 * activity and list straight to it.
 */
package iss.com.party_member_pro.adapter;

import android.app.Activity;

import iss.com.party_member_pro.bean.BaseQuestion;

import java.util.List;

/**
 * 在线调查题目列表，与测试题列表相同的展示方式
 */
public class MeBranchSurveyTestAdapter extends MeBranchTestAdapter {

    public MeBranchSurveyTestAdapter(Activity activity, List<BaseQuestion> list) {
        super(activity, list);
    }
}
