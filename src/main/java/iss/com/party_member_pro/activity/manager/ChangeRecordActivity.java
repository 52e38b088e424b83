/*
 * Lists the relation-transfer records returned for the current user's token, page by page in a
 * ListView, with pull-to-refresh and load-more through SpringView. doBusiness shows a loading
 * dialog and calls getData. Its callback replaces outList on page one or appends to it on later
 * pages, then setOutAdapter rebuilds or refreshes the adapter. The title bar's right text opens
 * the apply screen unless outAdapter reports a pending request. A record returned from that screen
 * is inserted at the top of the list. Tapping a row opens its detail screen with that record.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.ChangeRelationApplyActivity;
import iss.com.party_member_pro.adapter.manager.ChangeRelationAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.ChangeRelationRecord;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class ChangeRecordActivity extends MyBaseActivity {
	/**
	 * Used both as the request tag and as the loading dialog's fragment tag.
	 */
	private static final String TAG = "ChangeRelationListActivity";
	/**
	 * Request code for the apply screen; onActivityResult reacts only to this code.
	 */
	private static final int REQ_CREATE = 5;

	private CustomTitleBar title_titlebar;
	private LinearLayout activity_change_relation_list;
	private RadioButton cg_relation_btn1;
	private RadioButton cg_relation_btn2;
	private RadioGroup cg_relation_header;
	private ListView cg_relation_list;
	private TextView noData;

	private Context context;
	private SpringView springView;
	private LodingDialog dialog;

	// 出请求
	private ArrayList<ChangeRelationRecord> outList;

	private ChangeRelationAdapter outAdapter;
	private ChangeRelationAdapter inAdapter;

	// 分页
	private int pageSize = 20, pageNum = 1;

	@Override
	public void initView() {
		context = this;
		setContentView(R.layout.activity_change_relation_list);
		// 标题栏
		title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
		// 设置RadioButton
		cg_relation_btn1 = (RadioButton) findViewById(R.id.cg_relation_btn1);
		cg_relation_btn2 = (RadioButton) findViewById(R.id.cg_relation_btn2);
		// 设置listview
		cg_relation_list = (ListView) findViewById(R.id.cg_relation_list);
		// 无数据提示
		noData = (TextView) findViewById(R.id.list_nodata);
		// 设置activity_change_relation_list
		activity_change_relation_list = (LinearLayout) findViewById(R.id.activity_change_relation_list);

		springView = (SpringView) findViewById(R.id.springview);

		springView.setHeader(new CustomHeader(context, true));
		springView.setFooter(new CustomFooter(context, true));
		// The right text serves as the apply button, handled under titlebar_txt_right.
		title_titlebar.setTextForView("", "转关系记录", "申请");
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.titlebar_img_left:
					finish();
					break;
				// Applying is blocked while outAdapter.getHasOn() returns 1 or 2, each case with
				// its own toast. Before the first load, outAdapter is null and nothing is blocked.
				case R.id.titlebar_txt_right:
					// 判断是否可以点击
					if (outAdapter != null && outAdapter.getHasOn() == 1) {
						ToastUtils.showToast("您的申请正等待受理");
						return;
					} else if (outAdapter != null && outAdapter.getHasOn() == 2) {
						ToastUtils.showToast("您的申请正在处理中");
						return;
					}
					// The created record comes back through onActivityResult under REQ_CREATE.
					startActivityForResult(ChangeRelationApplyActivity.class, REQ_CREATE);
					break;
			}
		}
	};

	@Override
	public void initListeners() {
		title_titlebar.setOnClick(onClickListener);
		springView.setListener(onFreshListener);
		cg_relation_list.setOnItemClickListener(onItemClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// position maps straight into outList, the list the adapter was built on.
			bundle.putSerializable("obj", outList.get(position));
			startActivity(ChangeRelationListDetailActivity.class, bundle);
		}
	};

	@Override
	public void initData() {
		// Created here so setOutAdapter and onActivityResult have a list before the first
		// response.
		outList = new ArrayList<>();
	}

	@Override
	public void doBusiness() {
		// setDialog closes any earlier dialog before showing this one.
		setDialog("数据拉取中...");
		// 请求数据
		getData();

	}

	private void setOutAdapter() {
		if (outList.size() < 1) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
		// Later pages were appended to the same list, so a notify is enough. On page one, outList
		// is a new object, so a new adapter is built around it.
		if (pageNum > 1 && outAdapter != null) {
			outAdapter.notifyDataSetChanged();
			return;
		}
		// 设置适配器
		outAdapter = new ChangeRelationAdapter(context, outList);
		cg_relation_list.setAdapter(outAdapter);

	}
	private void getData() {
		// 设置参数
		Param param1 = new Param("size", pageSize);
		Param param2 = new Param("page", pageNum);
		// The token from the current user is sent with the request.
		String token = getCurrentUser().getToken();
		// 网络请求
		OkHttpUtil.getInstance().requestAsyncGet(
				"http://203.0.113.10:7070/and/changeRel/queryHisRelList",
				TAG,
				callBack,
				token,
				param1,
				param2
		);
	}

	private void stopRefresh() {
		// Also dismisses the loading dialog, so each callback ends all loading indicators with one
		// call.
		dismissDialog();
		springView.onFinishFreshAndLoad();
	}

	NetCallBack callBack = new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp resp) {
			stopRefresh();
			// pageNum > 1 means load-more, so the parsed records are appended. Otherwise outList
			// is replaced with the parsed records.
			if (pageNum > 1) {
				outList.addAll(GsonUtil.jsonToArrayList(resp.getData(), ChangeRelationRecord.class));
			} else {
				outList = new ArrayList<ChangeRelationRecord>();
				outList = GsonUtil.jsonToArrayList(resp.getData(), ChangeRelationRecord.class);
			}

			setOutAdapter();
		}

		@Override
		public void OnFailed(String e, int code) {
			stopRefresh();
			// A failed load-more rolls the page back so the next attempt asks for the same page.
			// Example: pageNum 4 fails, returns to 3, and the next onLoadmore requests 4 again.
			if (pageNum > 1) {
				pageNum--;
			}
			ToastUtils.showToast(context, e);
		}
	};

	SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			pageNum = 1;
			getData();
		}

		@Override
		public void onLoadmore() {
			// The page is raised before the request; OnFailed lowers it if the request fails.
			pageNum++;
			getData();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects an "obj" extra holding a ChangeRelationRecord and inserts it at index 0 without
		// a refetch. With pageNum at 1, setOutAdapter builds a new adapter; above 1, it only
		// notifies the existing one.
		if (resultCode == RESULT_OK && requestCode == REQ_CREATE) {
			Bundle bundle = data.getExtras();
			ChangeRelationRecord serializable = (ChangeRelationRecord) bundle.getSerializable("obj");
			outList.add(0,serializable);
			setOutAdapter();
		}
	}

	private void setDialog(String msg) {
		// Closing the previous dialog keeps only one loading dialog on screen.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = LodingDialog.getInstance(msg);
		dialog.show(getSupportFragmentManager(), TAG);
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
