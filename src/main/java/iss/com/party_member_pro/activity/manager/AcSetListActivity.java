/*
 * Shows a paged, pull-to-refresh list of organization-life records loaded from the server, and
 * sends taps on each row to edit, leave, record, sign-in, detail or delete screens. initView
 * builds the views, initListeners wires the handlers, and initData loads page 1. getData sends the
 * request, and getDataCallBack either replaces or extends list before setAdapter redraws it.
 * Refresh, load-more, delete and result handling all share pageNum, list and adapter, so each path
 * sets pageNum before it calls getData. When getChildBranch() returns a branch, the add icon is
 * hidden, requests are limited to that branch's id, and every change action is refused with a
 * notice.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyListViewAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;
import iss.com.party_member_pro.view.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AcSetListActivity extends MyBaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult reloads only for these three
     * values, which the call sites pass as literals.
     */
    private static final int ADD_RECORD_CODE = 768;
    private static final int ADD_REQ_CODE = 256;
    private static final String TAG = "AcSetListActivity";
    private static final int UPDATE_REQ_CODE = 512;
    private MyListViewAdapter adapter;
    private Context context;
    private LodingDialog dialog;
    private ArrayList<OrganizationLife> list;
    private ListView listview_list;
    private TextView noData;
    private SpringView springView;
    private CustomTitleBar title_titlebar;
    /**
     * pageNum starts at 1. Any value above 1 makes a response append to list instead of replacing
     * it.
     */
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Index of the row waiting for server deletion, or -1 when none is pending.
     */
    private int deletePosition = -1;
    NetCallBack getDataCallBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {
            // Runs on both success and failure, so the spinner and loading dialog never stay on
            // screen.
            AcSetListActivity.this.stopRefresh();
            // From page 2 on, records are appended to the same list object the adapter already
            // holds. Page 1 puts a new list object in place, so setAdapter must build a new
            // adapter around it.
            if (AcSetListActivity.this.pageNum > 1) {
                AcSetListActivity.this.list.addAll(GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class));
            } else {
                AcSetListActivity.this.list = new ArrayList();
                AcSetListActivity.this.list = GsonUtil.jsonToArrayList(resp.getData(), OrganizationLife.class);
            }
            AcSetListActivity.this.setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            AcSetListActivity.this.stopRefresh();
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again; a failed page-3 request leaves pageNum at 2.
            if (AcSetListActivity.this.pageNum > 1) {
                AcSetListActivity.this.pageNum--;
            }
            ToastUtils.showToast(AcSetListActivity.this.context, e);
        }
    };
    MyListViewAdapter.OnClick onClick = new MyListViewAdapter.OnClick() {

        @Override
        public void onClick(final int position, int viewId) {
            // A selected child branch makes the list read-only: any row or button tap only shows
            // the notice.
            if (AcSetListActivity.this.getChildBranch() != null) {
                ToastUtils.showToast(AcSetListActivity.this.getString(R.string.inspect_notice));
                return;
            }
            Bundle bundle = new Bundle();
            // Tapping the row body opens CreateMeetingActivity in edit mode with source
            // "activity". The delete button asks for confirmation first. The other buttons open
            // their screens with the record passed as "obj".
            if (viewId != R.id.ll_content) {
                if (viewId != R.id.tv_delete) {
                    switch (viewId) {
                        case R.id.ac_set_item_edit:
                            bundle.putSerializable("obj", (Serializable) AcSetListActivity.this.list.get(position));
                            AcSetListActivity.this.startActivity(EditTestQuestionActivity.class, bundle);
                            return;
                        case R.id.ac_set_item_leave:
                            bundle.putSerializable("obj", (Serializable) AcSetListActivity.this.list.get(position));
                            AcSetListActivity.this.startActivity(LeaveActivity.class, bundle);
                            return;
                        case R.id.ac_set_item_record:
                            bundle.putSerializable("obj", (Serializable) AcSetListActivity.this.list.get(position));
                            // Only this screen, the row-body edit screen and the add button are
                            // started for a result, so only they can trigger a reload.
                            AcSetListActivity.this.startActivityForResult(UploadMeettingRecordActivity.class, bundle, 768);
                            return;
                        case R.id.ac_set_item_signin:
                            bundle.putSerializable("obj", (Serializable) AcSetListActivity.this.list.get(position));
                            AcSetListActivity.this.startActivity(OriganSignActivity.class, bundle);
                            return;
                        default:
                            return;
                    }
                } else {
                    final OrganizationLife organizationLife = AcSetListActivity.this.list.get(position);
                    // The confirmation names the record's title. A mark of 1 counts as confirm;
                    // any other mark just closes the dialog.
                    final MessageDialog msgDialog = MessageDialog.getInstance("提示", "是否要删除【" + organizationLife.getTitle() + "】?");
                    msgDialog.show(AcSetListActivity.this.getSupportFragmentManager(), AcSetListActivity.TAG);
                    msgDialog.setOnMessageDialogListener(new MessageDialog.OnMessageDialogListener() {

                        @Override
                        public void onClick(View view, int mark) {
                            if (mark == 1) {
                                // The position is saved before the async request because
                                // deleteCallBack gets only the response, not the row.
                                AcSetListActivity.this.deletePosition = position;
                                AcSetListActivity.this.deleteData(organizationLife.getId());
                            }
                            msgDialog.dismiss();
                        }
                    });
                    return;
                }
            } else {
                bundle.putString("source", "activity");
                bundle.putSerializable("obj", (Serializable) AcSetListActivity.this.list.get(position));
                AcSetListActivity.this.startActivityForResult(CreateMeetingActivity.class, bundle, 512);
            }
        }
    };
    NetCallBack deleteCallBack = new NetCallBack() {

        @Override
        public void OnSuccess(BaseResp resp) {
            ToastUtils.showToast(AcSetListActivity.this.context, "删除成功");
            // Ignores a success when no position is pending.
            if (AcSetListActivity.this.deletePosition == -1) {
                return;
            }
            // Removes the row locally instead of fetching again. Each new MyListViewAdapter starts
            // without a click handler, so onClick must be attached again.
            AcSetListActivity.this.list.remove(AcSetListActivity.this.deletePosition);
            AcSetListActivity.this.adapter = new MyListViewAdapter(AcSetListActivity.this.context, AcSetListActivity.this.list);
            AcSetListActivity.this.listview_list.setAdapter(AcSetListActivity.this.adapter);
            AcSetListActivity.this.adapter.setOnClick(AcSetListActivity.this.onClick);
            AcSetListActivity.this.deletePosition = -1;
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(AcSetListActivity.this.context, "删除失败");
        }
    };
    /**
     * CustomClickListener filters double taps. The left image closes the screen; the right image
     * opens CreateMeetingActivity for a new record unless a child branch is selected.
     */
    CustomClickListener onClickListener = new CustomClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.titlebar_img_left) {
                AcSetListActivity.this.finish();
            } else if (id == R.id.titlebar_img_right) {
                if (AcSetListActivity.this.getChildBranch() != null) {
                    ToastUtils.showToast(AcSetListActivity.this.getString(R.string.inspect_notice));
                } else {
                    AcSetListActivity.this.startActivityForResult(CreateMeetingActivity.class, 256);
                }
            }
        }
    };
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {

        @Override
        public void onRefresh() {
            // Pull-down always starts again at page 1, so the response replaces the list.
            AcSetListActivity.this.pageNum = 1;
            AcSetListActivity.this.getData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; the failure path of getDataCallBack rolls it back.
            AcSetListActivity.this.pageNum++;
            AcSetListActivity.this.getData();
        }
    };

    @Override
    public void initView() {
        this.context = this;
        setContentView(R.layout.listview_layout);
        this.title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        this.listview_list = (ListView) findViewById(R.id.listview_list);
        this.springView = (SpringView) findViewById(R.id.springview);
        this.noData = (TextView) findViewById(R.id.list_nodata);
        this.springView.setHeader(new CustomHeader(this.context, true));
        this.springView.setFooter(new CustomFooter(this.context, true));
        // 0 is View.VISIBLE.
        this.title_titlebar.setVisibility(0);
        this.title_titlebar.setTitle(getResources().getString(R.string.branch_ac_activity));
    }

    @Override
    public void initListeners() {
        this.springView.setListener(this.onFreshListener);
        this.title_titlebar.setOnClick(this.onClickListener);
    }

    @Override
    public void initData() {
        // The add icon appears only without a child branch, which matches the guard on
        // titlebar_img_right.
        if (getChildBranch() == null) {
            this.title_titlebar.setRightImg(R.drawable.add_icon);
        }
        // Starts empty, so setAdapter and the delete path have a list before the first response.
        this.list = new ArrayList<>();
        // stopRefresh dismisses this dialog in either callback.
        showDialog("");
        getData();
    }

    @Override
    public void doBusiness() {
    }

    /**
     * Sends page and size with the current user's token. With a child branch it switches to the
     * branch-scoped endpoint and adds braId. getDataCallBack handles the reply.
     */
    private void getData() {
        List<Param> params = new ArrayList<>();
        params.add(new Param("page", this.pageNum));
        params.add(new Param("size", this.pageSize));
        String token = getCurrentUser().getToken();
        String url = "http://203.0.113.10:7070/and/pmParty/queryAppFunPmPartyList";
        if (getChildBranch() != null) {
            url = "http://203.0.113.10:7070/and/pmParty/queryAppFunPmPartyListWithBraId";
            params.add(new Param("braId", getChildBranch().getId()));
        }
        OkHttpUtil.getInstance().requestAsyncGet(url, TAG, this.getDataCallBack, token, params);
    }

    private void setAdapter() {
        // An empty result shows the no-data label (0 is VISIBLE); otherwise the label is hidden (8
        // is GONE).
        if (this.list.size() < 1) {
            this.noData.setVisibility(0);
        } else {
            this.noData.setVisibility(8);
        }
        MyListViewAdapter myListViewAdapter = this.adapter;
        // Builds a new adapter when none exists or on page 1, because list is then a new object.
        // On later pages addAll changed the list the adapter already holds, so a notify is enough.
        if (myListViewAdapter == null || this.pageNum <= 1) {
            this.adapter = new MyListViewAdapter(this.context, this.list);
            this.listview_list.setAdapter(this.adapter);
            this.adapter.setOnClick(this.onClick);
            return;
        }
        myListViewAdapter.notifyDataSetChanged();
    }

    private void deleteData(int id) {
        // Deletes by record id. deleteCallBack then uses deletePosition to update the list.
        Param param = new Param("id", id);
        String token = getCurrentUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/pmParty/deleteResult", TAG, this.deleteCallBack, token, param);
    }

    private void stopRefresh() {
        // Ends both the header and the footer animation, whichever one was running.
        this.springView.onFinishFreshAndLoad();
        dismissDialog();
    }

    private void showDialog(String msg) {
        // A null or empty msg uses the dialog's default form.
        if (!TextUtils.isEmpty(msg)) {
            this.dialog = LodingDialog.getInstance(msg);
        } else {
            this.dialog = LodingDialog.getInstance();
        }
        this.dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        LodingDialog lodingDialog = this.dialog;
        // dialog stays null until showDialog first runs.
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the add, edit and record-upload screens, and only when they return
        // RESULT_OK (-1) with extras.
        if (requestCode == 256 || requestCode == 512 || requestCode == 768) {
            if (resultCode != -1) {
                return;
            }
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A missing "update" key gives -1, which never triggers the reload.
                int update = bundle.getInt("update", -1);
                LogUtils.E(TAG, "update:" + update);
                // Reload from the first page when the opened screen reports a change
                if (update == 5) {
                    // Going back to page 1 makes the reload replace list and build a new adapter.
                    this.pageNum = 1;
                    getData();
                }
            }
        }
    }
}
