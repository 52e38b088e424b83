/*
 * Entry screen for paying dues, with three rows that each launch their own screen: pending
 * payments, special dues and payment history. initView binds the rows and sets a fixed title, and
 * initListeners attaches one shared click listener to all three rows.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class PayDuesActivity extends MyBaseActivity {

    private static final String TAG = "PayDuesActivity";
    private AppCompatActivity activity;
    private Context context;

    private RelativeLayout rlWaitPay, rlSpDues, rlPayList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_dues);
        activity = this;
        rlWaitPay = (RelativeLayout) findViewById(R.id.rl_wait_pay);
        rlSpDues = (RelativeLayout) findViewById(R.id.rl_special_dues);
        rlPayList = (RelativeLayout) findViewById(R.id.rl_pay_list);

        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("缴党费", activity);
    }

    @Override
    public void initListeners() {
        rlWaitPay.setOnClickListener(clickListener);
        rlSpDues.setOnClickListener(clickListener);
        rlPayList.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }

    /**
     * Routes by view id through the base activity's startActivity(Class) helper, so no extras are
     * passed to the launched screens. Ids not listed are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_pay_list:
                    startActivity(PayDuesListActivity.class);
                    break;
                case R.id.rl_special_dues:
                    startActivity(SpecialPayDuesActivity.class);
                    break;
                case R.id.rl_wait_pay:
                    startActivity(WaitPayDuesActivity.class);
                    break;
            }
        }
    };
}
