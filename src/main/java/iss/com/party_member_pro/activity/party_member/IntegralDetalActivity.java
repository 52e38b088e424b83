/*
 * Shows a paged ranking of points for the current user's branch in a pull-to-refresh list, and
 * hands the caller's own point total back when the screen is left. doBusiness shows a loading
 * dialog and calls getData, which requests one page chosen by pageNum and pageSize. The shared
 * callback stores myPoints, replaces or extends list, and then has setAdapter either build a new
 * adapter or just notify the existing one. Refresh resets pageNum to 1, load-more advances it, and
 * a failed request steps it back. Tapping a row opens the personal detail for that entry, and both
 * the title-bar back icon and the hardware back key return myPoints under "points".
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.IntegralStatisticPersonalActivity;
import iss.com.party_member_pro.adapter.manager.IntegralStatisticDetailAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.UserAndMe;
import iss.com.party_member_pro.bean.UserIntegral;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntegralDetalActivity extends MyBaseActivity {


    private final String TAG = "IntegralDetalActivity";
    private CustomSrarchView srarchView;
    private CustomTitleBar titleBar;
    private RecyclerView rvRank;
    private SpringView springView;
    private RecyclerView.LayoutManager layoutManager;
    private Activity activity;
    private DividerListItemDecoration decoration;
    private IntegralStatisticDetailAdapter adapter;
    private List<UserIntegral> list;
    /**
     * Sent unchanged with every request; only pageNum changes between pages.
     */
    private int pageSize = 15;
    /**
     * One-based page index: 1 means the callback rebuilds the list from scratch, and anything
     * higher means the response is appended.
     */
    private int pageNum = 1;
    private LodingDialog lodingDialog;
    /**
     * The caller's own total from the latest successful response; it stays -1 until a response
     * arrives, and that -1 is what gets returned under "points".
     */
    private int myPoints=-1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_statistic_detal);
        activity=this;
        srarchView = (CustomSrarchView) findViewById(R.id.custom_search);
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar);
        rvRank = (RecyclerView) findViewById(R.id.rv_rank);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
        decoration=new DividerListItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvRank.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        srarchView.setVisibility(View.GONE);
        titleBar.setTitle("积分排行");
        springView.setListener(onFreshListener);
        titleBar.setOnClick(onClickListener);

    }

    @Override
    public void initData() {


    }

    @Override
    public void doBusiness() {
        // Starts empty so the list exists even if getData returns early for want of a logged-in
        // user.
        list=new ArrayList<>();
        showDialog("");
        getData();

    }

    private void getData() {
        // No request is made without a current user, since its token is needed for the call.
        if (null == getCurrentUser()) return;
        Param param1 = new Param("pageNum", pageNum);
        Param param2 = new Param("pageSize", pageSize);
        // The branch id comes from the branch that login stores through setMeBranch, so that must
        // be set before this screen opens.
        Param param3=new Param("braId", MyApplication.getInstance().getMeBranch().getId());
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/sta/point/findBraPoint", TAG, callBack, getCurrentUser().getToken(),param1,param2,param3);
    }


    private void setAdapter() {
        // Later pages reuse the adapter because it already holds the same list object the callback
        // appended to. Page 1, or having no adapter yet, builds a new one because the callback
        // swapped in a new list.
        if (pageNum > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvRank.setLayoutManager(layoutManager);

            adapter = new IntegralStatisticDetailAdapter(activity, list);
            rvRank.setAdapter(adapter);
            rvRank.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(itemListener);
        }
    }

    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            UserAndMe userAndMe=GsonUtil.jsonToObj(UserAndMe.class,resp.getData());
            myPoints=userAndMe.getMyPoint().getMyPoints();
            // Page 1 discards old rows by creating a new list, so after a refresh only the new
            // first page is shown; later pages add to the end.
            if (pageNum > 1) {
                list.addAll(userAndMe.getPointList());
            } else {
                list = new ArrayList<>();
                list.addAll(userAndMe.getPointList());
            }
            setAdapter();
            // Ends the header or footer animation, whichever gesture started the request.
            stopRefresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            stopRefresh();
            // Undoes the increment made by onLoadmore so the next load-more asks for the same page
            // again; for example, a failed page 3 leaves pageNum at 2. Page 1 is never stepped
            // below 1.
            if (pageNum > 1) pageNum--;
            ToastUtils.showToast(activity,e);
        }
    };

    OnRecyclerItemListener itemListener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle=new Bundle();
            // The entry is passed through a Bundle as Serializable, so UserIntegral must implement
            // Serializable or this cast throws ClassCastException.
            bundle.putSerializable("obj",(Serializable) list.get(position));
            startActivity(IntegralStatisticPersonalActivity.class,bundle);

        }
    };

    /**
     * Pull-down restarts at page 1 and pull-up asks for the next page; both go through getData and
     * the shared callback, which reads pageNum to decide between replacing and appending.
     */
    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            pageNum=1;
            getData();
        }

        @Override
        public void onLoadmore() {
            pageNum++;
            getData();
        }
    };

    private void stopRefresh() {
        springView.onFinishFreshAndLoad();
    }

    private void showDialog(String msg) {
        // An empty message uses the dialog's default instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog=LodingDialog.getInstance(msg);
        }else {
            lodingDialog=LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(),TAG);
    }

    private void dismissDialog() {
        if (lodingDialog!=null) lodingDialog.dismiss();
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the left title-bar icon is handled; it returns myPoints to the caller.
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    Bundle bundle=new Bundle();
                    bundle.putInt("points",myPoints);
                    setResultOk(bundle);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Bundle bundle=new Bundle();
            bundle.putInt("points",myPoints);
            setResultOk(bundle);
        }

        return super.onKeyDown(keyCode ,event);
    }
}
