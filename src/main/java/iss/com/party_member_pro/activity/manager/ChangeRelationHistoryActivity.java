/*
 * Shows a paged list of past relationship-transfer records, loaded twenty at a time from the
 * server and displayed through a ChangeRelationAdapter. Pull-to-refresh on the SpringView goes
 * back to page one and replaces the list. Pull-up load-more advances the page and appends to it.
 * The shared pageNum and outList fields tie together the request builder, the network callback and
 * the adapter setup. Tapping a row opens the detail screen with that record.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeRelationHistoryActivity extends MyBaseActivity{

	private CustomTitleBar titleBar;

	private RadioGroup rgRelation;
	private RadioButton rbOne, rbTwo;
	private SpringView springView;
	private ListView lvRelation;
	private TextView noData;
	
	private List<ChangeRelationRecord> outList;
	private ChangeRelationAdapter outAdapter;
	
	private Activity activity;

	/**
	 * Passed to OkHttpUtil as the request tag; it holds the same string as
	 * ChangeRelationListActivity's TAG.
	 */
	private static final String TAG = "ChangeRelationListActivity";

	/**
	 * Sent as the "size" parameter of every request.
	 */
	private int pageSize = 20;
	/**
	 * The 1-based page being requested; refresh resets it, load-more raises it, and callBack reads
	 * it to choose between replacing and appending.
	 */
	private int pageNum = 1;

	@Override
	public void initView() {
		setContentView(R.layout.activity_change_relation_history);
		activity = this;
		
		titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
		rgRelation =  (RadioGroup)findViewById(R.id.rg_relation);
		rbOne = (RadioButton)findViewById(R.id.rb_one);
		rbTwo = (RadioButton)findViewById(R.id.rb_two);
		springView = (SpringView) findViewById(R.id.springview);
		lvRelation = (ListView)findViewById(R.id.lv_relation);
		noData = (TextView)findViewById(R.id.list_nodata);
		
		
		// The header and footer enable the pull gestures that fire onFreshListener.
		springView.setHeader(new CustomHeader(activity, true));
		springView.setFooter(new CustomFooter(activity, true));
		
		titleBar.setTitle(getResources().getString(R.string.supervise_manager_run_relationship_history), activity);
	}

	@Override
	public void initListeners() {
		springView.setListener(onFreshListener);
		lvRelation.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		outList = new ArrayList<>();
	}

	@Override
	public void doBusiness() {
		getData();
	}

	/**
	 * Later pages only notify the existing adapter, because callBack appended to the same outList
	 * it already holds; page one needs a new adapter, because callBack replaced outList with a new
	 * object.
	 */
	private void setOutAdapter() {
		if (outList.size() < 1) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
		}
		if (pageNum > 1 && outAdapter != null) {
			outAdapter.notifyDataSetChanged();
			return;
		}
		outAdapter = new ChangeRelationAdapter(activity, outList);
		lvRelation.setAdapter(outAdapter);
	}

	/**
	 * Runs asynchronously and its response arrives in callBack; when a child branch is set, the
	 * branch-scoped endpoint is used and braId is added.
	 */
	private void getData() {
		List<Param> params = new ArrayList<>();
		params.add(new Param("page", pageNum));
		params.add(new Param("size", pageSize));
		String token = getCurrentUser().getToken();
		String url = "http://203.0.113.10:7070/and/changeRel/queryHisChangeRelList";
		if (getChildBranch() != null){
			url = "http://203.0.113.10:7070/and/changeRel/queryHisChangeRelListWithBraId";
			params.add(new Param("braId", getChildBranch().getId()));
		}
		OkHttpUtil.getInstance().requestAsyncGet(url, TAG, callBack, token, params);
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// Position indexes outList directly because the adapter was built over that same list;
			// the record goes into the bundle under "obj".
			bundle.putSerializable("obj", (Serializable) outList.get(position));
			startActivity(ChangeRelationListDetailActivity.class, bundle);
		}
		
	};

	NetCallBack callBack = new NetCallBack() {
		@Override
		public void OnSuccess(BaseResp baseResp) {
			stopRefresh();
			// For example, a successful page-2 load appends up to 20 records after the first 20.
			if (pageNum > 1) {
				outList.addAll(GsonUtil.jsonToArrayList(baseResp.getData(), ChangeRelationRecord.class));
			} else {
				outList = new ArrayList<>();
				outList = GsonUtil.jsonToArrayList(baseResp.getData(), ChangeRelationRecord.class);
			}
			setOutAdapter();
		}

		@Override
		public void OnFailed(String errorMsg,int type) {
			stopRefresh();
			// Undoes the load-more increment: if page 3 fails, pageNum drops back to 2 so the next
			// load-more asks for 3 again; a failed refresh stays on page 1 and keeps the current
			// list.
			if (pageNum > 1) {
				pageNum--;
			}
			ToastUtils.showToast(activity, errorMsg);
		}
	};

	SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {

		@Override
		public void onRefresh() {
			// Reset before the request so that callBack takes the replace path.
			pageNum = 1;
			getData();
		}

		@Override
		public void onLoadmore() {
			// Raised before the request so that callBack appends the result.
			pageNum++;
			getData();
		}
	};

	private void stopRefresh() {
		springView.onFinishFreshAndLoad();
	}
}
