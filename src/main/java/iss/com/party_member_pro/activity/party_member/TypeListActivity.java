/*
 * Shows a paged list of online test types fetched from the server, with pull-to-refresh and
 * load-more driven by a SpringView. getData requests page pageNum of pageSize items.
 * getDataCallBack either replaces the list (page 1) or appends to it, and then setAdapter either
 * rebuilds the adapter or only notifies it. Each row's stick label toggles a pinned flag on the
 * server through stickListener, and a successful toggle reloads from page 1. Tapping a row opens
 * MeBranchLearnTestActivity with the chosen item; listeners and data loading rely on the views
 * found in initView.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.TestType;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.ui.ListViewForScrollView;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

public class TypeListActivity extends MyBaseActivity {
	private static final String TAG = "TypeListActivity";

	private TextView list_nodata;
	private Context mContext;
	private ListViewForScrollView listview_list;
	private SpringView springview;
	private CustomTitleBar title_titlebar;
	private LodingDialog dialog;
	/**
	 * Backing list handed to the adapter; a first-page load replaces it with a new object, which
	 * is why setAdapter builds a fresh adapter whenever pageNum is 1.
	 */
	private ArrayList<TestType> list;
	private TestTypeAdapter adapter;

	/**
	 * Sent as "size" and "page"; pageNum is 1-based and is reset to 1 on refresh and after a
	 * successful stick toggle.
	 */
	private int pageSize = 20;
	private int pageNum = 1;

	@Override
	public void initView() {
		mContext = this;
		setContentView(R.layout.listview_layout);
		title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
		list_nodata = (TextView) findViewById(R.id.list_nodata);
		listview_list = (ListViewForScrollView) findViewById(R.id.listview_list);
		springview = (SpringView) findViewById(R.id.springview);
		springview.setHeader(new CustomHeader(mContext, true));
		springview.setFooter(new CustomFooter(mContext, true));
		title_titlebar.setVisibility(View.VISIBLE);
		title_titlebar.setTitle(getResources().getString(R.string.online_simulation), this);

	}

	@Override
	public void initListeners() {
		springview.setListener(onFreshListener);
		listview_list.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initData() {
		list = new ArrayList<TestType>();
		setDialog("正在加载...");
		getData();
	}

	@Override
	public void doBusiness() {

	}

	private void getData() {
		// Without a current user nothing is requested, since the token comes from that user.
		if (getCurrentUser() == null)
			return;
		Param param1 = new Param("size", pageSize);
		Param param2 = new Param("page", pageNum);
		// The request tag gets a "_list" suffix, so it differs from the plain TAG used by the
		// stick request.
		OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/onlineTest/queryFunOnlineTest", TAG + "_list",
				getDataCallBack, getCurrentUser().getToken(), param1, param2);
	}

	NetCallBack getDataCallBack = new NetCallBack() {

		@Override
		public void OnSuccess(BaseResp t) {
			stopRefresh();
			dismissDialog();
			// Page 2 onward appends to the rows already shown; page 1 replaces them, so a refresh
			// drops rows from earlier pages.
			if (pageNum > 1) {
				list.addAll(GsonUtil.jsonToArrayList(t.getData(), TestType.class));
			} else {
				list.clear();
				list = GsonUtil.jsonToArrayList(t.getData(), TestType.class);
			}
			setAdapter();
		}

		@Override
		public void OnFailed(String e, int state) {
			stopRefresh();
			dismissDialog();
			// Page 1 is never decremented, so a failed refresh keeps pageNum at 1.
			if (pageNum > 1) pageNum--;
			ToastUtils.showToast(mContext, e);
			LogUtils.E(TypeListActivity.this, "后台返回码:" + state);

		}
	};
	/**
	 * Called by the adapter with the clicked row position; it sends the opposite of that row's
	 * isStick value, so 1 becomes 0 and anything else becomes 1.
	 */
	OnRecyclerItemListener stickListener = new OnRecyclerItemListener() {

		@Override
		public void onItemClick(View itemView, int position) {
			setDialog("置顶...");
			// No request is made, so no callback will dismiss the dialog just shown; it is
			// dismissed here instead.
			if (getCurrentUser() == null) {
				dismissDialog();
				return;
			}
			Param param1 = new Param("id", list.get(position).getId());
			Param param2;
			if (list.get(position).getIsStick() == 1) {
				param2 = new Param("isStick", 0);
			} else {
				param2 = new Param("isStick", 1);
			}
			OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/onlineTest/stickFunOnlineTest", TAG, stickCallBack,
					getCurrentUser().getToken(), param1, param2);
		}
	};

	NetCallBack stickCallBack = new NetCallBack() {

		@Override
		public void OnSuccess(BaseResp t) {
			dismissDialog();
			// Reload from the first page so the list and adapter are rebuilt with the updated
			// isStick values.
			pageNum = 1;
			getData();
		}

		@Override
		public void OnFailed(String e, int state) {
			dismissDialog();
			ToastUtils.showToast(mContext, e);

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

			// pageNum is incremented before the request and rolled back on failure, so a
			// failed load-more asks for that page again next time.
			pageNum++;
			getData();
		}
	};

	private void setAdapter() {
		// An empty result shows the no-data text instead of rows.
		if (list.size() < 1) {
			list_nodata.setVisibility(View.VISIBLE);
		} else {
			list_nodata.setVisibility(View.GONE);
		}
		// Only an append can reuse the existing adapter. Page 1 swapped in a new list object that
		// the old adapter does not hold, so a new adapter is set and the stick listener is
		// attached again.
		if (pageNum > 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new TestTypeAdapter(list, mContext);
			listview_list.setAdapter(adapter);
			adapter.setOnItemClickListener(stickListener);
		}

	}

	private void stopRefresh() {
		springview.onFinishFreshAndLoad();
	}

	/**
	 * Any previous dialog is dismissed before a new one is shown, so the field always refers to
	 * the dialog on screen.
	 */
	private void setDialog(String message) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = LodingDialog.getInstance(message);
		dialog.show(getSupportFragmentManager(), TAG);
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Adapter over TestType rows that reuses row views through ViewHolder; clicks on the stick
	 * label, not on the row, are forwarded to listener.
	 */
	class TestTypeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<TestType> list;
		private OnRecyclerItemListener listener = null;

		public TestTypeAdapter(ArrayList<TestType> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public void setOnItemClickListener(OnRecyclerItemListener listener) {
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position; no item field is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.online_simulate_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TestType testType = list.get(position);
			viewHolder.tv_title.setText(testType.getTitle());
			viewHolder.tvCount.setText(testType.getQuestionCount() + "题");
			if (testType.getIsStick() == 1) {
				viewHolder.tvStick.setText("已置顶");
			} else {
				viewHolder.tvStick.setText("置顶");
			}
			// The position is stored on the label because convertView is recycled; onClickListener
			// reads it back, so the click reaches the row currently bound.
			viewHolder.tvStick.setTag(position);
			viewHolder.tvStick.setOnClickListener(onClickListener);
			return convertView;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemClick(view, (Integer) view.getTag());
				}

			}
		};

		class ViewHolder {
			private View rootView;
			private TextView tv_title;
			private TextView tvCount;
			private TextView tvStick;

			public ViewHolder(View rootView) {
				this.rootView = rootView;
				this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
				this.tvCount = (TextView) rootView.findViewById(R.id.tv_count);
				this.tvStick = (TextView) rootView.findViewById(R.id.tv_stick);

			}

		}

	}

	/**
	 * A row tap passes the whole TestType as the Serializable extra "obj".
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("obj", list.get(position));
			startActivity(MeBranchLearnTestActivity.class, bundle);

		}
	};
}
