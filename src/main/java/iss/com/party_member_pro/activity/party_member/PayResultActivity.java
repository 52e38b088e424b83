/*
 * Handles a payment result: initData reads the "CCBPARAM" string extra from the launching intent,
 * logs it under TAG and immediately finishes the activity.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.util.LogUtils;

public class PayResultActivity extends MyBaseActivity {

    private static final String TAG = "PayResultActivity";
    private Activity activity;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_result);
        activity = this;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        String s = getIntent().getStringExtra("CCBPARAM");
        LogUtils.E(TAG, s);
        finish();
    }

    @Override
    public void doBusiness() {

    }
}
