/*
 * Lists the wrongly answered questions of an online test, received as a parcelable list under
 * "err", in a vertical RecyclerView with divider lines. initView binds the views and the
 * decoration, initData reads the list from the launching intent, and doBusiness attaches the
 * layout manager and a LearnTestErrAdapter over that list.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.LearnTestErrAdapter;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ErrOnLineTest;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.view.DividerListItemDecoration;

import java.util.ArrayList;

public class LearnTestErrActivity extends MyBaseActivity {

    private CustomTitleBar titleBar;
    private RecyclerView rvErr;

    private LearnTestErrAdapter adapter;
    private Activity activity;
    private ArrayList<ErrOnLineTest> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_learn_test_err);
        activity=LearnTestErrActivity.this;
        titleBar= (CustomTitleBar) findViewById(R.id.titlebar);
        rvErr= (RecyclerView) findViewById(R.id.rv_err);
        titleBar.setTitle(getResources().getString(R.string.me_branch_konwledge_err_result),activity);
        DividerListItemDecoration decoration=new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_list);
        rvErr.addItemDecoration(decoration);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        // Without extras, list stays null and the adapter is created with null.
        if (bundle!=null)
            list= bundle.getParcelableArrayList("err");
    }

    @Override
    public void doBusiness() {
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvErr.setLayoutManager(layoutManager);
        // The adapter receives the same list object, and nothing here changes it after the screen
        // opens.
        adapter=new LearnTestErrAdapter(activity, list);
        rvErr.setAdapter(adapter);
    }
}
