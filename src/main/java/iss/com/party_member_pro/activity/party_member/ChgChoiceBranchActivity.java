/*
 * Lets the user pick one party branch from a server-fetched list, optionally narrowed by a name
 * search, and returns it to the caller. doBusiness shows a loading dialog and requests the full
 * list; listCallBack stores it in branches and builds a fresh adapter over it. Typing in the
 * search view rebuilds the adapter over branches2, a filtered copy, and item taps resolve the
 * tapped position against whichever list is on screen. The title bar's confirm button hands the
 * chosen Branch back under the key "branch", or asks the user to choose one if none was tapped.
 */
package iss.com.party_member_pro.activity.party_member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.ChgChoiceBranchAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.ui.CustomSrarchView;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class ChgChoiceBranchActivity extends MyBaseActivity {
    private Activity activity;

    private static final String TAG = "ChgChoiceBranchActivity";
    private CustomTitleBar titleBar;
    private RecyclerView rvList;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private ChgChoiceBranchAdapter adapter;
    /**
     * Full list from the server; empty until the request succeeds, then replaced wholesale by
     * listCallBack.
     */
    private List<Branch> branches;
    private LodingDialog lodingDialog;
    private CustomSrarchView searchView;
    /**
     * Decides which list tapped positions refer to; it starts empty, so taps index into branches
     * until a search is typed.
     */
    private String searchTXT = "";
    /**
     * Matches for the current search text; null until the first non-empty search, and cleared when
     * the search box is emptied.
     */
    private List<Branch> branches2;


    NetCallBack listCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dimissDialog();
            // Replaces the empty list created in doBusiness, so a search typed before this point
            // filters nothing.
            branches = GsonUtil.jsonToArrayList(resp.getData(), Branch.class);
            setAdapter(branches);
        }

        @Override
        public void OnFailed(String e, int code) {
            dimissDialog();
            ToastUtils.showToast(e);
        }
    };
    /**
     * Last tapped branch; it is not reset when a search rebuilds the list, so confirm returns
     * whatever was tapped last.
     */
    private Branch branch;

    OnRecyclerItemListener itemListener = new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are indices into the list the adapter was last built from, so the same
            // searchTXT check picks the matching list: with text "North" and two matches, position
            // 1 means branches2.get(1), not branches.get(1).
            updatePosition(position);
            if (TextUtils.isEmpty(searchTXT)) {
                //默认显示全部
                branch = branches.get(position);
            } else {
                branch = branches2.get(position);
            }
        }
    };


    @Override
    public void initView() {
        setContentView(R.layout.activity_chg_choice_branch);
        activity = this;
        titleBar = (CustomTitleBar) findViewById(R.id.titlebar_layout);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        searchView = (CustomSrarchView) findViewById(R.id.search_search);
        titleBar.setTextForView("", getResources().getString(R.string.meet_statistic_choice_branch),
                getResources().getString(R.string.confirm));
        decoration = new DividerListItemDecoration(activity, 1,
                R.drawable.divider_vertical_list);
        rvList.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClicklistener);
        searchView.setOnSearchTextListener(listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doBusiness() {
        branches = new ArrayList<>();
        showDialog("正在获取支部...");
        obtainType();
    }

    private void obtainType() {
        // Without a current user there is no token to send, so the request is skipped.
        if (getCurrentUser() == null) {
            return;
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/party/findAll", TAG, listCallBack,
                getCurrentUser().getToken());
    }

    /**
     * Creates a new layout manager and adapter on every call instead of swapping data, so the
     * selection set through updatePosition lives only in the adapter being replaced.
     */
    private void setAdapter(List<Branch> branches) {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
                false);
        rvList.setLayoutManager(layoutManager);
        adapter = new ChgChoiceBranchAdapter(activity, branches);
        rvList.setAdapter(adapter);
        // The item listener has to be attached again because each call makes a new adapter.
        adapter.setOnItemClickListener(itemListener);
    }

    public void updatePosition(int selectedPosition) {
        // Taps only arrive once setAdapter has run, but the null check keeps an early call
        // harmless.
        if (adapter != null) {
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    CustomClickListener onClicklistener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left://返回
                    finish();
                    break;
                case R.id.titlebar_txt_right://完成
                    if (branch != null) {
                        Bundle bundle = new Bundle();
                        // The caller reads the result under the key "branch"; putSerializable
                        // requires Branch to be Serializable.
                        bundle.putSerializable("branch", branch);
                        setResultOk(bundle);
                    } else {
                        ToastUtils.showToast(activity, "请选择支部");
                    }

                    break;
            }
        }
    };
    CustomSrarchView.OnSearchTextListener listener = new CustomSrarchView.OnSearchTextListener() {
        @Override
        public void onValue(String data) {
            LogUtils.E(TAG, "search change txt=" + data);
            searchTXT = data;
            // Filtering is a case-sensitive substring match on the name over the full list, so
            // each keystroke starts again from branches rather than narrowing the previous result;
            // for example "North" keeps "North Branch" and "Old North" but not "north".
            if (data.length() > 0) {
                branches2 = new ArrayList<>();
                for (Branch b : branches) {
                    if (b.getName().contains(data)) {
                        branches2.add(b);
                    }
                }
                setAdapter(branches2);
            } else {
                setAdapter(branches);
                // Clearing rather than nulling keeps branches2 non-null once created; taps no
                // longer read it because searchTXT is now empty.
                if (branches2!=null){
                    branches2.clear();
                }
            }
        }
    };

    private void showDialog(String msg) {
        // An empty or null message falls back to the dialog's default instance.
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        // The dialog is kept in a field so dimissDialog can close it from either network callback.
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    private void dimissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

}
