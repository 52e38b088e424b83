/*
 * Shows a titled task-list screen from its layout alone: only the title bar is bound, and the
 * listener, data and business hooks do nothing.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

public class VolunServiceListActivity extends MyBaseActivity{
	private Activity activity;
	private CustomTitleBar titleBar;

	@Override
	public void initView() {
		setContentView(R.layout.activity_volun_service_list);
		activity=this;
		titleBar=findViewById(R.id.title_bar);
		titleBar.setTitle("任务清单",activity);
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
