/*
 * Shows a volunteer-service screen made up only of a title bar, which is laid out and titled in
 * initView and initListeners; initData and doBusiness do nothing.
 */
package iss.com.party_member_pro.activity.manager;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

// 志愿者服务==志愿者督察
public class VolInspectActivity extends MyBaseActivity {
    private static final String TAG = "VolInspectActivity";

    private CustomTitleBar titleBar;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vol_inspect);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void initListeners() {
        titleBar.setTitle("志愿者服务", this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }
}
