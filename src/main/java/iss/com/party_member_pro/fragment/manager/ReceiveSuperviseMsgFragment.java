/*
 * Shows the work-supervision messages the current user has received, as a list loaded from the
 * server 15 items per page, with pull-down refresh and pull-up loading. onCreateView inflates the
 * layout and runs init, which finds the views, attaches the refresh listener and then sends the
 * first request. Every request goes through getData, and the shared callBack then replaces or
 * extends list depending on pageNum before setAdapter redraws. pageNum is the state shared by the
 * refresh listener, getData and callBack.
 */
package iss.com.party_member_pro.fragment.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.ReceiveWorkSuperviseActivity;
import iss.com.party_member_pro.adapter.manager.WorkSuperviseMsgAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.bean.WorkSupervise;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class ReceiveSuperviseMsgFragment extends BaseFragment {
    private static final String TAG = "ReceiveSuperviseMsgFragment";
    private Activity activity;
    /**
     * Created only for the first load from initData; refresh and load-more show the SpringView
     * header and footer instead.
     */
    private LodingDialog lodingDialog;//提示框
    private View view;
    private SpringView springView;//下拉刷新控件
    private RecyclerView rvList;//消息列表
    private TextView nodata;//空数据提示控件
    /**
     * Replaced by a newly parsed list whenever page 1 arrives and appended to in place for later
     * pages, so the adapter has to be rebuilt after each page-1 load.
     */
    private List<WorkSupervise> list;//消息列表数据
    private WorkSuperviseMsgAdapter adapter;//消息列表适配器
    /**
     * 1-based page to request next: onRefresh resets it to 1, onLoadmore increments it, and a
     * failed load-more steps it back.
     */
    private int pageNum = 1;//页数
    private int pageSize = 15;//每页个数

    public ReceiveSuperviseMsgFragment() {
    }

    public static ReceiveSuperviseMsgFragment getInstance() {
        ReceiveSuperviseMsgFragment fragment = new ReceiveSuperviseMsgFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the Context for the header, footer, divider, adapter and toasts; the cast
        // assumes the host is an Activity and throws ClassCastException otherwise.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_supervise_msg_fragment_layout, null);
        init();
        return view;
    }

    /**
     * The views must exist before the listener is set on springView and before the request whose
     * callback writes to rvList and nodata.
     */
    private void init() {
        initViews();//初始化控件
        initListener();//初始化事件监听
        initData();//初始化数据
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        nodata = (TextView) view.findViewById(R.id.list_nodata);
        springView = (SpringView) view.findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        DividerListItemDecoration decoration = new DividerListItemDecoration(activity, 1, R.drawable.divider_vertical_list);
        rvList.addItemDecoration(decoration);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        springView.setListener(onFreshListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        list = new ArrayList<>();
        showDialog("");
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no user there is no token to send, so no request goes out and callBack never runs.
        if (getUser() == null) {
            return;
        }
        Param param1 = new Param("pageNum", pageNum);
        Param param2 = new Param("pageSize", pageSize);
        // pageNum and pageSize are sent as parameters together with the user's token; the reply
        // arrives later in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/supervise/receive/pageQuery", TAG, callBack, getUser().getToken(), param1, param2);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The hint is based on the whole accumulated list, so a load-more page with zero items
        // keeps the earlier rows and the hint stays hidden.
        if (list.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        // From page 2 on, the adapter already holds the same list object that was just appended
        // to, so a notify is enough; page 1 always builds a new adapter because list now points at
        // a different object.
        if (pageNum > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        adapter = new WorkSuperviseMsgAdapter(activity, list);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);
        adapter.setOnClickListener(itemListener);
    }

    /**
     * 结束刷新
     */
    private void stopRefresh() {
        // Ends whichever animation is running, header refresh or footer load; it is called on both
        // success and failure so the indicator never stays open.
        springView.onFinishFreshAndLoad();
    }

    /**
     * 显示dialog
     */
    private void showDialog(String msg) {
        // TextUtils.isEmpty is true for null as well as "", so both fall back to the dialog's
        // default text.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getFragmentManager(), TAG);
    }

    /**
     * dismiss dialog
     */
    private void dimissDialog() {
        // Guards the case where no dialog has been created yet.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    /**
     * 网络请求回调
     */
    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dimissDialog();
            stopRefresh();
            // Example: 15 rows are shown and a pull-up sets pageNum to 2, so the returned items
            // are appended to reach up to 30 rows; after a refresh pageNum is 1 and the returned
            // array becomes the whole list.
            if (pageNum > 1) {
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(), WorkSupervise.class));
            } else {
                // Empties the list object the current adapter still holds, before list is pointed
                // at the freshly parsed one.
                list.clear();
                list = GsonUtil.jsonToArrayList(resp.getData(), WorkSupervise.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int errorId) {
            dimissDialog();
            stopRefresh();
            // Undoes the increment from onLoadmore so the next pull-up asks for the same page
            // again; for example, a failed page 3 leaves pageNum at 2, and page 1 is never
            // lowered.
            if (pageNum > 1) {
                pageNum--;
            }
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * recycle item单击事件
     */
    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View v, int position) {
            Bundle bundle = new Bundle();
            // position indexes list directly, which relies on the adapter showing list in the same
            // order; only the message id is passed on under "id".
            bundle.putInt("id", list.get(position).getId());
            startActivity(ReceiveWorkSuperviseActivity.class, bundle);
        }
    };

    /**
     * 下拉刷新、上拉加载事件
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

}
