/*
 * Shows a VolResult, passed in as the Serializable extra "obj", by handing it to the
 * VolRetOneFragment declared in the layout. initView looks the fragment up, initData reads the
 * result from the intent, and doBusiness forwards it with setData. The fragment must therefore
 * exist in activity_vol_result, and initData must run before doBusiness.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.VolResult;
import iss.com.party_member_pro.fragment.party_member.VolRetOneFragment;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class VolResultActivity extends MyBaseActivity {

    private VolRetOneFragment fragment;
    private CustomTitleBar titleBar;
    private static final String TAG = "VolResultActivity";
    private Activity activity;
    private VolResult result;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vol_result);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        fragment = (VolRetOneFragment) getSupportFragmentManager().findFragmentById(R.id.frag_content);
        titleBar.setTitle(getString(R.string.volun_service_result_v2), activity);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            result = (VolResult) bundle.getSerializable("obj");
        }
    }

    @Override
    public void doBusiness() {
        // Missing extras leave result null, and the fragment then gets no data.
        if (result == null) {
            return;
        }
        fragment.setData(result);
    }

}
