/*
 * Shows the personal information layout and keeps a reference to itself; it sets up no listeners,
 * data or requests.
 */
package iss.com.party_member_pro.activity.party_member;

import android.support.v7.app.AppCompatActivity;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;

public class MeInfoActivity extends MyBaseActivity {

    private AppCompatActivity activity;

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_info);
        activity =this;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }
}
