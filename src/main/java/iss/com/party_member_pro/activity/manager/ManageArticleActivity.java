/*
 * Lists forum posts in two tabs and lets the user open, delete or pin a post; each tab has its own
 * list, page counter, adapter and callback. dataFocus records which tab is shown, and getData
 * sends the page request for that tab. The callback that createDataCallBack built for the tab
 * either replaces its list (page 1) or appends to it (later pages), then rebinds the list view
 * only if that tab is still in focus. Pull-down resets the tab's page to 1 and pull-up increments
 * it; a failed load-more steps it back. When getChildBranch() is non-null the screen is read-only:
 * no add icon or tab bar, the first tab queries by branch id, the second tab is never loaded, and
 * add or delete only show a notice.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.ArticleDetailActivity;
import iss.com.party_member_pro.adapter.manager.ArticleAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Article;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManageArticleActivity extends MyBaseActivity {
    private CustomTitleBar title_titlebar;
    private static final String TAG = "ManageArticleActivity";
    private TextView noData;
    private Context context;
    private ListView listView;
    private ArticleAdapter allAdapter, selfAdapter;
    private LodingDialog dialog;
    private SpringView springView;
    private RadioGroup notification_rg;
    private RadioButton rd_1, rd_2;
    /**
     * Rows requested per page; sent as "size" with every list request.
     */
    private int pageSize = 15;
    /**
     * Row of the post whose deletion is pending, or -1 when none. deleteInvation's caller sets it,
     * and deleteCallBack reads it and resets it.
     */
    private int deletePosition = -1;

    @Override
    public void initView() {
        setContentView(R.layout.notification_layout);
        context = this;
        title_titlebar = (CustomTitleBar) findViewById(R.id.title_titlebar);
        notification_rg = (RadioGroup) findViewById(R.id.notification_rg);
        listView = (ListView) findViewById(R.id.notification_list);
        springView = (SpringView) findViewById(R.id.springview);
        noData = (TextView) findViewById(R.id.list_nodata);
        springView.setHeader(new CustomHeader(context, true));
        springView.setFooter(new CustomFooter(context, true));
        rd_1 = (RadioButton) notification_rg.findViewById(R.id.notification_rd_1);
        rd_2 = (RadioButton) notification_rg.findViewById(R.id.notification_rd_2);
        title_titlebar.setTitle(getResources().getString(R.string.manage_article));
        // The add icon is shown only without a child branch; the click handler checks the branch
        // again before opening the editor.
        if (getChildBranch() == null) {
            title_titlebar.setRightImg(R.drawable.add_icon);
        }
        rd_2.setText(getResources().getString(R.string.all_article));
        rd_1.setText(getResources().getString(R.string.released_article));
    }

    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
        notification_rg.setOnCheckedChangeListener(checkedChangeListener);
        springView.setListener(onFreshListener);
        if (getChildBranch() != null) {
            notification_rg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness() {
        // Both lists must exist before the first response or tab switch. Because dataFocus starts
        // at STATE_IN, the first load fills allList.
        allList = new ArrayList<>();
        selfList = new ArrayList<>();
        setDialog("数据获取中...");
        getData();
    }

    private static final int STATE_IN = 1; //1收到的贴子 2自己发布的贴子
    /**
     * The tab being shown. getData, the refresh handlers and the callbacks all use it to pick the
     * page counter and list.
     */
    private int dataFocus = STATE_IN;
    private static final int STATE_OUT = 2;
    /**
     * One page counter per tab, each starting at 1, so switching tabs keeps each tab's paging
     * position.
     */
    private int receivePageNum = 1, sendPageNum = 1;
    private ArrayList<Article> allList, selfList;

    /**
     * rd_1 maps to STATE_IN and allList, rd_2 to STATE_OUT and selfList. A tab that already has
     * rows is redrawn from memory; an empty one is fetched behind a loading dialog.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.notification_rd_1:
                    dataFocus = STATE_IN;
                    if (allList.isEmpty()) {
                        setDialog("数据获取中");
                        getData();
                    } else {
                        setInAdapter();
                    }
                    break;
                case R.id.notification_rd_2:
                    dataFocus = STATE_OUT;
                    if (selfList.isEmpty()) {
                        setDialog("数据获取中");
                        getData();
                    } else {
                        setOutAdapter();
                    }
                    break;
            }
        }
    };

    /**
     * Separate callbacks per tab, so a response lands in the list it was requested for even if the
     * user switched tabs while it was in flight.
     */
    NetCallBack getDataCallBack = createDataCallBack(STATE_IN);
    NetCallBack getOutDataCallBack = createDataCallBack(STATE_OUT);

    /**
     * The captured focus decides which list and page counter the response belongs to; dataFocus at
     * response time only decides whether to redraw.
     */
    private NetCallBack createDataCallBack(final int focus) {
        return new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            stopRefresh();
            if (focus == STATE_IN) {
                // A page above 1 means load-more, so new rows are appended and the list object the
                // adapter holds stays the same.
                if (receivePageNum > 1)
                    allList.addAll(GsonUtil.jsonToArrayList(resp.getData(), Article.class));
                else {
                    allList.clear();
                    // Page 1 replaces the list with a new object. setInAdapter therefore builds a
                    // new adapter instead of notifying, which its page check guarantees.
                    allList = GsonUtil.jsonToArrayList(resp.getData(), Article.class);
                }
                if (dataFocus == STATE_IN)
                    setInAdapter();
            } else {
                if (sendPageNum > 1)
                    selfList.addAll(GsonUtil.jsonToArrayList(resp.getData(), Article.class));
                else {
                    selfList.clear();
                    selfList = GsonUtil.jsonToArrayList(resp.getData(), Article.class);
                }
                if (dataFocus == STATE_OUT)
                    setOutAdapter();
            }
            dismissDialog();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            dismissDialog();
            // Undoes the increment made by onLoadmore so the next pull-up retries the same page:
            // at page 2, load-more sets 3, the request fails, and the counter returns to 2. Page 1
            // is never decremented.
            if (focus == STATE_IN && receivePageNum > 1)
                receivePageNum -= 1;
            else if (focus == STATE_OUT && sendPageNum > 1)
                sendPageNum -= 1;
            ToastUtils.showToast(context, e);
        }
    };
    }

    /**
     * Both actions only change the focused tab's counter before calling getData; the callback then
     * chooses replace or append from that counter.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            if (dataFocus == STATE_IN)
                receivePageNum = 1;
            else
                sendPageNum = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            if (dataFocus == STATE_IN)
                receivePageNum += 1;
            else
                sendPageNum += 1;
            getData();
        }
    };

    CustomClickListener onClickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_img_left:
                    dataFocus = STATE_IN;
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    if (getChildBranch() != null) {
                        ToastUtils.showToast(getString(R.string.inspect_notice));
                        return;
                    }
                    startActivity(EdtArticleActivity.class);
                    break;
            }
        }
    };

    /**
     * type is the id of the tapped view in the row: the content opens the detail screen, tv_delete
     * deletes and tv_state pins. The list is chosen from the checked radio button, not from
     * dataFocus.
     */
    ArticleAdapter.OnClick itemClick = new ArticleAdapter.OnClick() {
        @Override
        public void onClick(int position, int type) {
            Bundle bundle = new Bundle();
            switch (type) {
                case R.id.ll_content:
                    if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_1) {
                        bundle.putSerializable("obj", (Serializable) allList.get(position));
                    } else if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_2) {
                        bundle.putSerializable("obj", (Serializable) selfList.get(position));
                    }
                    startActivity(ArticleDetailActivity.class, bundle);
                    break;
                case R.id.tv_delete:
                    if (getChildBranch() != null) {
                        ToastUtils.showToast(getString(R.string.inspect_notice));
                        return;
                    }
                    if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_1) {
                        // Position remembered so the success callback can remove the same row
                        // locally without reloading.
                        deletePosition = position;
                        deleteInvation(allList.get(position).getId());
                    } else if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_2) {
                        deletePosition = position;
                        deleteInvation(selfList.get(position).getId());
                    }
                    break;
                case R.id.tv_state:
                    if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_1) {
                        stickInvitation(allList.get(position).getId());
                    } else if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_2) {
                        stickInvitation(selfList.get(position).getId());
                    }
                    break;
            }
        }
    };

    private void setInAdapter() {
        // An empty list shows the no-data text instead of rows.
        if (allList.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        // Only a load-more on the tab whose adapter is already attached can just notify. Page 1 or
        // a tab switch needs a new adapter, because either the list object or the attached adapter
        // has changed. With a child branch the constructor gets false.
        if (receivePageNum > 1 && allAdapter != null && listView.getAdapter() == allAdapter)
            allAdapter.notifyDataSetChanged();
        else {
            if (getChildBranch() != null)
                allAdapter = new ArticleAdapter(context, allList, false);
            else
                allAdapter = new ArticleAdapter(context, allList);
            listView.setAdapter(allAdapter);
            allAdapter.setOnClick(itemClick);
        }
    }

    /**
     * Mirrors setInAdapter for selfList and sendPageNum.
     */
    private void setOutAdapter() {
        if (selfList.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        if (sendPageNum > 1 && selfAdapter != null && listView.getAdapter() == selfAdapter)
            selfAdapter.notifyDataSetChanged();
        else {
            if (getChildBranch() != null)
                selfAdapter = new ArticleAdapter(context, selfList, false);
            else
                selfAdapter = new ArticleAdapter(context, selfList);
            listView.setAdapter(selfAdapter);
            selfAdapter.setOnClick(itemClick);
        }
    }

    private void getData() {
        if (getCurrentUser() == null)
            return;
        List<Param> list = new ArrayList<>();
        list.add(new Param("size", pageSize));
        list.add(new Param("userId", getCurrentUser().getUserId()));
        String token = getCurrentUser().getToken();
        String url = "http://203.0.113.10:7070/and/bbs/queryBBS";
        if (dataFocus == STATE_IN) {
            list.add(new Param("page", receivePageNum));
            // With a child branch the first tab switches to the branch-scoped query and adds
            // braId.
            if (getChildBranch() != null) {
                list.add(new Param("braId", getChildBranch().getId()));
                url = "http://203.0.113.10:7070/and/bbs/queryBBSWithBraId";
            }
            OkHttpUtil.getInstance().requestAsyncGet(url, TAG, getDataCallBack, token, list);
        } else {
            list.add(new Param("page", sendPageNum));
            url = "http://203.0.113.10:7070/and/bbs/queryMyBBS";
            // With a child branch the second tab is not loaded; the dialog opened by the caller is
            // closed here because no callback will run to close it.
            if (getChildBranch() != null) {
                dismissDialog();
                return;
            }
            OkHttpUtil.getInstance().requestAsyncGet(url, TAG, getOutDataCallBack, token, list);
        }
    }

    private void deleteInvation(int id) {
        if (getCurrentUser() == null)
            return;
        if (getChildBranch() != null) {
            ToastUtils.showToast(getString(R.string.inspect_notice));
            return;
        }
        setDialog("删除帖子...");
        Param param = new Param("id", id);
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/deleteBBS", TAG, deleteCallBack, getCurrentUser().getToken(), param);
    }

    NetCallBack deleteCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            dismissDialog();
            if (deletePosition == -1)
                return;
            // The row is removed from the list of the tab that is checked when the response
            // arrives. A new adapter is then bound instead of notifying the old one.
            if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_1) {
                allList.remove(deletePosition);
                if (getChildBranch() != null)
                    allAdapter = new ArticleAdapter(context, allList, false);
                else
                    allAdapter = new ArticleAdapter(context, allList);
                listView.setAdapter(allAdapter);
                allAdapter.setOnClick(itemClick);
            } else if (notification_rg.getCheckedRadioButtonId() == R.id.notification_rd_2) {
                selfList.remove(deletePosition);
                if (getChildBranch() != null)
                    selfAdapter = new ArticleAdapter(context, selfList, false);
                else
                    selfAdapter = new ArticleAdapter(context, selfList);
                listView.setAdapter(selfAdapter);
                selfAdapter.setOnClick(itemClick);
            }
            // Reset so a later success cannot remove another row.
            deletePosition = -1;
        }

        @Override
        public void OnFailed(String e, int code) {
            dismissDialog();
            ToastUtils.showToast(context, "删除失败");
        }
    };

    private void stickInvitation(int id) {
        Param param = new Param("id", id);
        OkHttpUtil.getInstance().requestPost("http://203.0.113.10:7070/and/bbs/topBBs", TAG, stickCallBack, getCurrentUser().getToken(), param);
    }

    NetCallBack stickCallBack = new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // After pinning, page 1 of the current tab is reloaded so the order the server returns
            // is shown.
            if (dataFocus == STATE_IN)
                receivePageNum = 1;
            else
                sendPageNum = 1;
            getData();
        }

        @Override
        public void OnFailed(String e, int code) {
            ToastUtils.showToast(context, "置顶失败");
        }
    };

    private void stopRefresh() {
        // Ends both the refresh and load-more animations; both callbacks call it first.
        springView.onFinishFreshAndLoad();
    }

    /**
     * Any previous dialog is dismissed before a new one is shown, so only one loading dialog is
     * visible at a time.
     */
    private void setDialog(String msg) {
        if (dialog != null)
            dialog.dismiss();
        dialog = LodingDialog.getInstance(msg);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Coming back to this screen, for example from EdtArticleActivity, reloads page 1 of the
     * focused tab without a dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (dataFocus == STATE_IN)
            receivePageNum = 1;
        else
            sendPageNum = 1;
        getData();
    }
}
