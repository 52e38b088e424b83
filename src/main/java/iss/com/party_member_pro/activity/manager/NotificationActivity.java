/*
 * Shows the signed-in user's notifications in one ListView with two tabs: received (focus 1) and
 * sent (focus 2). Each tab keeps its own list, adapter and page counter. doBusiness loads the
 * received tab first. Switching tabs fetches only when that tab's list is empty; otherwise it
 * rebinds the stored list. getData builds a paged GET for the selected tab and passes a forFocus
 * callback tagged with that tab, so getDataCallBack stores each reply in the tab it was requested
 * for, even if the user has switched since. Pull-to-refresh resets the tab to page 1 and replaces
 * its list, while load-more advances the page and appends.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.manager.NotificationAdapter;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.bean.Notification;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.ui.CustomTitleBar;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.LodingDialog;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends MyBaseActivity {
    private static final String TAG="NotificationActivity";

    private CustomTitleBar title_titlebar;
    private RadioGroup notification_rg;

    private TextView noData;

    private LodingDialog dialog;
    private Context context;

    /**
     * One adapter and one list per tab, so switching tabs keeps each tab's loaded pages instead of
     * refetching them.
     */
    private NotificationAdapter inAdapter,outAdapter;
    private List<Notification> inList,outList;

    private SpringView springView;
    private ListView listView;

    //分页参数
    private int pageSize=15;
    /**
     * Independent 1-based page numbers for each tab; a value above 1 means the next reply is
     * appended rather than replacing the list.
     */
    private int sendPageNum=1;
    private int receivePageNum=1;

    //标志位    表明当前查看的是那个数据
    private int dataFocus=1;
    //the tab that the reply being handled was requested for
    private int replyFocus=1;

    /**
     * Wraps getDataCallBack with the tab the request was made for. On success it records that tab
     * before delegating. On failure it undoes that tab's load-more increment, never going below
     * page 1. Example: load-more moves receivePageNum from 2 to 3, the request fails, and it goes
     * back to 2, so the next load-more asks for page 3 again.
     */
    private NetCallBack forFocus(final int focus){
        return new NetCallBack() {
            @Override
            public void OnSuccess(BaseResp result) {
                // This must happen before delegating, because getDataCallBack reads replyFocus to
                // choose which list receives the data.
                replyFocus=focus;
                getDataCallBack.OnSuccess(result);
            }

            @Override
            public void OnFailed(String message, int code) {
                if (focus==1&&receivePageNum>1){
                    receivePageNum--;
                }else if (focus==2&&sendPageNum>1){
                    sendPageNum--;
                }
                getDataCallBack.OnFailed(message,code);
            }
        };
    }

    //初始化视图
    @Override
    public void initView() {
        setContentView(R.layout.notification_layout);
        context=this;

        title_titlebar=findViewById(R.id.title_titlebar);
        notification_rg=findViewById(R.id.notification_rg);
        listView=findViewById(R.id.notification_list);
        springView=findViewById(R.id.springview);
        noData=findViewById(R.id.list_nodata);

        // The header and footer give the SpringView its pull-down and pull-up views, which drive
        // onRefresh and onLoadmore.
        springView.setHeader(new CustomHeader(context,true));
        springView.setFooter(new CustomFooter(context,true));
        title_titlebar.setTitle(getResources().getString(R.string.branch_ac_inform));
        title_titlebar.setRightImg(R.drawable.add_icon);
    }
    //初始化数据
    @Override
    public void initData() { }
    //初始化点击等事件
    @Override
    public void initListeners() {
        title_titlebar.setOnClick(onClickListener);
        notification_rg.setOnCheckedChangeListener(checkedChangeListener);
        springView.setListener(onFreshListener);
        listView.setOnItemClickListener(onItemClickListener);
    }
    //业务操作
    @Override
    public void doBusiness() {
        // Both lists exist before the first request, so the tab listener's isEmpty checks and the
        // callback's clear calls never meet null.
        inList =new ArrayList<>();
        outList =new ArrayList<>();

        // The loading dialog is dismissed by getDataCallBack on both success and failure.
        setDialog("数据获取中...");
        getData();
    }

    /**
     * Shows the empty placeholder when the received list is empty. It then only notifies the
     * existing adapter for an appended page, and only while that adapter is the one on the list
     * view. Otherwise it binds a new adapter around the current inList object. The getAdapter
     * check matters after a tab switch: the view then holds outAdapter, and notifying inAdapter
     * would leave the screen unchanged.
     */
    private void setInAdapter(){
        if (inList.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

        if (receivePageNum>1&&inAdapter!=null&&listView.getAdapter()==inAdapter){
            inAdapter.notifyDataSetChanged();
        }else {
            inAdapter=new NotificationAdapter(context, inList);
            listView.setAdapter(inAdapter);
        }
    }
    /**
     * Same rule as setInAdapter, applied to the sent tab's list, page counter and adapter.
     */
    private void setOutAdapter(){
        if (outList.size()<1){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

        if (sendPageNum>1&&outAdapter!=null&&listView.getAdapter()==outAdapter){
            outAdapter.notifyDataSetChanged();
        }else {
            outAdapter=new NotificationAdapter(context, outList);
            listView.setAdapter(outAdapter);
        }
    }

    /**
     * Returns without sending anything when there is no current user. Otherwise it sends userId,
     * pageSize and the selected tab's page number, with the user's token. On the received tab, a
     * set child branch switches to the branch-scoped endpoint and adds braId. On the sent tab, a
     * set child branch ends the method with no request, so no callback runs.
     */
    private void getData(){
        if (getCurrentUser()==null){
            return;
        }
        List<Param> params=new ArrayList<>();
        Param id=new Param("userId",getCurrentUser().getUserId());
        Param size=new Param("pageSize",pageSize);
        params.add(id);
        params.add(size);
        String token=getCurrentUser().getToken();

        if (dataFocus==1){
            Param page=new Param("pageNum",receivePageNum);
            params.add(page);
            String url="http://203.0.113.10:7070/inform/receive/pageQuery";

            if (getChildBranch()!=null){
                url="http://203.0.113.10:7070/inform/receive/pageQueryWithBraId";
                Param bId=new Param("braId",getChildBranch().getId());
                params.add(bId);
            }

            OkHttpUtil.getInstance().requestAsyncGet(url, TAG,forFocus(1),token,params);
        }else {
            Param page=new Param("pageNum",sendPageNum);
            params.add(page);
            String url="http://203.0.113.10:7070/inform/send/pageQuery";
            if (getChildBranch()!=null){
                return;
            }
            OkHttpUtil.getInstance().requestAsyncGet(url,TAG,forFocus(2),token,params);
        }

    }
    /**
     * Ends both the pull-down and pull-up animations; called on every reply, whichever gesture
     * started it.
     */
    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }
    /**
     * Any dialog already showing is dismissed first, so only one loading dialog is up at a time.
     */
    private void setDialog(String message){
        if (dialog!=null){
            dialog.dismiss();
        }
        dialog=LodingDialog.getInstance(message);
        dialog.show(getSupportFragmentManager(),TAG);
    }
    private void dismissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * The left image resets the focus to the received tab and closes the screen. The right image
     * opens AddNotificationActivity, but only when no child branch is set.
     */
    CustomClickListener onClickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    dataFocus=1;
                    finish();
                    break;
                case R.id.titlebar_img_right:
                    if (getChildBranch()!=null){
                        ToastUtils.showToast("视察模式下无法增删改数据");
                        return;
                    }
                    startActivity(AddNotificationActivity.class);
                    break;
            }
        }
    };

    /**
     * dataFocus is set before getData because getData reads it to pick the page counter and
     * endpoint. A tab that already has data is rebound without a request.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.notification_rd_1:
                    dataFocus=1;
                    if (inList.isEmpty()) {
                        getData();
                    }else {
                        setInAdapter();
                    }
                    break;
                case R.id.notification_rd_2:
                    dataFocus=2;
                    if (outList.isEmpty()){
                        getData();
                    }else {
                        setOutAdapter();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by both tabs; it reads replyFocus, the tab the request was made for, and only rebinds
     * the list view when that tab is still the one selected.
     */
    NetCallBack getDataCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp result) {

            // Refresh animation and dialog are ended before parsing, so they stop regardless of
            // which list the reply feeds.
            stopRefresh();
            dismissDialog();

            if (replyFocus==1){
                // A page above 1 appends the parsed items; page 1 clears and then replaces the
                // list with a freshly parsed one. Example: page 1 gives 15 items, load-more sets
                // receivePageNum to 2, and the next 15 are appended for 30.
                if (receivePageNum>1){
                    inList.addAll(GsonUtil.jsonToArrayList(result.getData(),Notification.class));
                }else {
                    inList.clear();
                    inList=GsonUtil.jsonToArrayList(result.getData(),Notification.class);
                }
                // The list is stored even if the user has moved to the other tab. Binding waits
                // until this tab is selected again, when onCheckedChanged calls setInAdapter with
                // the stored list.
                if (dataFocus==1){
                    setInAdapter();
                }
            }else {
                if (sendPageNum>1){
                    outList.addAll(GsonUtil.jsonToArrayList(result.getData(),Notification.class));
                }else {
                    outList.clear();
                    outList=GsonUtil.jsonToArrayList(result.getData(),Notification.class);
                }
                if (dataFocus==2){
                    setOutAdapter();
                }
            }
        }

        @Override
        public void OnFailed(String message, int code) {
            // A failed request only stops the spinners and shows the message; any page rollback
            // has already been done by forFocus.
            stopRefresh();
            dismissDialog();
            ToastUtils.showToast(context,message);
        }
    };

    /**
     * Picks the list from the checked radio button rather than dataFocus. Position indexes that
     * tab's list, and the Notification is passed to the detail screen under the key obj.
     */
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle=new Bundle();
            if (notification_rg.getCheckedRadioButtonId()==R.id.notification_rd_1){
                bundle.putSerializable("obj",inList.get(position));
                startActivity(NotificationDetailActivity.class,bundle);
            }else if (notification_rg.getCheckedRadioButtonId()==R.id.notification_rd_2){
                bundle.putSerializable("obj",outList.get(position));
                startActivity(NotificationDetailActivity.class,bundle);
            }
        }
    };

    /**
     * Only the visible tab's page is reset, so the other tab's loaded pages are kept.
     */
    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            if (dataFocus==1){
                receivePageNum=1;
            }else {
                sendPageNum=1;
            }
            getData();
        }

        @Override
        public void onLoadmore() {
            if (dataFocus==1){
                // Load-more moves the current tab to the next page; forFocus rolls it back if the
                // request fails, but not if the page comes back empty.
                receivePageNum=receivePageNum+1;
            }else {
                sendPageNum=sendPageNum+1;
            }

            getData();
        }
    };

}
