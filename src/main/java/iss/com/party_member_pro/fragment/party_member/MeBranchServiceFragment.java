/*
 * Shows a paged, filterable list of volunteer tasks and lets the user sign up for one or go on to
 * upload material for it. getData builds the query from the page index, the page size and the two
 * filter values, then sends an async GET. callBack either replaces the list on page 1 or appends
 * to it on later pages, and setAdapter then refreshes the RecyclerView. Mark taps either post a
 * sign-up, answered by enrolCallBack, or open the material screen. The detail and material screens
 * report back through onActivityResult, which patches the affected row in place by its position.
 */
package iss.com.party_member_pro.fragment.party_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.party_member.MaterialReportActivity;
import iss.com.party_member_pro.activity.party_member.MeBranchServiceDetailActivity;
import iss.com.party_member_pro.adapter.MeBranchServiceAdapter;
import iss.com.party_member_pro.base.BaseFragment;
import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.bean.VolunServicePop;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.http.GsonUtil;
import iss.com.party_member_pro.http.NetCallBack;
import iss.com.party_member_pro.http.OkHttpUtil;
import iss.com.party_member_pro.http.Param;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnPopupwindowSelectListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;
import iss.com.party_member_pro.util.ToastUtils;
import iss.com.party_member_pro.view.CustomFooter;
import iss.com.party_member_pro.view.CustomHeader;
import iss.com.party_member_pro.view.DividerListItemDecoration;
import iss.com.party_member_pro.view.VolunServicePopWindow;
import iss.com.party_member_pro.view.WaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的支部---志愿服务
 */

public class MeBranchServiceFragment extends BaseFragment {
    private static final String TAG = "MeBranchServiceFragment";
    private Activity activity;
    /**
     * 1-based page number sent as "page". Load-more increments it before the request and OnFailed
     * decrements it again, so a failed page is requested again on the next load-more.
     */
    private int index = 1;
    /**
     * Page size sent as "size".
     */
    private int count = 10;
    /**
     * Rows shown by the adapter. Page 1 replaces this reference, while later pages append to it,
     * which is why setAdapter builds a new adapter only when index is 1.
     */
    private List<VolunteerActivities> list = new ArrayList<>();

    private static final String N_TYPE="N";//根据不同的跳转，用不同的状态标记
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell the
     * detail screen's result from the material screen's.
     */
    private static final int DETAIL_REQ_CODE=256;
    private static final int MATERIAL_REQ_CODE=512;
    /**
     * Values of the "mark" extra in a detail-screen result. DETAIL_MARK makes onActivityResult
     * apply the sign-up update, and MATERIAL_MARK makes it set volStatus to 2.
     */
    private static final int DETAIL_MARK=1;
    private static final int MATERIAL_MARK=2;

    private SpringView springView;
    private RecyclerView rvService;
    private TextView noData;

    private RelativeLayout rlOne;
    private RelativeLayout rlTwo;
    private TextView tvOne;
    private TextView tvTwo;
    private View divider;
    private List<VolunServicePop> oneList;
    private List<VolunServicePop> twoList;
    /**
     * Row currently chosen in each filter popup, handed to a new popup so it highlights the
     * current choice.
     */
    private int oneSelectPos=0;
    private int twoSelectPos=0;
    /**
     * Filter values sent to the server. -1 means no filter and is sent as an empty string.
     */
    private int oneType=-1;
    private int twoType=-1;
    /**
     * Row whose sign-up request is in flight, read by enrolCallBack to update that row. A second
     * mark tap before the reply overwrites it.
     */
    private int applyPos=-1;
    private WaitDialog waitDialog;

    private RecyclerView.LayoutManager layoutManager;
    private DividerListItemDecoration decoration;
    private MeBranchServiceAdapter adapter;

    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context on the assumption that the host is an Activity; it is then used for
        // toasts, dialogs, popups and the adapter.
        activity= (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        view=inflater.inflate(R.layout.me_branch_service_fragment_layout,null);
        init();
        return view;
    }

    /**
     * Order matters. Views must be found before listeners are attached, and initData ends with the
     * first request, whose callback uses those views.
     */
    private void init() {
        initViews();
        initListener();
        initData();

    }

    private void initViews() {
        springView= (SpringView) view.findViewById(R.id.springview);
        rvService= (RecyclerView) view.findViewById(R.id.rv_service);
        noData= (TextView) view.findViewById(R.id.list_nodata);
        rlOne= (RelativeLayout) view.findViewById(R.id.rl_one);
        rlTwo= (RelativeLayout) view.findViewById(R.id.rl_two);
        tvOne= (TextView) view.findViewById(R.id.tv_one);
        tvTwo= (TextView) view.findViewById(R.id.tv_two);
        divider= view.findViewById(R.id.divier);

        springView.setHeader(new CustomHeader(activity,true));
        springView.setFooter(new CustomFooter(activity,true));

        // Adds a 10dp divider in the background colour between rows.
        decoration=new DividerListItemDecoration(activity,1,
                SizeUtils.dp2px(activity,10.0f),getResources().getColor(R.color.bran_life_bg_color));
        rvService.addItemDecoration(decoration);
    }

    private void initListener() {
        // Pull-down resets index to 1 and reloads, while pull-up increments index and fetches the
        // next page.
        springView.setListener(onFreshListener);

        rlOne.setOnClickListener(clickListener);
        rlTwo.setOnClickListener(clickListener);
    }

    /**
     * Each popup row pairs a label with the value sent to the server. The first row of each list
     * is -1, meaning no filter, which matches the initial oneType and twoType.
     */
    private void initData() {
        oneList=new ArrayList<>();
        oneList.add(new VolunServicePop("全部任务",-1));
        oneList.add(new VolunServicePop("个人任务",1));
        oneList.add(new VolunServicePop("集体任务",0));

        twoList=new ArrayList<>();
        twoList.add(new VolunServicePop("全部状态",-1));
        twoList.add(new VolunServicePop("待认领",0));
        twoList.add(new VolunServicePop("已认领",1));
        twoList.add(new VolunServicePop("待审核",2));
        twoList.add(new VolunServicePop("被驳回",3));
        twoList.add(new VolunServicePop("已完成",4));

        getData();
    }

    /**
     * Returns without a request when no user is logged in. Example: on page 2 with oneType 1 and
     * twoType -1, it sends size=10, page=2, type=1 and volStatus="", plus braId when a child
     * branch is set.
     */
    private void getData() {
        if(getUser()==null){return;}
        ArrayList<Param> params=new ArrayList<>();
        params.add(new Param("size",count));
        params.add(new Param("page",index));
        //全部任务，个人任务，集体任务
        if(oneType!=-1) {
            params.add(new Param("type", oneType));
        }else{
            params.add(new Param("type", ""));
        }
        //全部状态，待认领，已认领，待审核，被驳回，已完成
        if(twoType!=-1){
            params.add(new Param("volStatus",twoType));
        }else{
            params.add(new Param("volStatus",""));
        }
        // braId is omitted entirely when no child branch is set.
        if(getChildBranch()!=null){
            params.add(new Param("braId",getChildBranch().getId()));
        }

        // Sends the GET with the user's token; the reply arrives in callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.1:7070/and/vol/queryFunVolInfoVo",TAG,callBack,
                getUser().getToken(),params);
    }

    NetCallBack callBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // Ends the header and footer animations on both success and failure.
            stopRefresh();
            // Later pages append to the current list. Page 1 replaces the list with a freshly
            // parsed one.
            if(index>1){
                list.addAll(GsonUtil.jsonToArrayList(resp.getData(),VolunteerActivities.class));
            }else{
                list=new ArrayList<>();
                list=GsonUtil.jsonToArrayList(resp.getData(),VolunteerActivities.class);
            }
            setAdapter();
        }

        @Override
        public void OnFailed(String e, int code) {
            stopRefresh();
            // Undoes the load-more increment; a failure on page 1 leaves index at 1.
            if(index>1){
                index--;
            }
            ToastUtils.showToast(activity,e);
        }
    };

    /**
     * Toggles the empty-state text. On later pages the existing adapter still holds the same list
     * object, which was appended to, so notifyDataSetChanged is enough. On page 1 the list
     * reference was replaced, so a new adapter is built over it and both listeners are attached
     * again.
     */
    private void setAdapter(){
        if(list.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        if(adapter!=null&&index>1){
            adapter.notifyDataSetChanged();
        }else {
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rvService.setLayoutManager(layoutManager);
            adapter = new MeBranchServiceAdapter(activity, list);
            rvService.setAdapter(adapter);
            rvService.setNestedScrollingEnabled(false);
            adapter.setOnItemListener(listener);
            adapter.setOnMarkClickListener(onMarkClickListener);
        }
    }

    /**
     * Opens the detail screen with the row and its position. The position comes back as
     * "updatePos" so that onActivityResult can patch the same row.
     */
    OnRecyclerItemListener listener=new OnRecyclerItemListener() {
        @Override
        public void onItemClick(View view,int position) {
            Bundle bundle=new Bundle();
            bundle.putInt("updatePos",position);
            bundle.putSerializable("obj",(Serializable) list.get(position));//数据
            //intent返回requestCode==256
            startActivityForResult(MeBranchServiceDetailActivity.class,bundle,DETAIL_REQ_CODE);
        }
    };

    /**
     * Only markId 4099 is handled, routed by type and volStatus. For a personal task (type 1),
     * volStatus 0 signs up, and 1 or 3 opens the material screen. For a group task (type 0),
     * volStatus 0 signs up when joined is 0 and opens the material screen when joined is 1, while
     * volStatus 1 or 3 opens the material screen. Any other combination does nothing.
     */
    OnMarkClickListener onMarkClickListener=new OnMarkClickListener() {
        @Override
        public void onItemClick(View view, int markId, int position) {
            // Saved before the request so that enrolCallBack updates the tapped row.
            applyPos=position;
            VolunteerActivities acti=list.get(position);
            if(markId==4099) {
                if(acti.getType() ==1){//个人志愿
                    if(acti.getVolStatus()==0){//立即报名
                        showDialog("报名中...");
                        applyMethod(acti);
                    }else if(acti.getVolStatus()==1||acti.getVolStatus()==3){//去上传材料
                        toStartNext(acti,position);
                    }
                }else if(acti.getType() ==0){//集体志愿
                    if(acti.getVolStatus()==0){
                        if(acti.getJoined()==0){
                            showDialog("报名中...");
                            applyMethod(acti);
                        }else if(acti.getJoined()==1){
                            toStartNext(acti,position);
                        }
                    }else if(acti.getVolStatus()==1||acti.getVolStatus()==3){//去上传材料
                        toStartNext(acti,position);
                    }
                }
            }
        }
    };

    /**
     * On success the row is updated locally rather than reloaded. Example: a group task with
     * personCount 5 and joinCount 3 becomes joinCount 4 with volStatus 0; going from 4 to 5 sets
     * volStatus to 1. A personal task always becomes volStatus 1.
     */
    NetCallBack enrolCallBack=new NetCallBack() {
        @Override
        public void OnSuccess(BaseResp resp) {
            // The wait dialog is dismissed on both success and failure.
            disDialog();
            ToastUtils.showToast(activity,"认领成功"+resp.getMsg());
            //本地处理
            VolunteerActivities act=list.get(applyPos);
            act.setJoined(1);
            act.setJoinCount(act.getJoinCount()+1);
            if(act.getType()==1){
                act.setVolStatus(1);
            }else if(act.getType()==0){
                if(act.getJoinCount()==act.getPersonCount()){
                    act.setVolStatus(1);
                }else{
                    act.setVolStatus(0);
                }
            }
            list.set(applyPos,act);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void OnFailed(String e, int code) {
            disDialog();
            ToastUtils.showToast(activity,e);
        }
    };

    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            index = 1;
            getData();
        }

        @Override
        public void onLoadmore() {
            // Incremented before the request; OnFailed rolls it back if the page fails.
            index++;
            getData();
        }
    };

    /**
     * Posts the task id with the user's token; the reply goes to enrolCallBack.
     */
    private void applyMethod(VolunteerActivities acti){
        if(getUser()==null){return;}
        Param param=new Param("id",acti.getId());
        String token=getUser().getToken();
        OkHttpUtil.getInstance().requestPost("http://203.0.113.1:7070/and/vol/applyFunVol",TAG,enrolCallBack,token,param);
    }

    /**
     * Each tap builds a new popup listing that filter's options, anchored at divider, with the
     * saved selection highlighted.
     */
    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.rl_one:
                    VolunServicePopWindow onePop=new VolunServicePopWindow(activity,oneList);
                    onePop.show(divider);
                    onePop.setOnSelectListener(onePopListener);
                    onePop.updatePosition(oneSelectPos);
                    break;
                case R.id.rl_two:
                    VolunServicePopWindow twoPop=new VolunServicePopWindow(activity,twoList);
                    twoPop.show(divider);
                    twoPop.setOnSelectListener(twoPopListener);
                    twoPop.updatePosition(twoSelectPos);
                    break;
            }
        }
    };

    /**
     * Stores the chosen position and type and shows the chosen label before reloading.
     */
    OnPopupwindowSelectListener onePopListener=new OnPopupwindowSelectListener() {
        @Override
        public void onSelectValue(int position) {
            oneSelectPos=position;
            oneType=oneList.get(position).getType();//-1 全部任务 0集体 1个人
            tvOne.setText(oneList.get(position).getName());
            //筛选条件变化，从第一页重新加载
            index=1;
            getData();
        }
    };

    /**
     * Same flow for the status filter: twoType becomes the chosen status value, or -1 for all.
     */
    OnPopupwindowSelectListener twoPopListener=new OnPopupwindowSelectListener() {
        @Override
        public void onSelectValue(int position) {
            twoSelectPos=position;
            twoType=twoList.get(position).getType();
            tvTwo.setText(twoList.get(position).getName());
            //筛选条件变化，从第一页重新加载
            index=1;
            getData();
        }
    };

    /**
     * Opens the material screen with the task under "news" and its position under "updatePos", so
     * the result can name the row to mark as submitted.
     */
    private void toStartNext(VolunteerActivities acti,int pos){
        Bundle bundle=new Bundle();
        bundle.putInt("updatePos",pos);
        bundle.putSerializable("news",acti);
        startActivityForResult(MaterialReportActivity.class,bundle,MATERIAL_REQ_CODE);
    }

    /**
     * Ends both the refresh and the load-more animation of the SpringView.
     */
    private void stopRefresh(){
        springView.onFinishFreshAndLoad();
    }


    /**
     * Ignores non-OK results, missing data and a missing or negative updatePos. Otherwise it
     * patches that row: a detail result with DETAIL_MARK repeats enrolCallBack's sign-up update,
     * while MATERIAL_MARK or any OK result from the material screen sets volStatus to 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==DETAIL_REQ_CODE){
            if(resultCode!=Activity.RESULT_OK){return;}
            if(data==null){return;}
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                int updatePos=bundle.getInt("updatePos",-1);//在列表中的位置
                // A missing mark reads as 0, which matches neither mark, so the row is left
                // unchanged.
                int mark=bundle.getInt("mark");
                if(updatePos < 0) return;
                if(mark==DETAIL_MARK){//详情分支
                    //报名
                    VolunteerActivities acti=list.get(updatePos);
                    acti.setJoined(1);
                    acti.setJoinCount(acti.getJoinCount()+1);
                    if(acti.getType()==1){
                        acti.setVolStatus(1);
                    }else if(acti.getType()==0){
                        if(acti.getJoinCount()==acti.getPersonCount()){
                            acti.setVolStatus(1);
                        }else{
                            acti.setVolStatus(0);
                        }
                    }
                    list.set(updatePos,acti);
                    adapter.notifyDataSetChanged();
                }else if(mark==MATERIAL_MARK){//材料分支
                    //上传，被驳回后重新上传
                    VolunteerActivities acti=list.get(updatePos);
                    // Sets volStatus to 2, the value the status filter lists as pending review.
                    acti.setVolStatus(2);
                    list.set(updatePos,acti);
                    adapter.notifyDataSetChanged();
                }
            }
        }else if (requestCode==MATERIAL_REQ_CODE){
            if(resultCode!=Activity.RESULT_OK){return;}
            if(data==null){return;}
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                int updatePos=bundle.getInt("updatePos",-1);//在列表中的位置
                if(updatePos < 0) return;
                //上传，被驳回后重新上传
                VolunteerActivities acti=list.get(updatePos);
                acti.setVolStatus(2);
                list.set(updatePos,acti);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 显示加载框
    private void showDialog(String text) {
        // Each call creates a new dialog and replaces the reference, so disDialog dismisses only
        // the latest one.
        waitDialog = new WaitDialog(activity, text);
        waitDialog.show();
    }

    // 取消加载框
    private void disDialog() {
        // The null check covers a dismiss before any dialog has been shown.
        if (null != waitDialog ) {
            waitDialog.dismiss();
        }
    }
}
