/*
 * Loads the current user's party branches from the server and shows them in a list. doBusiness
 * starts with an empty list, shows a loading dialog and calls getData. getData sends an
 * asynchronous GET carrying the user id and login token. getBranchCallBack closes the dialog,
 * switches the no-data text on or off and, on success, decodes the response into Branch objects
 * and builds the adapter. The back icon finishes the activity.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MeBranchAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class MeBranchActivity extends MyBaseActivity {

    private AppCompatActivity activity;
    private ImageView ivBack;
    private SpringView springView;
    private RecyclerView rvBranch;
    private TextView nodata;
    private MeBranchAdapter adapter;
    /**
     * Starts empty in doBusiness and is replaced wholesale by the decoded response on success.
     */
    private List<Branch> list;
    private Context context;
    /**
     * Holds the most recently shown loading dialog so that dismissDialog can close it from either
     * callback.
     */
    private LodingDialog dialog;

    private static final String TAG = "BranNewsAndOrgDetailActivity";

    @Override
    public void initView() {
        setContentView(R.layout.activity_me_branch);
        activity = this;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        nodata = (TextView) findViewById(R.id.list_nodata);
        rvBranch = (RecyclerView) findViewById(R.id.rv_branch);
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        // Created before the request so that OnFailed can call isEmpty without a null check when
        // no successful response ever arrived.
        list = new ArrayList<>();
        showDialog("");
        getData();
    }

    private void getData() {
        // Without a logged-in user no request is sent.
        if (getCurrentUser() == null) return;
        // The user id goes out as the "userId" parameter, and the token from MyApplication's
        // current user goes with the request.
        Param param = new Param("userId", getCurrentUser().getUserId());
        String token = MyApplication.getInstance().getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/user/getMyBranch", TAG, getBranchCallBack, token, param);
    }

    NetCallBack getBranchCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The decoded list replaces the earlier one rather than being appended, and the
            // adapter is rebuilt around it.
            list = GsonUtil.jsonToArrayList(resp.getData(), Branch.class);
            if (!list.isEmpty()) {
                nodata.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // A failure leaves list as it was, which is still empty after doBusiness, so the
            // no-data text appears alongside the error message.
            if (!list.isEmpty()) {
                nodata.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
            ToastUtils.showToast(activity, e);
        }
    };

    /**
     * Builds a vertical layout with a divider drawable between rows and binds a new
     * MeBranchAdapter to the current list.
     */
    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvBranch.setLayoutManager(layoutManager);
        DividerListItemDecoration itemDecoration = new DividerListItemDecoration(
                activity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvBranch.addItemDecoration(itemDecoration);
        adapter = new MeBranchAdapter(activity, list);
        rvBranch.setAdapter(adapter);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back icon is registered with this listener; it closes the screen.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadmore() {

        }
    };

    /**
     * An empty message falls back to the dialog's default instance. The dialog is shown through
     * the support fragment manager under TAG.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            dialog = LodingDialog.getInstance(msg);
        } else {
            dialog = LodingDialog.getInstance();
        }

        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        // The null check covers a callback arriving when no dialog has been created.
        if (dialog != null) dialog.dismiss();
    }
}
