/*
 * Shows the activity_pay_to_server layout and does nothing else; every base-activity hook except
 * initView is empty.
 */
package iss.com.party_member_pro.activity.party_member;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;

public class PayToServerActivity extends MyBaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_to_server);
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
