/*
 * Shows the party members of one branch, picked by the braId and braName extras, as a paged list
 * with a name search, pull-to-refresh and load-more. Every load goes through getData. Its callback
 * either replaces list (page one) or appends to it (later pages), then setAdapter either rebuilds
 * the adapter or refreshes it. Adapter row actions delete a member or edit its money amount
 * through a dialog. Each action has its own POST callback that patches list in place, using the
 * row saved in deletePos or updatePos. The title bar's add button opens another screen for a
 * result, and this screen reloads page one when that screen reports back.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.BranchSpaceMemberInfoDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.SpacePartyMember;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.SwipeMenuLayout;
import iss.com.party_member_pro.view.UpdateMoneyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建空间支部组织中的支部信息详情页
 */
public class BranchSpaceMeminfoDetailActivity  extends MyBaseActivity {

	private static final String TAG = "BranchSpaceMeminfoDetailActivity";
	/**
	 * Request code for the add screen; onActivityResult ignores results that carry any other code.
	 */
	private static final int REQ_CODE = 256;
	private Activity activity;

	//标题栏
	private CustomTitleBar titleBar;
	/**
	 * Wraps the list and supplies the refresh and load-more callbacks handled by onFreshListener.
	 */
	private SpringView springView;
	private RecyclerView rvList;
	private TextView noData;

	//搜索
	private CustomSrarchView customSearch;

	//布局管理器
	private RecyclerView.LayoutManager layoutManager;

	//分隔符
	private DividerListItemDecoration decoration;

	//适配器
	private BranchSpaceMemberInfoDetailAdapter adapter;

	//加载动画
	private LodingDialog dialog;

	//列表集合
	private List<SpacePartyMember> list;

	//页码
	private int page = 1;

	//每页数量
	private int size = 50;

	//删除位置
	private int deletePos = -1;

	//修改位置
	private int updatePos = -1;

	//修改的金额
	private String updateMoney = "";

	//搜索用姓名
	private String name = "";

	//党建空间支部信息id
	private int braId;

	//党建空间支部信息名称
	private String braName;

	@Override
	public void initView() {
		setContentView(R.layout.activity_branch_space_meminfo_detail);

		activity = this;

		titleBar = findViewById(R.id.title_titlebar);
		springView = findViewById(R.id.springview);
		rvList = findViewById(R.id.rv_list);
		noData = findViewById(R.id.list_nodata);
		customSearch = findViewById(R.id.custom_search);

		// Both header and footer are set, so onFreshListener receives refresh and load-more
		// events.
		springView.setHeader(new CustomHeader(activity, true));
		springView.setFooter(new CustomFooter(activity, true));

		//设置分隔符
		decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
		rvList.addItemDecoration(decoration);

		//设置左右标题
		titleBar.setTitle("", activity);
		// The right image acts as the add button, handled under titlebar_img_right in
		// onClickListener.
		titleBar.setRightImg(R.drawable.add_icon);

		customSearch.setHint(getString(R.string.hint_name));
	}

	@Override
	public void initListeners() {
		titleBar.setOnClick(onClickListener);
		springView.setListener(onFreshListener);
		// Collapses any open swipe menu when a finger lifts on the list.
		rvList.setOnTouchListener(onTouchListener);

		customSearch.setOnSearchTextListener(textListener);
	}

	@Override
	public void initData() {
		//获取支部信息id
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the extra is absent, so every query would then use branch id
			// 0.
			braId = bundle.getInt("braId");
			braName = bundle.getString("braName");

			// Uses titleBar found in initView, so initView must run before this method.
			titleBar.setTitle(braName);
		}
	}

	@Override
	public void doBusiness() {
		// OnSuccess calls list.clear() on page one, so list must exist before the first response
		// arrives.
		list = new ArrayList<>();

		// Either callback dismisses this loading dialog.
		showDialog("");
		getData();
	}

	//获取数据
	private void getData() {

		// Without a logged-in user, no request is sent and neither callback runs.
		if (getCurrentUser() == null) {
			return;
		}

		// The query sends branch id, page number, page size of 50 and the search name, which
		// starts as an empty string.
		Param param1 = new Param("braId", braId);

		Param param2 = new Param("page", page);

		Param param3 = new Param("size", size);

		Param param4 = new Param("name", name);

		// The response is delivered to callBack, and TAG goes with the request.
		OkHttpUtil.getInstance().requestAsyncGet(
				"http://203.0.113.10:7070/and/pm/queryBraPm",
				TAG,
				callBack,
				getCurrentUser().getToken(),
				param1, param2, param3, param4
		);
	}

	//设置适配器
	private void setAdapter() {

		// The empty-state text is rechecked on every load, including an empty page-one result.
		if (list.size() < 1) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}

		// On later pages, rows were appended to the same list object, so the existing adapter only
		// needs a notify. On page one, list is a new object, so a new adapter is built around it.
		// Example: after loading page 3, a refresh sets page to 1, the response replaces list, and
		// rvList gets a fresh layout manager and adapter.
		if (adapter != null && page > 1) {
			adapter.notifyDataSetChanged();
			return;
		}

		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		rvList.setLayoutManager(layoutManager);

		adapter = new BranchSpaceMemberInfoDetailAdapter(activity, list);
		rvList.setAdapter(adapter);
		rvList.setNestedScrollingEnabled(false);

		// Listeners are attached again because every rebuild creates a new adapter.
		adapter.setOnDeleteClickListener(onMarkClickListener);
		adapter.setOnUpdateListener(updateListener);
		adapter.setOnItemClickListener(itemListener);
	}

	private void stopRefresh() {
		// Ends whichever header or footer animation started the request.
		springView.onFinishFreshAndLoad();
	}

	//显示加载动画
	private void showDialog(String msg) {
		// An empty message uses the no-argument instance. A new dialog is created on each call,
		// and the field keeps only the latest one.
		if (!TextUtils.isEmpty(msg)) {
			dialog = LodingDialog.getInstance(msg);
		} else {
			dialog = LodingDialog.getInstance();
		}
		dialog.show(getSupportFragmentManager(), TAG);
	}

	//去除加载动画
	private void dismissDialog() {
		// The field is null until showDialog first runs.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	//网络回调
	NetCallBack callBack = new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp resp) {
			// page > 1 means load-more, so the parsed members are appended. Otherwise list is
			// replaced with the parsed result.
			if (page > 1) {
				list.addAll(GsonUtil.jsonToArrayList(resp.getData(), SpacePartyMember.class));
			} else {
				list.clear();
				list = GsonUtil.jsonToArrayList(resp.getData(), SpacePartyMember.class);
			}

			setAdapter();
			stopRefresh();
			dismissDialog();
		}

		@Override
		public void OnFailed(String e, int code) {
			dismissDialog();
			stopRefresh();
			// A failed load-more rolls page back so the next load-more asks for the same page
			// again. Example: page becomes 3, the request fails, page returns to 2, and the next
			// onLoadmore requests 3 again.
			if (page > 1) {
				page--;
			}
			ToastUtils.showToast(activity, e);
		}
	};

	//item点击回调
	OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
		@Override
		public void onItemClick(View v, int pos) {
			// pos indexes list directly, matching the order the adapter was given.
			Bundle bundle = new Bundle();
			bundle.putInt("braId", braId);
			bundle.putString("braName", braName);
			bundle.putSerializable("party_member", list.get(pos));

			startActivity(BranchSpaceMemInfoUpdateActivity.class, bundle);
		}
	};

	//删除监听
	OnMarkClickListener onMarkClickListener = new OnMarkClickListener() {
		@Override
		public void onItemClick(View v, int pos, int id) {
			showDialog("正在删除...");

			// Positions outside list send no request.
			if (pos < 0 || pos >= list.size()) {
				return;
			}

			if (getCurrentUser() == null) {
				return;
			}

			// Saved so deleteCallBack knows which row to remove; only one pending delete is
			// tracked at a time.
			deletePos = pos;

			Param param = new Param("id", list.get(pos).getId());
			OkHttpUtil.getInstance().requestPost(
					"http://203.0.113.10:7070/and/pm/deleteBraPm",
					"",
					deleteCallBack,
					getCurrentUser().getToken(),
					param
			);
		}
	};

	NetCallBack deleteCallBack = new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp resp) {
			dismissDialog();

			// notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the rows
			// after it so their positions shift down. Example: deleting row 2 of 10 leaves 9 rows
			// and rebinds 7 rows from index 2.
			list.remove(deletePos);
			adapter.notifyItemRemoved(deletePos);
			adapter.notifyItemRangeChanged(deletePos, list.size() - deletePos);
			ToastUtils.showToast(activity, "删除党员成功");
			deletePos = -1;
		}

		@Override
		public void OnFailed(String e, int code) {
			dismissDialog();
			ToastUtils.showToast(activity, e);
		}
	};

	//更新
	BranchSpaceMemberInfoDetailAdapter.OnUpdateListener updateListener = new BranchSpaceMemberInfoDetailAdapter.OnUpdateListener() {
		@Override
		public void onClickValue(View v, int pos, String data) {

			// The member name and current value go to the dialog. pos goes in as the key, which
			// comes back in onObtainValue.
			String name = list.get(pos).getName();

			UpdateMoneyDialog dialog = UpdateMoneyDialog.getInstance(data, pos, name);
			dialog.show(getSupportFragmentManager(), TAG);

			// Remembered so updateCallBack can find the row to change.
			updatePos = pos;

			dialog.setOnUpdateMoneyListener(onUpdateMoneyListener);
		}
	};

	//修改金额监听
	UpdateMoneyDialog.OnUpdateMoneyListener onUpdateMoneyListener = new UpdateMoneyDialog.OnUpdateMoneyListener() {
		@Override
		public void onObtainValue(int key, String value) {
			showDialog("正在修改...");

			if (getCurrentUser() == null) {
				return;
			}

			// Kept as text until the server confirms, then parsed into the member's money.
			updateMoney = value;

			// key is the list position the dialog was opened with.
			Param param1 = new Param("id", list.get(key).getId());

			Param param2 = new Param("money", value);

			OkHttpUtil.getInstance().requestPost(
					"http://203.0.113.10:7070/and/pm/updateBraPmAmt",
					"",
					updateCallBack,
					getCurrentUser().getToken(),
					param1, param2
			);
		}
	};

	NetCallBack updateCallBack = new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp resp) {
			dismissDialog();

			SpacePartyMember member = list.get(updatePos);
			// The local amount changes only after the server reports success.
			member.setMoney(     Float.parseFloat(updateMoney) );

			list.set(updatePos, member);

			// The whole list is redrawn, and the pending row and amount are reset afterwards.
			adapter.notifyDataSetChanged();
			ToastUtils.showToast(activity, resp.getMsg());

			updatePos = -1;
			updateMoney = "";
		}

		@Override
		public void OnFailed(String e, int code) {
			dismissDialog();
			ToastUtils.showToast(activity, e);
		}
	};

	//标题栏点击回调
	CustomClickListener onClickListener = new CustomClickListener() {
		@Override
		protected void onNoDoubleClick(View view) {
			switch (view.getId()) {
				case R.id.titlebar_img_left:
					finish();
					break;

				case R.id.titlebar_img_right:
					Bundle bundle = new Bundle();
					bundle.putInt("braId", braId);
					bundle.putString("braName", braName);

					// Passes the branch id and name. The result is checked in onActivityResult
					// against REQ_CODE.
					startActivityForResult(BranchSpaceMeminfoAddActivity.class, bundle, REQ_CODE);
					break;
			}
		}
	};

	//刷新监听
	SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
		@Override
		public void onRefresh() {
			// Resetting to page one makes the callback replace list instead of appending.
			page = 1;
			getData();
		}

		@Override
		public void onLoadmore() {
			// page is raised before the request; OnFailed lowers it again if the request fails.
			page++;
			getData();
		}
	};

	//触摸列表时收起菜单
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on ACTION_UP. Returning false lets the list still handle the touch itself.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
				if (viewCache != null) {
					viewCache.smoothClose();
				}
			}
			return false;
		}
	};

	//搜索框输入文字
	CustomSrarchView.OnSearchTextListener textListener=new CustomSrarchView.OnSearchTextListener() {
		@Override
		public void onValue(String data) {
			// A new search term restarts at page one, so earlier rows are replaced, not appended.
			name = data;
			page = 1;
			getData();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The guards below skip other request codes, cancelled results and results without extras.
		if (requestCode != REQ_CODE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}

		// -1 is used when the extra is missing; only the value 5 triggers a reload of page one.
		int update = bundle.getInt("update", -1);
		if (update == 5) {
			page = 1;
			getData();
		}
	}
}
