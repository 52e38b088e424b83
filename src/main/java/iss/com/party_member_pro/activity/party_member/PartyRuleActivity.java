/*
 * Menu screen with two rows that both open PartyRuleDetailActivity and differ only in the title
 * passed along. Views are looked up in initView, the shared click listener is attached in
 * initListeners, and initData sets the title bar from a string resource.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class PartyRuleActivity extends MyBaseActivity {

    private Activity activity;

    private CustomTitleBar titleBar;
    private LinearLayout llHistory, llRule;

    @Override
    public void initView() {
        setContentView(R.layout.activity_party_rule);

        activity = this;

        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        llRule = (LinearLayout) findViewById(R.id.ll_rule);
    }

    @Override
    public void initListeners() {
        llHistory.setOnClickListener(onClickListener);
        llRule.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        titleBar.setTitle(getResources().getString(R.string.me_branch_item_rule), activity);
    }

    @Override
    public void doBusiness() {

    }

    /**
     * One listener serves both rows and branches on the clicked view's id. Each case puts a
     * "title" string extra into a Bundle, which is the only thing that tells the detail screen
     * which entry was opened. Clicks from other ids match no case and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent ;
            Bundle bundle;
            switch (v.getId()){
                case R.id.ll_history:
                    intent = new Intent(activity, PartyRuleDetailActivity.class);
                    bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.me_branch_item_rule_history));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.ll_rule:
                    intent = new Intent(activity, PartyRuleDetailActivity.class);
                    bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.me_branch_item_rule_rule));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    };
}
