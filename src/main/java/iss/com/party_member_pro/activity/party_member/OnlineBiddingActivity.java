/*
 * Shows a menu screen whose two rows open TypeListActivity and CompetitionAnswerActivity, with the
 * title set from a string resource.
 */
package iss.com.party_member_pro.activity.party_member;

import android.view.View;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class OnlineBiddingActivity extends MyBaseActivity{
    private LinearLayout ll_Debug;
    private LinearLayout ll_Real;
    private CustomTitleBar titleBar;
    @Override
    public void initView() {
        setContentView(R.layout.activity_online_bidding);
        ll_Debug = (LinearLayout) findViewById(R.id.ll_debug);
        ll_Real = (LinearLayout) findViewById(R.id.ll_real);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);

    }

    @Override
    public void initListeners() {
        ll_Debug.setOnClickListener(listener);
        ll_Real.setOnClickListener(listener);

        titleBar.setTitle(getResources().getString(R.string.me_branch_item_correct), this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {

    }
    /**
     * Chooses the target screen by the clicked view's id. The ll_debug row opens TypeListActivity
     * and the ll_real row opens CompetitionAnswerActivity; any other id does nothing.
     */
    CustomClickListener listener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_debug:
                    startActivity(TypeListActivity.class);
                    break;
                case R.id.ll_real:
                    startActivity(CompetitionAnswerActivity.class);
                    break;
            }
        }
    };
}
