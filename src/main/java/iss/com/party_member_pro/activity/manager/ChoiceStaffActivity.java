/*
 * Lets the user pick staff from one of two lists and returns the result to the caller. The first
 * list holds the current branch's users; it loads first and is kept in selfList. The second holds
 * users of the branch identified by braId; it is paged and kept in allList. The radio group
 * decides which list is shown, and every call to setAdapter clears all selections in that list.
 * Tapping an item toggles its select flag. The title bar's right button returns adapter.getList()
 * under "users". Refresh and load-more send their request based on which radio button is checked.
 */
package iss.com.party_member_pro.activity.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.ChoiceStaffAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;

/**
 * 选择人员
 */
public class ChoiceStaffActivity extends MyBaseActivity {
    private static final String TAG = "ChoiceStaffActivity";
    private Activity activity;
    private CustomTitleBar titleBar;

    private SpringView springView;
    private RecyclerView rvPerson;
    private RadioGroup group;
    private Button check_all;
    private LodingDialog lodingDialog;
    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private ChoiceStaffAdapter adapter;

    /**
     * allList and selfList cache the two sources, and shownList points to whichever one is
     * displayed; the callback compares shownList with allList by reference, not by content.
     */
    private ArrayList<UserLst> allList;
    private ArrayList<UserLst> selfList;
    private ArrayList<UserLst> shownList;
    /**
     * Current page of the branch list; load-more raises it, a failed load-more lowers it back, and
     * refresh resets it to 1.
     */
    private int page = 1;
    private int size = 50;
    /**
     * Starts as the current user's branch; initData replaces it whenever the intent carries
     * extras.
     */
    private String braId = getCurrentUser().getBranch();

    @Override
    public void initView() {
        setContentView(R.layout.activity_choice_staff);

        activity = this;

        titleBar = findViewById(R.id.titlebar);
        springView = findViewById(R.id.springview);
        rvPerson = findViewById(R.id.rv_person);
        group = findViewById(R.id.choice_rg);
        check_all = findViewById(R.id.btn_check);

        // The header and footer enable the pull-to-refresh and load-more gestures handled by
        // onFreshListener.
        springView.setHeader(new CustomHeader(activity, true));
        springView.setFooter(new CustomFooter(activity, true));

        titleBar.setTextForView("", getResources().getString(R.string.volunteer_create_service_change),
                getResources().getString(R.string.volunteer_create_service_add));

        decoration = new DividerListItemDecoration(activity,
                LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_list);
        rvPerson.addItemDecoration(decoration);
    }

    @Override
    public void initListeners() {
        titleBar.setOnClick(onClickListener);
        springView.setListener(onFreshListener);
        group.setOnCheckedChangeListener(listener);
        check_all.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // Bundle.getString returns null for a missing key, so any extras bundle without "braId"
        // sets braId to null.
        if (getIntent().getExtras() != null) {
            try {
                braId = getIntent().getExtras().getString("braId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doBusiness() {
        // Empty lists make the radio listener's size checks fail, so the first switch to a tab
        // fetches that tab's data instead of showing stale data.
        allList = new ArrayList<>();
        selfList = new ArrayList<>();

        // The dialog is shown once here; each callback dismisses it on success or failure.
        showDialog("获取人员...");
        getSelfData();
    }

    /**
     * Requests one page of the branch list: page `page`, 50 per page, branch braId and an empty
     * search name. The response goes to callBack, which decides whether to append or replace.
     */
    private void getData() {
        if (getCurrentUser() == null) {
            return;
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/system/user/findBraIdUser", TAG,
                callBack, MyApplication.getInstance().getCurrentUser().getToken(),
                new Param("braId", braId), new Param("page", page),
                new Param("searchName", ""), new Param("size", size));
    }

    /**
     * Fetches the current branch's users with no paging parameters, so selfCallBack always
     * replaces the whole list.
     */
    private void getSelfData() {
        if (getCurrentUser() == null) {
            return;
        }
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/system/user/findCurrentBraUser", TAG,
                selfCallBack, getCurrentUser().getToken());
    }

    /**
     * A tab reuses its cached list when it is non-empty and fetches otherwise. choice_rd_2 means
     * the branch list; any other checked id falls back to the current-branch list.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.choice_rd_2) {
                if (allList != null && allList.size()>0) {
                    setAdapter(allList);
                } else {
                    getData();
                }
            } else {
                if (selfList != null && selfList.size()>0) {
                    setAdapter(selfList);
                } else {
                    getSelfData();
                }
            }
        }
    };


    NetCallBack callBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // Page 1 replaces allList. Later pages append: after page 2 returns 50 items, allList
            // grows from 50 to 100.
            ArrayList<UserLst> lst = GsonUtil.jsonToArrayList(resp.getData(), UserLst.class);
            if (page > 1 && allList != null) {
                allList.addAll(lst);
            } else {
                allList = lst;
            }
            // The adapter is only notified when it already shows the allList object and a later
            // page arrived. Otherwise setAdapter rebuilds the view, which also clears every select
            // flag in allList.
            if (page > 1 && adapter != null && shownList == allList) {
                adapter.notifyDataSetChanged();
            } else {
                setAdapter(allList);
            }
            stopOnFresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            // Undoes the increment made by onLoadmore, so the next load-more asks for the same
            // page again; for example 3 goes back to 2.
            if (page > 1) {
                page--;
            }
            ToastUtils.showToast(activity, "获取人员列表失败");
            stopOnFresh();
        }
    };

    NetCallBack selfCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            // The current-branch list is always replaced as a whole and redrawn with its
            // selections cleared.
            selfList = GsonUtil.jsonToArrayList(resp.getData(), UserLst.class);
            setAdapter(selfList);
            stopOnFresh();
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(activity, "获取人员列表失败");
            stopOnFresh();
        }
    };

    /**
     * Resets selections, repoints shownList and builds a fresh layout manager and adapter over
     * lst. Switching tabs therefore discards earlier picks, and the item listener must be attached
     * again each time.
     */
    private void setAdapter(ArrayList<UserLst> lst) {
        clearCheck(lst);
        shownList = lst;

        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvPerson.setLayoutManager(layoutManager);

        adapter = new ChoiceStaffAdapter(activity, lst);
        rvPerson.setAdapter(adapter);

        adapter.setOnMultipleItemListener(onMultipleItemListener);
    }

    ChoiceStaffAdapter.OnMultipleItemListener onMultipleItemListener = new ChoiceStaffAdapter.OnMultipleItemListener() {
        @Override
        public void onMultiple(int position) {
            // Position indexes shownList, which is the same list the adapter was built over in
            // setAdapter.
            boolean select = shownList.get(position).isSelect();
            shownList.get(position).setSelect(!select);
            adapter.notifyDataSetChanged();
        }
    };

    private void clearCheck(ArrayList<UserLst> lst) {
        for (UserLst user : lst) {
            user.setSelect(false);
        }
    }

    /**
     * Marks every item as selected and redraws. The caller has already checked that adapter is not
     * null.
     */
    private void checkAll(ArrayList<UserLst> lst) {
        for (UserLst user : lst) {
            user.setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 停止刷新
     */
    private void stopOnFresh() {
        springView.onFinishFreshAndLoad();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    finish();
                    break;
                // Does nothing until an adapter exists, that is, until some list has loaded.
                case R.id.titlebar_txt_right:
                    if (adapter == null) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("users", adapter.getList());
                    setResultOk(bundle);
                    break;
                case R.id.btn_check:
                    if (adapter == null) {
                        break;
                    }
                    // When the adapter's list is smaller than shownList, every item is selected
                    // and the label changes to deselect-all. Otherwise all items are cleared and
                    // the label returns to select-all.
                    if (adapter.getList().size() < shownList.size()) {
                        checkAll(shownList);
                        check_all.setText("取消全选");
                    } else {
                        clearCheck(shownList);
                        adapter.notifyDataSetChanged();
                        check_all.setText("全选");
                    }
                    break;
            }
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always restarts at page 1, so callBack replaces allList rather than
            // appending to it.
            page = 1;
            if (group.getCheckedRadioButtonId() == R.id.choice_rd_2) {
                getData();
            } else {
                getSelfData();
            }
        }
        @Override
        public void onLoadmore() {
            // Only the branch list pages. On the current-branch tab, load-more simply reloads the
            // whole list.
            if (group.getCheckedRadioButtonId() == R.id.choice_rd_2) {
                page++;
                getData();
            } else {
                getSelfData();
            }
        }
    };


    /**
     * An empty message uses the dialog's default text. The instance is stored so dismissDialog can
     * close it later.
     */
    private void showDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lodingDialog = LodingDialog.getInstance(msg);
        } else {
            lodingDialog = LodingDialog.getInstance();
        }
        lodingDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    private void dismissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }
}
