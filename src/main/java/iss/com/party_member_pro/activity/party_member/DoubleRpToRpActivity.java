/*
 * Screen that only sets its layout and has no listeners, data or network calls.
 */
package iss.com.party_member_pro.activity.party_member;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;

public class DoubleRpToRpActivity extends MyBaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.activity_double_rp_to_rp);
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
